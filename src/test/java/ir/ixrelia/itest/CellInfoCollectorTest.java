/*
 * Calls getCellInfo through DartSide for two different shadow phone states and checks each value
 * in the reply map. It then checks the permission-denied and unknown-method replies. DartSide.call
 * runs the main looper while it waits, which the collector needs because it builds the map on a
 * worker thread and posts the reply to the main looper.
 */
package ir.ixrelia.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.CellInfo;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import app.telephony2.PermissionManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class CellInfoCollectorTest {
    private static final String CELL_INFO = "ir.ixrelia.itest/cell_info";

    private MainActivity main;
    private ShadowTelephonyManager phone;

    private DartSide start(boolean granted) {
        if (granted) {
            // Grants every permission PermissionManager lists, so the collector's
            // hasAllPermissions check passes.
            shadowOf(RuntimeEnvironment.getApplication())
                    .grantPermissions(PermissionManager.requiredPermissions);
        }
        main = Robolectric.setupActivity(MainActivity.class);
        phone = shadowOf(main.getSystemService(TelephonyManager.class));
        return new DartSide(main);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> cellInfo(DartSide dart) throws InterruptedException {
        return (Map<String, Object>) dart.call(CELL_INFO, "getCellInfo").value;
    }

    @Test
    public void eachPhoneStateGivesItsOwnMap() throws InterruptedException {
        DartSide dart = start(true);
        // The code "432" at the start of this operator is expected to map to "IR".
        phone.setNetworkOperator("43211");
        phone.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        SignalStrength signal = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build()))
                .build();
        phone.setSignalStrength(signal);
        ServiceState service = new ServiceState();
        service.setState(ServiceState.STATE_IN_SERVICE);
        phone.setServiceState(service);
        GsmCellLocation location = new GsmCellLocation();
        location.setLacAndCid(7, 42);
        phone.setCellLocation(location);
        // The neighbour is unregistered, so the collector skips it even though it comes first in
        // the list. The serving cell at channel 1300 gives band 3, named "1800".
        CellInfo neighbour = CellInfoLteBuilder.newBuilder().setCellIdentity(
                CellIdentityLteBuilder.newBuilder().setEarfcn(100).build()).build();
        CellInfo serving = CellInfoLteBuilder.newBuilder().setRegistered(true).setCellIdentity(
                CellIdentityLteBuilder.newBuilder().setEarfcn(1300).build()).build();
        phone.setAllCellInfo(Arrays.asList(neighbour, serving));

        Map<String, Object> lte = cellInfo(dart);
        assertEquals("43211", lte.get("operator"));
        assertEquals("IR", lte.get("country"));
        assertEquals("VariableType", lte.get("networkType"));
        assertEquals(signal.getLevel(), lte.get("signalLevel"));
        assertEquals(ServiceState.STATE_IN_SERVICE, lte.get("serviceState"));
        assertEquals(location.toString(), lte.get("cellLocation"));
        assertEquals(1300, lte.get("earfcn"));
        assertEquals(3, lte.get("band"));
        assertEquals("1800", lte.get("bandName"));
        // No physical channel configs are set up here, so the reply holds an empty list.
        assertEquals(Collections.emptyList(), lte.get("physicalChannels"));

        // A second state on the same activity: "310" is expected to give "US", and NR the
        // SpecialType name.
        phone.setNetworkOperator("31026");
        phone.setDataNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        // The same ServiceState object is changed and set again, so the new state is what the
        // provider reads.
        service.setState(ServiceState.STATE_OUT_OF_SERVICE);
        phone.setServiceState(service);
        // Only the unregistered neighbour remains, so the band keys are absent from the map rather
        // than null.
        phone.setAllCellInfo(Collections.singletonList(neighbour));
        Map<String, Object> nr = cellInfo(dart);
        assertEquals("US", nr.get("country"));
        assertEquals("SpecialType", nr.get("networkType"));
        assertEquals(ServiceState.STATE_OUT_OF_SERVICE, nr.get("serviceState"));
        assertFalse(nr.containsKey("earfcn"));
        assertFalse(nr.containsKey("band"));
    }

    @Test
    public void withoutPermissionsOrForAnotherMethodNothingIsRead() throws InterruptedException {
        // Nothing is granted, so every required permission is missing.
        DartSide dart = start(false);
        DartSide.Reply denied = dart.call(CELL_INFO, "getCellInfo");
        assertEquals("PERMISSION_DENIED", denied.errorCode);
        // The error details are expected to hold the whole required list in its declared order.
        assertEquals(Arrays.asList(PermissionManager.requiredPermissions), denied.errorDetails);
        assertNull(denied.value);

        // The name differs from getCellInfo, and it gets notImplemented even without permissions
        // because the name is checked first.
        assertTrue(dart.call(CELL_INFO, "getCellInfos").notImplemented);
    }
}

/*
 * Reads the current cell location, first by briefly listening for a location update and then, if
 * none arrives, by asking TelephonyManager directly. requestCellLocation hands a listener factory
 * to PhoneStateHelper.listenForResult, which registers the listener on the main thread and blocks
 * until a result arrives. The listener forwards only non-null locations, so a null result means
 * the wait ran out.
 */
package telephony;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import common.SubscriptionListener;

import functions.DataCallback;

import kotlin.jvm.internal.Intrinsics;

public final class CellLocationProvider {
    public final CellLocation getCellLocation(TelephonyManager telephonyManager,
                                              Integer subscriptionId) {
        CellLocation cellLocation = requestCellLocation(telephonyManager,
                subscriptionId);
        if (cellLocation != null) {
            return cellLocation;
        } else {
            return getCellLocationFallback(telephonyManager);
        }
    }
    public static final PhoneStateListener createListener(Integer subscriptionId, DataCallback onData) {
        return new CellLocationListener(subscriptionId, onData);
    }
    private CellLocation getCellLocationFallback(TelephonyManager telephonyManager) {
        try {
            return telephonyManager.getCellLocation();
        } catch (NullPointerException e) {
            return null;
        }
    }
    public final CellLocation requestCellLocation(TelephonyManager telephonyManager,
                                             Integer subscriptionId) {
        // The mask value 2 makes the helper replace the 0 timeout with 1000 ms, so this call can
        // block its caller for up to one second.
        return (CellLocation) PhoneStateHelper.listenForResult(telephonyManager,
                PhoneStateListener.LISTEN_CELL_LOCATION,
                0L,
                onData -> createListener(subscriptionId, onData),
                2, null);
    }

    public static final class CellLocationListener extends SubscriptionListener {
        public final DataCallback listener;

        public CellLocationListener(Integer subscriptionId, DataCallback listener) {
            super(subscriptionId);
            Intrinsics.checkNotNullParameter(listener, "simStateListener");
            this.listener = listener;
        }

        @Override
        public void onCellLocationChanged(CellLocation location) {
            super.onCellLocationChanged(location);
            if (location != null)
                listener.onData(this, location);
        }
    }
}

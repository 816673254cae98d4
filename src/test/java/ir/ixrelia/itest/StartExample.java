/*
 * Drives the app from its launch intent through the splash activity to MainActivity on
 * Robolectric, then plays the hosts: the user who grants the requested permissions, the modem
 * through the shadow TelephonyManager, and the Dart side through DartSide calls and listens. Each
 * step prints what came back, and nothing is asserted. The call_metrics listen comes before
 * startMonitoring, and the call states are set between startMonitoring and stopMonitoring.
 */
package ir.ixrelia.itest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * The README's start, not part of the test run: starts the app from its launcher on Robolectric,
 * does the hosts' part (the user, the phone's modem, the Dart side) and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    /**
     * Loads the Activity class named by the intent's component and builds it through create, start
     * and resume with setup(); a component that is not an Activity makes asSubclass throw.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void run() throws Exception {
        // Pausing the choreographer makes frame callbacks run only as the test advances the main
        // looper's clock.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("launched " + splash.getLocalClassName());
        // Three seconds on the looper clock let the splash's posted work run, so it has started
        // the next activity before that activity is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Robolectric does not launch a started activity by itself, so it is taken from the
        // splash's shadow and built here; the cast throws if it is not a MainActivity.
        MainActivity main = (MainActivity) start(shadowOf(splash).getNextStartedActivity());
        System.out.println("splash finished: " + splash.isFinishing() + ", then " + main.getLocalClassName());

        // This request was made during MainActivity's setup; if none was made it is null and the
        // next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        System.out.println("asked for " + Arrays.toString(request.requestedPermissions));
        // The shadow app is granted the permissions, and then the result is delivered by hand,
        // with one PERMISSION_GRANTED for each requested permission.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        ShadowTelephonyManager phone = shadowOf(main.getSystemService(TelephonyManager.class));
        // The operator code, the LTE data type and the single registered cell with EARFCN 1300 are
        // what getCellInfo below can read from the modem.
        phone.setNetworkOperator("43211");
        phone.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        phone.setAllCellInfo(Collections.singletonList(CellInfoLteBuilder.newBuilder()
                .setRegistered(true)
                .setCellIdentity(CellIdentityLteBuilder.newBuilder().setEarfcn(1300).build())
                .build()));

        DartSide dart = new DartSide(main);
        System.out.println("getCellInfo: " + dart.call("ir.ixrelia.itest/cell_info", "getCellInfo"));
        // The list is obtained before startMonitoring so that it can collect events raised by the
        // call that follows.
        List<Object> events = dart.listen("ir.ixrelia.itest/call_metrics");
        System.out.println("startMonitoring: "
                + dart.call("ir.ixrelia.itest/call_monitor", "startMonitoring"));
        // The call rings, is answered, is held 42 seconds on the looper clock, and then goes idle.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        ShadowLooper.idleMainLooper(42, TimeUnit.SECONDS);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        System.out.println("stopMonitoring: "
                + dart.call("ir.ixrelia.itest/call_monitor", "stopMonitoring"));
        // The events are printed only after stopMonitoring, so they include anything sent during
        // the stop.
        for (Object event : events) {
            System.out.println("call_metrics: " + event);
        }
    }
}

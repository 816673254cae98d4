/*
 * Covers SplashActivity's start-up. Without a VPN, it shows an animated DotSplashView and starts
 * MainActivity once, 3 s later. With a connected VPN, it shows a bottom sheet that cannot be
 * cancelled, whose button opens the VPN settings. While the VPN stays, MainActivity does not
 * start. MainActivity starts once the VPN is gone, whether a network callback or a check on resume
 * reports it. Robolectric shadows supply the connectivity state, the clock and the frames.
 */
package ir.ixrelia.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh controller, connectivity
     * manager and VPN network.
     */
    private final ActivityController<SplashActivity> controller =
            Robolectric.buildActivity(SplashActivity.class);
    private final ConnectivityManager connectivity =
            controller.get().getSystemService(ConnectivityManager.class);
    private final Network vpn = ShadowNetwork.newInstance(99);

    @Before
    public void pauseFrames() {
        // Frames then come only as the clock is moved: the endless dot animation cannot move it.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Draws into a Canvas that only records each circle's y, so two calls can be compared to show
     * that the dots moved.
     */
    private static List<Float> drawDots(DotSplashView view) {
        List<Float> ys = new ArrayList<>();
        view.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                ys.add(cy);
            }
        });
        return ys;
    }

    /**
     * Registers the network as a connected VPN both through NetworkInfo and with the TRANSPORT_VPN
     * capability, and only then sets up the activity, so its first check already sees the VPN.
     */
    private BottomSheetDialog startWithVpn() {
        shadowOf(connectivity).addNetwork(vpn, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_VPN, 0, true,
                NetworkInfo.State.CONNECTED));
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(connectivity).setNetworkCapabilities(vpn, caps);
        controller.setup();
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    private void assertMainStartsThreeSecondsLaterOnce(BottomSheetDialog sheet) {
        // Running pending tasks must close the sheet before any time passes.
        ShadowLooper.idleMainLooper();
        assertFalse(sheet.isShowing());
        // Nothing starts before 3000 ms.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent main = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
        // A second start would appear here, so null shows that MainActivity started only once.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withoutVpnDotsAnimateAndMainStartsAfterThreeSeconds() {
        SplashActivity splash = controller.setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        DotSplashView dots = (DotSplashView) content.getChildAt(0);
        List<Float> before = drawDots(dots);
        // The view is expected to draw 200 circles in each frame.
        assertEquals(200, before.size());

        // Time moves 1 ms short of 3 s: the dots have moved, but no dialog has been shown and
        // MainActivity has not started.
        ShadowLooper.idleMainLooper(2999, TimeUnit.MILLISECONDS);
        assertNotEquals(before, drawDots(dots));
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The last millisecond reaches 3000 ms and starts MainActivity.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void vpnKeepsTheSheetUpAndItsButtonOpensVpnSettings() {
        BottomSheetDialog sheet = startWithVpn();
        assertTrue(sheet.isShowing());
        // The sheet cannot be cancelled, so the user cannot dismiss it to get past the VPN check.
        assertFalse(shadowOf(sheet).isCancelable());

        sheet.findViewById(R.id.nexButton0).performClick();
        assertEquals("android.settings.VPN_SETTINGS",
                shadowOf(controller.get()).getNextStartedActivity().getAction());
        // Ten seconds pass with the sheet still up and nothing started, because the VPN is still
        // connected.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(sheet.isShowing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void capabilitiesWithoutVpnThenLossStartMainOnce() {
        BottomSheetDialog sheet = startWithVpn();
        // Each registered callback first sees the VPN's capabilities without TRANSPORT_VPN and
        // then its loss; even with both triggers, MainActivity must start only once.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(vpn, ShadowNetworkCapabilities.newInstance());
            callback.onLost(vpn);
        }
        assertMainStartsThreeSecondsLaterOnce(sheet);
    }

    @Test
    public void lossStartsMain() {
        BottomSheetDialog sheet = startWithVpn();
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onLost(vpn);
        }
        assertMainStartsThreeSecondsLaterOnce(sheet);
    }

    @Test
    public void resumeWithNoVpnLeftStartsMain() {
        BottomSheetDialog sheet = startWithVpn();
        // With the VPN network removed, a pause followed by a resume must lead to a single start
        // of MainActivity.
        shadowOf(connectivity).removeNetwork(vpn);
        controller.pause().resume();
        assertMainStartsThreeSecondsLaterOnce(sheet);
    }
}

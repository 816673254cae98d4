/*
 * Drives CallMonitorHandler only through MainActivity's channels by name, through DartSide.
 * Robolectric's shadow TelephonyManager raises the phone events, and ShadowSystemClock moves time
 * forward. The tests cover a full call's event sequence, silence after stopMonitoring or after the
 * stream is cancelled, and the replies for a denied permission and an unknown method.
 */
package ir.ixrelia.itest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

@RunWith(RobolectricTestRunner.class)
public class CallMonitorHandlerTest {
    private static final String MONITOR = "ir.ixrelia.itest/call_monitor";
    private static final String METRICS = "ir.ixrelia.itest/call_metrics";

    private ShadowTelephonyManager phone;

    private DartSide start(boolean granted) {
        if (granted) {
            // Granted on the application before the activity is set up, so the check in
            // startMonitoring passes.
            shadowOf(RuntimeEnvironment.getApplication())
                    .grantPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The shadow of the activity's own TelephonyManager, so its setters reach the listener
        // that startMonitoring registered.
        phone = shadowOf(main.getSystemService(TelephonyManager.class));
        return new DartSide(main);
    }

    /**
     * Builds an expected event with the handler's keys; durationMs is a long so it boxes to Long
     * and equals the handler's value.
     */
    private static Map<String, Object> metrics(int callState, Integer signalLevel, long durationMs) {
        Map<String, Object> metrics = new HashMap<>();
        metrics.put("callState", callState);
        metrics.put("signalLevel", signalLevel);
        metrics.put("callDurationMs", durationMs);
        return metrics;
    }

    @Test
    public void aCallSendsItsStateLevelAndDuration() throws InterruptedException {
        DartSide dart = start(true);
        List<Object> events = dart.listen(METRICS);
        assertEquals(true, dart.call(MONITOR, "startMonitoring").value);
        // Drops anything sent while monitoring started, so the list begins with the off-hook
        // event.
        events.clear();

        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        SignalStrength signal = SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).build()))
                .build();
        phone.setSignalStrength(signal);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        phone.setSignalStrength(signal);

        // The level is read from the same SignalStrength the handler receives, so the expectation
        // does not depend on how RSRP -90 maps to a level.
        int level = signal.getLevel();
        // Off-hook gives no level and 0 ms. The signal 5 s later gives 5000. Idle 2 s after that
        // gives 7000 and resets the start time. The next signal while idle gives 0.
        assertEquals(List.of(metrics(TelephonyManager.CALL_STATE_OFFHOOK, null, 0),
                metrics(TelephonyManager.CALL_STATE_OFFHOOK, level, 5000),
                metrics(TelephonyManager.CALL_STATE_IDLE, level, 7000),
                metrics(TelephonyManager.CALL_STATE_IDLE, level, 0)), events);
    }

    @Test
    public void nothingIsSentAfterStopOrCancel() throws InterruptedException {
        DartSide dart = start(true);
        List<Object> events = dart.listen(METRICS);
        dart.call(MONITOR, "startMonitoring");
        assertEquals(true, dart.call(MONITOR, "stopMonitoring").value);
        events.clear();
        // After stopMonitoring the listener is unregistered, so a ringing state produces no event.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(List.of(), events);

        dart.call(MONITOR, "startMonitoring");
        // Monitoring is on again but the stream is cancelled, so sendMetrics has no sink to send
        // to.
        dart.cancel(METRICS);
        events.clear();
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(List.of(), events);
    }

    @Test
    public void withoutPermissionOrForAnotherMethodNothingIsMonitored() throws InterruptedException {
        // READ_PHONE_STATE is not granted here.
        DartSide dart = start(false);
        List<Object> events = dart.listen(METRICS);
        DartSide.Reply denied = dart.call(MONITOR, "startMonitoring");
        assertEquals("PERMISSION_DENIED", denied.errorCode);
        assertNull(denied.value);
        // No event arrives, which shows the denied start registered no listener.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(List.of(), events);

        // An unknown method name is answered with notImplemented.
        assertTrue(dart.call(MONITOR, "pauseMonitoring").notImplemented);
    }
}

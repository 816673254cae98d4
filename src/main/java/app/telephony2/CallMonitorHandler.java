/*
 * Turns phone call and signal changes into a stream of metric maps for the Flutter side.
 * onMethodCall registers or unregisters one PhoneStateListener for call state and signal strength;
 * startMonitoring is refused while READ_PHONE_STATE is not granted. Both listener callbacks go
 * through sendMetrics. sendMetrics updates the shared callState, signalLevel and offHookAt fields
 * and builds a map with the current state, the last known level and the call duration. The map is
 * sent only while the stream handler from createMetricsStreamHandler holds a sink; otherwise the
 * event is dropped, not queued.
 */
package app.telephony2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Serves the call_monitor channel and, through createMetricsStreamHandler, the call_metrics
 * stream: while monitoring, each call state or signal strength change is sent to the listener.
 */
public final class CallMonitorHandler implements MethodChannel.MethodCallHandler {
    public final Activity activity;
    public final TelephonyManager telephonyManager;

    private EventChannel.EventSink metricsSink;
    /**
     * Starts as idle, so a signal change that comes before any call-state callback is reported as
     * idle.
     */
    private int callState = TelephonyManager.CALL_STATE_IDLE;
    /**
     * Null until the first signal callback, so events before it carry a null level.
     */
    private Integer signalLevel;
    // elapsedRealtime when the current call went off-hook, null outside a call.
    private Long offHookAt;

    // Made where MainActivity makes this handler, on the main thread, so its callbacks come there.
    private final PhoneStateListener listener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            sendMetrics(state);
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            signalLevel = signalStrength.getLevel();
            // Resends with the last call state, so each event carries both values; an unchanged
            // state leaves offHookAt as it was.
            sendMetrics(callState);
        }
    };

    public CallMonitorHandler(Activity activity) {
        this.activity = activity;
        this.telephonyManager =
                (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("startMonitoring".equals(call.method)) {
            // The early return after the error reply means no listener is registered, so no events
            // flow without the permission.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                result.error("PERMISSION_DENIED", "READ_PHONE_STATE is not granted", null);
                return;
            }
            // Both event kinds use the same listener object, so the single LISTEN_NONE call in
            // stopMonitoring removes them together.
            telephonyManager.listen(listener,
                    PhoneStateListener.LISTEN_CALL_STATE | PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
            result.success(true);
        } else if ("stopMonitoring".equals(call.method)) {
            // Only unregisters; callState, signalLevel and offHookAt keep their values for a later
            // start.
            telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
            result.success(true);
        } else {
            result.notImplemented();
        }
    }

    public EventChannel.StreamHandler createMetricsStreamHandler() {
        return new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                // Only one sink is held, so a second onListen replaces the first.
                metricsSink = events;
            }

            @Override
            public void onCancel(Object arguments) {
                // After cancel, sendMetrics still updates the fields but sends nothing.
                metricsSink = null;
            }
        };
    }

    private void sendMetrics(int state) {
        long now = SystemClock.elapsedRealtime();
        // Set only on the first off-hook, so a repeated OFFHOOK keeps the original start time.
        if (state == TelephonyManager.CALL_STATE_OFFHOOK && offHookAt == null) {
            offHookAt = now;
        }
        // On the change back to idle this is the whole call's length.
        long callDurationMs = offHookAt != null ? now - offHookAt : 0;
        // The reset comes after the duration is computed, so the idle event still reports the full
        // length. Example: off-hook at 0 ms gives 0, a signal at 5000 ms gives 5000, idle at 7000
        // ms gives 7000, and a later signal while idle gives 0.
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            offHookAt = null;
        }
        callState = state;
        if (metricsSink != null) {
            // A new map is built for each event because each one is handed to the sink.
            Map<String, Object> metrics = new HashMap<>();
            metrics.put("callState", state);
            metrics.put("signalLevel", signalLevel);
            metrics.put("callDurationMs", callDurationMs);
            metricsSink.success(metrics);
        }
    }
}

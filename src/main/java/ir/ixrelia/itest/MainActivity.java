/*
 * Flutter host activity that asks for telephony permissions at startup and wires native handlers
 * to Dart. onCreate checks the permission set and requests any missing ones. The answer arrives in
 * onRequestPermissionsResult, which only logs the outcome. configureFlutterEngine registers two
 * method channels and one event channel on the engine's binary messenger, and the call monitor
 * handler serves both a method channel and the metrics stream.
 */
package ir.ixrelia.itest;

import io.flutter.embedding.android.FlutterActivity;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.List;

import app.telephony2.CallMonitorHandler;
import app.telephony2.CellInfoCollector;
import app.telephony2.PermissionManager;

import io.flutter.embedding.engine.FlutterEngine;

public final class MainActivity extends FlutterActivity {

    public CellInfoCollector cellInfoHandler;
    public CallMonitorHandler callMonitorHandler;
    public PermissionManager permissionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize permission manager for runtime permission handling
        permissionManager = new PermissionManager(this);

        // Request cell info permissions if not already granted
        if (!permissionManager.hasAllPermissions()) {
            Log.d("MainActivity", "Requesting cell info permissions");
            permissionManager.requestPermissions();
        } else {
            Log.d("MainActivity", "All permissions already granted");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 1001 is the request code that PermissionManager.requestPermissions uses; results for
        // other codes go only to the superclass.
        if (requestCode == 1001) {
            boolean allGranted = true;
            // An empty grantResults array skips this loop and leaves allGranted true.
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                Log.d("MainActivity", "All cell info permissions granted");
            } else {
                Log.w("MainActivity", "Some cell info permissions denied");
                // The missing list is recomputed from the current grant state rather than read
                // from the permissions array.
                List missing = permissionManager.getMissingPermissions();
                Log.w("MainActivity", "Missing permissions: " + missing);
            }
        }
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        // Register cell info plugin
        cellInfoHandler = new CellInfoCollector(this);
        // The Dart side must open a channel with this exact name; calls on it are handled by
        // cellInfoHandler.
        MethodChannel cellInfoChannel = new MethodChannel(
            flutterEngine.getDartExecutor().getBinaryMessenger(),
            "ir.ixrelia.itest/cell_info"
        );
        cellInfoChannel.setMethodCallHandler(cellInfoHandler);

        // Register call monitor plugin
        callMonitorHandler = new CallMonitorHandler(this);
        MethodChannel callMonitorChannel = new MethodChannel(
            flutterEngine.getDartExecutor().getBinaryMessenger(),
            "ir.ixrelia.itest/call_monitor"
        );
        callMonitorChannel.setMethodCallHandler(callMonitorHandler);

        // Register call metrics event channel
        EventChannel callMetricsChannel = new EventChannel(
            flutterEngine.getDartExecutor().getBinaryMessenger(),
            "ir.ixrelia.itest/call_metrics"
        );
        // The stream handler is built by the same handler instance that is registered on the call
        // monitor channel above.
        callMetricsChannel.setStreamHandler(callMonitorHandler.createMetricsStreamHandler());
    }
}

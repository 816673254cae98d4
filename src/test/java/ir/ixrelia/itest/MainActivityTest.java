/*
 * Checks MainActivity's permission request at start-up. When permissions are missing, it asks for
 * all of PermissionManager.requiredPermissions with request code 1001 and logs the ones that stay
 * denied. When all are already granted, it asks nothing and logs that. logs gathers the messages
 * logged under the MainActivity tag through ShadowLog.
 */
package ir.ixrelia.itest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import app.telephony2.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void asksForMissingPermissionsAndListsThoseDenied() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // The activity's request code must be passed back unchanged to onRequestPermissionsResult
        // below.
        assertEquals(1001, request.requestCode);
        assertArrayEquals(PermissionManager.requiredPermissions, request.requestedPermissions);

        // The application's grants match the two entries that the result array below marks as
        // granted.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE);
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // Replays the system's answer. The expected log names exactly the two location permissions
        // that stay ungranted, coarse before fine.
        main.onRequestPermissionsResult(1001, request.requestedPermissions,
                new int[]{granted, denied, denied, granted});
        assertTrue(logs().contains("Missing permissions: [" + Manifest.permission.ACCESS_COARSE_LOCATION
                + ", " + Manifest.permission.ACCESS_FINE_LOCATION + "]"));
    }

    @Test
    public void asksNothingWhenAllAreGranted() {
        // Granted before setup because the permission request happens while the activity starts.
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(PermissionManager.requiredPermissions);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Null means requestPermissions was never called.
        assertNull(shadowOf(main).getLastRequestedPermission());
        assertTrue(logs().contains("All permissions already granted"));
    }
}

/*
 * Checks and requests a fixed set of four runtime permissions on behalf of one activity. The
 * shared requiredPermissions array drives all three queries. requestPermissions asks for the whole
 * set under request code 1001, and the activity's result handler must check for that same code.
 * getMissingPermissions then reports which permissions are still denied.
 */
package app.telephony2;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionManager {
    public final Activity activity;
    public final static Companion companion=new Companion(null);
    /**
     * The order of this array is the order in which permissions are requested and listed as
     * missing.
     */
    public final static String requiredPermissions[] = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    public PermissionManager(Activity activity){
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.activity = activity;
    }
    /**
     * The companion has no members; the marker constructor only delegates to the no-argument one.
     */
    public final static class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
    /**
     * Returns false at the first permission that is not granted, and true only when all four are
     * granted.
     */
    public final boolean hasAllPermissions() {
        for(String permission:requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this.activity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public final void requestPermissions() {
        int permissionCode=1001;
        ActivityCompat.requestPermissions(this.activity,requiredPermissions, permissionCode);
    }

    /**
     * Returns an empty list when every permission is granted; otherwise it holds the denied names
     * in array order.
     */
    public final List getMissingPermissions() {
        ArrayList missing = new ArrayList();
        for (String permission:requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this.activity, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        return missing;
    }
}

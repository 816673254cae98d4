/*
 * Fetches the physical channel configuration list for a subscription, but only on the API levels
 * where a listener callback for it is used. getPhysicalChannelConfigs passes a
 * PhysicalChannelListener factory to PhoneStateHelper.listenForResult and waits for the first
 * non-null list. On other API levels, or when nothing arrives in time, it returns an empty list,
 * so callers never get null.
 */
package telephony;

import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.List;

import common.SubscriptionListener;

import functions.DataCallback;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class PhysicalChannelProvider {
    public final static PhysicalChannelProvider.Companion companion =new PhysicalChannelProvider.Companion(null);

    /**
     * The companion has no members; the marker constructor only delegates to the no-argument one.
     */
    public final  static class Companion{
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
    public final List getPhysicalChannelConfigs(TelephonyManager telephonyManager, int
            subscriptionId) {
        Intrinsics.checkNotNullParameter(telephonyManager, "telephonyManager");
        List physicalChannelConfigs;
        if (Build.VERSION_CODES.P <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // The event mask is passed as the literal 1048576, and the mask value 2 swaps the 0
            // timeout for 1000 ms.
            physicalChannelConfigs = (List) PhoneStateHelper.listenForResult
                    (telephonyManager, 1048576, 0L,
                            onData -> createListener(subscriptionId, onData), 2, null);
            // A timeout leaves the helper's result null, which becomes an empty list here.
            if (physicalChannelConfigs == null) {
                physicalChannelConfigs = CollectionsKt.emptyList();
            }
        } else {
            physicalChannelConfigs = CollectionsKt.emptyList();
        }
        return physicalChannelConfigs;
    }
    /**
     * The int subscription id is boxed into the listener's Integer parameter.
     */
    public static final PhoneStateListener createListener(int subscriptionId, DataCallback onData) {
        return new PhysicalChannelProvider.PhysicalChannelListener(subscriptionId,onData);
    }

    public final static class PhysicalChannelListener extends SubscriptionListener {
        public final DataCallback callback;
        public PhysicalChannelListener(Integer subscriptionId, DataCallback physicalChannelCallback) {
            super(subscriptionId);
            Intrinsics.checkNotNullParameter(physicalChannelCallback,"physicalChannelCallback");
            this.callback = physicalChannelCallback;
        }

        // The framework's physical channel configuration callback on API 28 and 29. A null list
        // is skipped, so the wait goes on until a real list or the timeout.
        public void onPhysicalChannelConfigurationChanged(List configs) {
            if (configs != null) {
                callback.onData(this, configs);
            }
        }
    }
}

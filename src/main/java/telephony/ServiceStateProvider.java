/*
 * Obtains the current ServiceState for a subscription. On API 26 and above it reads the state
 * directly; otherwise it listens for one update. requestServiceState registers a
 * ServiceStateListener through PhoneStateHelper.listenForResult and waits up to one second. The
 * listener passes on only non-null states, so a null return means no state arrived.
 */
package telephony;

import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import common.SubscriptionListener;

import functions.DataCallback;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceStateProvider {
    public final ServiceState getServiceState(TelephonyManager telephonyManager, int subscriptionId) {
        Intrinsics.checkNotNullParameter(telephonyManager, "telephonyManager");
        ServiceState serviceState;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                serviceState = telephonyManager.getServiceState();
            } catch (SecurityException e) {
                serviceState = requestServiceState(telephonyManager, subscriptionId);
            }
        } else {
            serviceState = requestServiceState(telephonyManager,subscriptionId);
        }
        return serviceState;
    }

    public final ServiceState requestServiceState(TelephonyManager telephonyManager, int subscriptionId) {
        // The mask value 2 makes the helper use a 1000 ms timeout in place of the 0 passed here.
        return (ServiceState) PhoneStateHelper.listenForResult(telephonyManager,
                PhoneStateListener.LISTEN_SERVICE_STATE,
                0L,
                onData -> createListener(subscriptionId, onData),
                2, null);
    }

    public static final PhoneStateListener createListener(int subscriptionId, DataCallback onData) {
        return new ServiceStateListener(subscriptionId, onData);
    }

    public static final class ServiceStateListener extends SubscriptionListener {
        public final DataCallback listener;

        /**
         * A null callback fails the not-null check here.
         */
        public ServiceStateListener(Integer subscriptionId, DataCallback listener) {
            super(subscriptionId);
            Intrinsics.checkNotNullParameter(listener, "simStateListener");
            this.listener = listener;
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            if (serviceState != null) {
                listener.onData(this, serviceState);
            }
        }
    }
}

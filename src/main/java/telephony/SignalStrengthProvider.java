/*
 * Gets the current SignalStrength, preferring a value delivered by a short-lived listener and
 * falling back to a direct TelephonyManager read. requestSignalStrength hands a
 * SignalStrengthListener factory to PhoneStateHelper.listenForResult, which blocks for up to one
 * second waiting for the first non-null strength. getSignalStrengthFallback runs only if that wait
 * yields null.
 */
package telephony;

import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import common.SubscriptionListener;

import functions.DataCallback;

import kotlin.jvm.internal.Intrinsics;

public final class SignalStrengthProvider {
    public final SignalStrength getSignalStrength(TelephonyManager telephonyManager,
                                                  Integer subscriptionId) {
        Intrinsics.checkNotNullParameter(telephonyManager, "telephonyManager");
        SignalStrength signalStrength = requestSignalStrength(telephonyManager,
                subscriptionId);
        // Null here means the one-second wait ended without an update.
        if (signalStrength == null) {
            signalStrength = getSignalStrengthFallback(telephonyManager);
        }

        return signalStrength;
    }
    public final SignalStrength getSignalStrengthFallback(TelephonyManager telephonyManager) {
        // The direct read exists only from API 28, so older devices get null when the listener
        // also fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return telephonyManager.getSignalStrength();
        } else {
            return null;
        }
    }

    public final SignalStrength requestSignalStrength(TelephonyManager telephonyManager,
                                                 Integer subscriptionId) {
        // The mask value 2 replaces the 0 timeout with 1000 ms in the helper.
        return (SignalStrength) PhoneStateHelper.listenForResult(telephonyManager,
                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS,
                0L,
                onData -> createListener(subscriptionId, onData),
                2, null);
    }

    public static final PhoneStateListener createListener(Integer subscriptionId, DataCallback onData) {
        return new SignalStrengthListener(subscriptionId, onData);
    }

    public static final class SignalStrengthListener extends SubscriptionListener {
        public final DataCallback listener;

        public SignalStrengthListener(Integer subscriptionId, DataCallback listener) {
            super(subscriptionId);
            Intrinsics.checkNotNullParameter(listener, "simStateListener");
            this.listener = listener;
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
            // Null strengths are dropped, so they neither end the wait nor unregister the
            // listener.
            if (signalStrength != null) {
                listener.onData(this, signalStrength);
            }
        }
    }
}

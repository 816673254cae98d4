/*
 * A PhoneStateListener that only adds a stored, possibly null, subscription id.
 */
package common;

import android.telephony.PhoneStateListener;

/**
 * A PhoneStateListener for one subscription id.
 */
public class SubscriptionListener extends PhoneStateListener {
    public final Integer subscriptionId;

    public SubscriptionListener(Integer subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}

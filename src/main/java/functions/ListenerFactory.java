package functions;

import android.telephony.PhoneStateListener;

/**
 * Makes a PhoneStateListener that hands its values to the given callback.
 */
public interface ListenerFactory {
    PhoneStateListener create(DataCallback onData);
}

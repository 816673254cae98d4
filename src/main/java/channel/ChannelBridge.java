/*
 * Contract exposing a callback, a name and a transport, plus a release step.
 */
package channel;

import callbacks.Callback;

public interface ChannelBridge {
    Callback getCallback();

    String getName();

    Transport getTransport();

    void release();
}

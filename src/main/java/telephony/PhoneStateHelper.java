package telephony;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import common.MainThreadHandler;

import functions.ListenerFactory;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public abstract class PhoneStateHelper {
    public final static void startListening(ListenerFactory getListener,
                                             ObjectRef listener,
                                             TelephonyManager manager,
                                             int event, ObjectRef result,
                                             CountDownLatch latch) {
        // Each value the listener delivers goes to handleResult, which records it and releases the
        // waiting caller.
        PhoneStateListener psl = getListener.
                create((l, value) ->
                PhoneStateHelper.handleResult(manager, result, latch, (PhoneStateListener) l, value));
        listener.element = psl;
        manager.listen(psl, event);
    }

    public final static void stopListening(TelephonyManager manager, PhoneStateListener
            listener) {
        manager.listen(listener, PhoneStateListener.LISTEN_NONE);
    }

    public final static Unit handleResult(TelephonyManager telephonyManager,
                                    ObjectRef result,
                                    CountDownLatch latch,
                                    PhoneStateListener listener,
                                    Object value) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Listening with 0 unregisters first, so later callbacks do not overwrite the recorded
        // value.
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
        result.element = value;
        // Counting down comes last, so the waiter reads result only after it has been set.
        latch.countDown();
        return Unit.INSTANCE;
    }

    // Registers the listener on the main thread and waits up to the timeout for its first result.
    public static final Object listenForResult(TelephonyManager manager,
                                         int event, long timeout,
                                        ListenerFactory getListener) {
        Intrinsics.checkNotNullParameter(manager, "<this>");
        Intrinsics.checkNotNullParameter(getListener, "getListener");
        ObjectRef listener = new ObjectRef();
        // A count of one means the first delivered value ends the wait.
        CountDownLatch latch = new CountDownLatch(1);
        ObjectRef result = new ObjectRef();
        // Registration runs on the main thread. Calling this from the main thread would hold that
        // thread in await, so the post cannot run before the timeout.
        MainThreadHandler.Companion.getHandler().post(() -> {
            PhoneStateHelper.startListening(getListener, listener,
                    manager, event, result, latch);
        });

        try {
            // Timeout and interruption both fall through, and the result may then be null. An
            // interruption is kept on the thread for its caller to see.
            latch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        // The stop is posted behind the registration, so it also removes a listener whose
        // registration had not run yet when the wait ended.
        MainThreadHandler.Companion.getHandler().post(() -> {
            PhoneStateListener phoneStateListener = (PhoneStateListener) listener.element;
            if (phoneStateListener != null) {
                PhoneStateHelper.stopListening(manager, phoneStateListener);
            }
        });

        return result.element;
    }

    // Bit 2 of the mask selects the default timeout of one second.
    public static Object listenForResult(TelephonyManager manager,
                                         int event, long timeout,
                                         ListenerFactory getListener,
                                         int opt, Object callBack) {
        // For example, opt 2 or 3 waits 1000 ms whatever timeout is passed, while opt 0 uses the
        // given timeout.
        return listenForResult(manager,
                event, (opt & 2) != 0 ? 1000L : timeout,
                getListener);

    }
}

/*
 * Tests PhoneStateHelper.listenForResult and the providers' listeners on Robolectric. A value that
 * a factory-made listener delivers becomes the result, and the listener stops receiving
 * afterwards. A listen that gets nothing returns null only after at least a second. The
 * physical-channel listener passes lists on but drops null. listenForResult runs on a worker
 * thread while the test thread keeps idling the main looper.
 */
package telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import functions.ListenerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneStateHelperTest {
    private final TelephonyManager manager =
            RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);

    /** Waits off the main thread, as the providers do, while the main looper runs. */
    private Object listenOffMainThread(int event, ListenerFactory factory) throws Exception {
        // The task blocks its worker thread until listenForResult returns, and get() rethrows
        // anything it threw.
        FutureTask<Object> task = new FutureTask<>(() ->
                PhoneStateHelper.listenForResult(manager, event, 0L, factory, 2, null));
        new Thread(task).start();
        // The loop polls every 5 ms and drains the main looper each time; without the idle,
        // nothing queued on the main looper would run while the worker waits.
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // One more idle after the task finishes runs anything it queued on the way out before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return task.get();
    }

    @Test
    public void returnsTheDeliveredValueAndRemovesTheListener() throws Exception {
        // The call state is set before listening, so the listener receives it when it is
        // registered.
        shadowOf(manager).setCallState(TelephonyManager.CALL_STATE_RINGING);
        List<Integer> delivered = new ArrayList<>();
        Object result = listenOffMainThread(PhoneStateListener.LISTEN_CALL_STATE,
                onData -> new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        delivered.add(state);
                        onData.onData(this, state);
                    }
                });
        assertEquals(TelephonyManager.CALL_STATE_RINGING, result);

        // The later change must not arrive, so delivered must still hold only the one RINGING
        // value.
        shadowOf(manager).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(List.of(TelephonyManager.CALL_STATE_RINGING), delivered);
    }

    @Test
    public void nothingWithinTheOneSecondTimeoutGivesNull() throws Exception {
        long start = System.nanoTime();
        // Nothing is set on the shadow for signal strength, so the listener has nothing to
        // deliver.
        assertNull(listenOffMainThread(PhoneStateListener.LISTEN_SIGNAL_STRENGTHS,
                onData -> SignalStrengthProvider.createListener(1, onData)));
        // At least 1,000,000,000 ns elapsed shows that the null came from waiting out the timeout.
        assertTrue(System.nanoTime() - start >= 1_000_000_000L);
    }

    @Test
    public void physicalChannelListenerHandsOnAList() {
        List<Object> delivered = new ArrayList<>();
        PhysicalChannelProvider.PhysicalChannelListener listener =
                (PhysicalChannelProvider.PhysicalChannelListener) PhysicalChannelProvider
                        .createListener(1, (l, value) -> delivered.add(value));
        // The null list is dropped and only the list passed next is handed on, so delivered holds
        // exactly that one list.
        listener.onPhysicalChannelConfigurationChanged(null);
        List<Object> configs = List.of("config");
        listener.onPhysicalChannelConfigurationChanged(configs);
        assertEquals(List.of(configs), delivered);
    }
}

package ir.ixrelia.itest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.robolectric.shadows.ShadowLooper;

/**
 * The Dart side's part: reaches MainActivity's channels only by their names, through the engine's
 * messenger, as the Dart code of the app would.
 */
final class DartSide {
    private final BinaryMessenger messenger;

    DartSide(MainActivity activity) {
        messenger = activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }

    /**
     * Calls a method and runs the main looper until the reply comes, for 10 s at most. The clock
     * moves too, so that frames come and a view's pending layout does not hold the reply back.
     */
    Reply call(String channel, String method) throws InterruptedException {
        Reply reply = new Reply();
        messenger.invokeMethod(channel, new MethodCall(method, null), reply);
        for (int i = 0; i < 1000 && !reply.answered; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        return reply;
    }

    List<Object> listen(String channel) {
        List<Object> events = new ArrayList<>();
        messenger.listen(channel, null, events::add);
        return events;
    }

    void cancel(String channel) {
        messenger.cancel(channel, null);
    }

    static final class Reply implements MethodChannel.Result {
        volatile boolean answered;
        Object value;
        String errorCode;
        Object errorDetails;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            answered = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorDetails = details;
            answered = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            answered = true;
        }

        @Override
        public String toString() {
            return !answered ? "no answer" : notImplemented ? "not implemented"
                    : errorCode != null ? "error " + errorCode + " " + errorDetails : String.valueOf(value);
        }
    }
}

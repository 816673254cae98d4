package common;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadHandler {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * A Handler on the main looper, from any thread.
         */
        public Handler getHandler() {
            return new Handler(Looper.getMainLooper());
        }
    }
}

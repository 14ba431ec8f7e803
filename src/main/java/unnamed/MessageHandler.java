/*
 * After the weakly held Callback is collected, messages still arrive here but are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that passes its messages to a callback it holds weakly, so a queued
 * message does not keep a finished screen alive.
 */
public class MessageHandler extends Handler {

    public interface Callback {
        void handleMsg(Message msg);
    }

    private final WeakReference<Callback> callback;

    public MessageHandler(Callback callback) {
        // Fixed to the main looper, so handleMsg always runs on the main thread.
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // Read once, so the reference cannot clear between the null check and the call.
        Callback target = callback.get();
        if (target != null) {
            target.handleMsg(msg);
        }
    }
}

/*
 * Ties a shared monitor to a handler on the main looper. A message with what 0 is handled on the
 * main thread while holding the monitor, and a null token there throws a NullPointerException.
 * syncLock blocks its caller until it can take and release that same monitor.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainThreadLock {
    public static final class LockToken {
        
    }

    private static final int MSG_LOCK_OBJECT = 0;

    public static MainThreadLock instance;
    public final Object lock = new Object();
    public final Handler handler;

    public MainThreadLock() {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Only MSG_LOCK_OBJECT is consumed; any other what returns false and goes on to
                // the handler's own handleMessage.
                switch (msg.what) {
                case MSG_LOCK_OBJECT:
                    // If obj is not a LockToken, this cast throws ClassCastException before the
                    // monitor is taken.
                    LockToken lock = (LockToken) msg.obj;

                    synchronized (MainThreadLock.this.lock) {
                        // a message without a token is not allowed
                        if (lock == null) {
                            throw null;
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Callers cannot pass this point while the main thread is inside the synchronized block in
     * handleMessage.
     */
    public final void syncLock() {
        synchronized (lock) {
            // only waits until no other thread holds the lock
        }
    }
}

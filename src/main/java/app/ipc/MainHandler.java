/*
 * Handler subclass that only forwards a Looper, and optionally a Callback, to Handler's
 * constructors.
 */
package app.ipc;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
	public MainHandler(Looper looper) {
		super(looper);
	}

	public MainHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}
}

/*
 * Holds PendingIntent.FLAG_MUTABLE on API level S and later and 0 before it, ready to be OR-ed
 * into PendingIntent flags.
 */
package app.ipc;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingFlags {
	public static final int MUTABLE_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
}

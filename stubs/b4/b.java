// Stand-in for the Play licensing client library (no licensing service here): it always refuses.
package b4;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import java.security.SecureRandom;
import java.util.LinkedList;
import java.util.Queue;

/** The licence checker: every queued check is answered RETRY, whether or not a service binds. */
public final class b implements ServiceConnection {
    /** The response a licensing client reports when no licensing service answers. */
    public static final int RETRY = 291;
    public static final SecureRandom j = new SecureRandom();

    public IBinder a;
    public final Context c;
    public final h_2 d;
    public final Handler e;
    public final String f;
    public final String g;
    public final Queue<d_2> i = new LinkedList<>();

    public b(Context context, h_2 policy) {
        c = context;
        d = policy;
        f = context.getPackageName();
        String version = "";
        try {
            version = String.valueOf(context.getPackageManager().getPackageInfo(f, 0).versionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        g = version;
        HandlerThread thread = new HandlerThread("background thread");
        thread.start();
        e = new Handler(thread.getLooper());
    }

    /** The service could not be bound. */
    public synchronized void b(d_2 validator) {
        validator.c.onLicenseError(RETRY);
    }

    /** Runs the queued checks. */
    public synchronized void c() {
        d_2 validator;
        while ((validator = i.poll()) != null) {
            b(validator);
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder service) {
        a = service;
        c();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        a = null;
    }
}

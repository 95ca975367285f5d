// Stand-in for the Play licensing client library (no licensing service here): it always refuses.
package b4;

import app.format.LicenseCallback;

/** One licence check, answered through the app callback. */
public final class d_2 {
    public final LicenseCallback c;

    public d_2(h_2 policy, e_2 deviceLimiter, LicenseCallback callback, int nonce, String packageName,
            String versionCode) {
        c = callback;
    }
}

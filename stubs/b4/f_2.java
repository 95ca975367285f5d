// Stand-in for the Play licensing client library (no licensing service here): it always refuses.
package b4;

import android.content.SharedPreferences;

/** Reads the stored policy values. */
public final class f_2 {
    private final SharedPreferences preferences;

    public f_2(SharedPreferences preferences, a_2 obfuscator) {
        this.preferences = preferences;
    }

    public String a(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}

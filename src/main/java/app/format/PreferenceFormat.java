/*
 * Formatting helpers for settings: a shared English-locale decimal format, float text with fixed
 * decimals and a dot separator, and lookup of a list preference's label for its value.
 */
package app.format;

import androidx.preference.ListPreference;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class PreferenceFormat {
    /**
     * English symbols give a dot separator, and "0.#" prints at most one fraction digit, so 2.46
     * gives "2.5".
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0.#", DecimalFormatSymbols
            .getInstance(Locale.ENGLISH));

    /**
     * Scales 0 to 4 give that many decimals; any other scale, negative included, gives 5.
     * String.format uses the default locale, so a comma is swapped for a dot, e.g. 3.14159 at
     * scale 2 gives "3,14" in a German locale, then "3.14".
     */
    public static String formatFloat(int scale, float value) {
        String text;
        if (scale == 0) {
            text = String.format("%.0f", value);
        } else if (scale == 1) {
            text = String.format("%.1f", value);
        } else if (scale == 2) {
            text = String.format("%.2f", value);
        } else if (scale == 3) {
            text = String.format("%.3f", value);
        } else if (scale == 4) {
            text = String.format("%.4f", value);
        } else {
            text = String.format("%.5f", value);
        }
        return text.replace(",", ".");
    }

    /**
     * Checks every value, so when a value appears twice the last match's label wins, and no match
     * gives an empty string. Matching uses equals, so an Integer value never matches String
     * entries.
     */
    public static CharSequence findEntryLabel(ListPreference listPref,
            Object value) {
        CharSequence[] entries = listPref.getEntries();
        CharSequence[] entryVals = listPref.getEntryValues();
        CharSequence summary = "";
        for (int i = 0, len = entryVals.length; i < len; i++) {
            CharSequence val = entryVals[i];
            if (val.equals(value)) {
                summary = entries[i];
            }
        }
        return summary;
    }

    public static void updateSummary(ListPreference listPref) {
        listPref.setSummary(findEntryLabel(listPref, listPref.getValue()));
    }
}

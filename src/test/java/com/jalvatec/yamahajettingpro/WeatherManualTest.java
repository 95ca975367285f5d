/*
 * Edits the weather settings through the same dialogs and lists a user taps. Typed values are
 * stored as text and shown as summaries. An unpaid temperature edit opens the paywall a single
 * time and keeps the old value. Unit and altitude-type changes rewrite the stored numbers, and the
 * menu items start the map and help screens.
 */
package com.jalvatec.yamahajettingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceDialogFragmentCompat;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WeatherManualTest {
    private SharedPreferences prefs;

    /** Opens the value's dialog as a tap does, types the text and presses OK. */
    private static void enter(WeatherFragment fragment, String key, String text) {
        // performClick makes the preference fragment show its dialog fragment, which is added
        // under the androidx tag looked up below.
        fragment.findPreference(key).performClick();
        TestScreens.idle();
        PreferenceDialogFragmentCompat dialogFragment = (PreferenceDialogFragmentCompat) fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        android.app.Dialog dialog = dialogFragment.getDialog();
        ((EditText) dialog.findViewById(R.id.edit_text)).setText(text);
        // The dialog may be the appcompat or the framework AlertDialog. Both cases are handled by
        // pressing the positive button.
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // Idling lets the change listener and the summary update run before the caller asserts.
        TestScreens.idle();
    }

    /** Chooses an entry of a list setting as the list dialog does. */
    private static void choose(WeatherFragment fragment, String key, String value) {
        ListPreference list = fragment.findPreference(key);
        // As the list dialog does, the value is set only when the change listener accepts it, so a
        // listener returning false leaves the setting untouched.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
        TestScreens.idle();
    }

    @Test
    public void valuesAreEnteredInTheirDialogsAndShownInTheSummaries() {
        prefs = TestScreens.startApp(true);
        WeatherFragment fragment = TestScreens.show(new WeatherFragment());
        Preference temperature = fragment.findPreference("tempValue");
        assertEquals("20.0", temperature.getSummary().toString());
        assertEquals("50 %", fragment.findPreference("humValue").getSummary().toString());

        enter(fragment, "tempValue", "31.5");
        assertEquals("31.5", prefs.getString("tempValue", null));
        assertEquals("31.5", temperature.getSummary().toString());

        enter(fragment, "presValue", "950");
        // Compared as numbers within 0.01, so a stored "950.0" or "950" both pass.
        assertEquals(950f, Float.parseFloat(prefs.getString("presValue", null)), 0.01);
        enter(fragment, "altitudeValue", "1200");
        assertEquals(1200f, Float.parseFloat(prefs.getString("altitudeValue", null)), 0.01);

        com.jalvatec.yamahajettingpro.preferences3.SeekBarHumidityPreference humidity = fragment.findPreference("humValue");
        // updateValue is called directly instead of dragging the seek bar; 80 is then stored as an
        // int.
        humidity.updateValue(80, true);
        assertEquals(80, prefs.getInt("humValue", 0));
    }

    @Test
    public void anUnpaidTemperatureOpensThePaywallOnceAndKeepsTheValue() {
        prefs = TestScreens.startApp(false);
        WeatherFragment fragment = TestScreens.show(new WeatherFragment());
        enter(fragment, "tempValue", "31.5");
        // The unpaid edit is refused and the default 20.0 stays.
        assertEquals("20.0", prefs.getString("tempValue", null));
        assertEquals(UpsellActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        enter(fragment, "tempValue", "32.5");
        // getNextStartedActivity removes the intent it returns, so null here means the second edit
        // started nothing new.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void unitChangesConvertTheStoredValues() {
        prefs = TestScreens.startApp(false);
        WeatherFragment fragment = TestScreens.show(new WeatherFragment());
        choose(fragment, "tempPref", "ºF");
        // 20 ºC becomes 20 × 9 / 5 + 32 = 68 ºF in the stored value.
        assertEquals(68f, Float.parseFloat(prefs.getString("tempValue", null)), 0.01);
        choose(fragment, "pressPref", "inHg");
        // The pressure stored in mb is rewritten in inHg.
        assertEquals(29.91f, Float.parseFloat(prefs.getString("presValue", null)), 0.01);

        prefs.edit().putString("altitudeValue", "1000").commit();
        String qnh = prefs.getString("presValue", null);
        choose(fragment, "altitudeTypePref", "STATION");
        // With 1000 m stored, the STATION setting rewrites the pressure for that altitude, lower
        // than the sea-level value kept in qnh.
        assertTrue(Float.parseFloat(prefs.getString("presValue", null)) < Float.parseFloat(qnh));
    }

    @Test
    public void menuOpensTheMapAndHelp() {
        prefs = TestScreens.startApp(false);
        WeatherFragment fragment = TestScreens.show(new WeatherFragment());
        // Each menu item's started activity is read back in turn from the started-activity queue.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.map));
        assertEquals(CustomLocationWeatherActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.help));
        assertEquals(HelpActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Exercises the engine settings screen and the fuel calculator under Robolectric: linked year,
 * model and carburettor choices, the paywall for an unpaid user, the oil-mix slider, both volume
 * units and the menu. Each test starts the app through TestScreens with the paid flag and shows a
 * fresh EngineConfigFragment.
 */
package com.jalvatec.yamahajettingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import androidx.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import com.jalvatec.yamahajettingpro.preferences3.FuelCalculatorDialog;
import com.jalvatec.yamahajettingpro.preferences3.MySeekBarOilMixPreference;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {

    /**
     * Mimics a user pick. The value is set only when the change listener accepts it, as the
     * preference screen does, so a refused pick leaves the stored value alone. Idling then runs
     * any posted work.
     */
    private static void choose(ListPreference list, String value) {
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
        TestScreens.idle();
    }

    @Test
    public void yearModelAndCarburettorFollowEachOtherForAPaidUser() {
        SharedPreferences prefs = TestScreens.startApp(true);
        EngineConfigFragment fragment = TestScreens.show(new EngineConfigFragment());
        ListPreference year = fragment.findPreference("yearPref");
        // The year list runs from 1990 to 2025.
        assertEquals("1990", year.getEntryValues()[0]);
        assertEquals("2025", year.getEntryValues()[year.getEntryValues().length - 1]);

        choose(year, "2019");
        assertEquals("2019", prefs.getString("yearPref", null));
        // Choosing the model fills the carburettor setting and its summary from the spec for the
        // 2019 YZ250.
        choose((ListPreference) fragment.modelPreference, "YZ250");
        assertEquals("Keihin PWK", prefs.getString("carbPref", null));
        assertEquals("Keihin PWK", fragment.carbPreference.getSummary().toString());

        choose((ListPreference) fragment.findPreference("fuelTypePref"), "E85");
        assertEquals("E85", prefs.getString("fuelTypePref", null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.E85),
                fragment.findPreference("fuelTypePref").getSummary().toString());
    }

    @Test
    public void anUnpaidUserGetsThePaywallAndKeepsTheFreeEngine() {
        SharedPreferences prefs = TestScreens.startApp(false);
        EngineConfigFragment fragment = TestScreens.show(new EngineConfigFragment());
        choose((ListPreference) fragment.findPreference("yearPref"), "2019");
        choose((ListPreference) fragment.modelPreference, "YZ85");
        // An unpaid user has both picks refused, so the stored year and model stay at 2011 and
        // YZ134. Together the two picks start the upsell screen only once.
        assertEquals("2011", prefs.getString("yearPref", null));
        assertEquals("YZ134", prefs.getString("modelPref", null));
        assertEquals(UpsellActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void oilMixSliderStoresHundredthsOfAPercent() {
        SharedPreferences prefs = TestScreens.startApp(false);
        EngineConfigFragment fragment = TestScreens.show(new EngineConfigFragment());
        MySeekBarOilMixPreference oilMix = fragment.findPreference("oilMixPref");
        // The value is in hundredths of a percent and is shown with the oil-to-petrol ratio (100 −
        // p) / p. The 3.0 % default gives 97 / 3 ≈ 32, and 500 gives 5.0 % with 95 / 5 = 19. The
        // slider spans 1 % to 10 % in steps of 0.1 %.
        assertEquals("1 : 32 (3.0 %)", oilMix.getSummary().toString());
        assertEquals("100..1000 by 10", oilMix.minValue + ".." + oilMix.maxValue + " by " + oilMix.keyIncrement);
        oilMix.setValue(500, true);
        assertEquals(500, prefs.getInt("oilMixPref", 0));
        assertEquals("1 : 19 (5.0 %)", oilMix.getSummary().toString());
    }

    @Test
    public void fuelCalculatorGivesTheOilForThePetrolInBothUnits() {
        SharedPreferences prefs = TestScreens.startApp(false);
        // The dialog is built on the application context. Its preferences are set before show so
        // that it reads and writes them.
        FuelCalculatorDialog calculator = new FuelCalculatorDialog(RuntimeEnvironment.getApplication());
        calculator.preferences = prefs;
        calculator.show();
        // 3 % oil in 10 l of petrol
        assertEquals("309.3", calculator.oilInput.getText().toString());

        // Oil is a share of the whole mix, so oil = petrol × p / (100 − p). At 3 %, 10 l gave
        // 10000 × 3 / 97 = 309.3 ml; slider position 40, shown as 5.0 %, gives 10000 × 5 / 95 =
        // 526.3 ml.
        calculator.mixSeekBar.setProgress(40);
        assertEquals(40, prefs.getInt("tools_oilMixOilPetrolSliderPositionPref", 0));
        assertEquals("5.0 %  (1 : 19)", calculator.mixResultLabel.getText().toString());
        assertEquals("526.3", calculator.oilInput.getText().toString());

        // US units: the petrol becomes gallons and the oil fluid ounces
        calculator.volumeUnitToggle.findViewById(R.id.layout).performClick();
        assertEquals("us", prefs.getString("tools_volumeUnitPref", null));
        // 10 l is about 2.64 US gallons, and 526.3 ml is about 17.8 US fluid ounces.
        assertEquals("2.6", calculator.petrolInput.getText().toString());
        assertEquals("17.8", calculator.oilInput.getText().toString());

        // A number still being typed, such as ".", counts as an empty field
        calculator.petrolInput.requestFocus();
        // Typing 1. and then deleting the 1 leaves a lone dot, which is stored as a petrol volume
        // of 0.
        calculator.petrolInput.setText("1.");
        calculator.petrolInput.getText().delete(0, 1);
        assertEquals(0f, prefs.getFloat("tools_volumePetrolPref", -1), 0);
        calculator.oilInput.requestFocus();
        calculator.oilInput.setText("1.");
        calculator.oilInput.getText().delete(0, 1);
        // The same lone dot in the oil field sets the petrol figure to 0.0.
        assertEquals("0.0", calculator.petrolInput.getText().toString());

        // Reopening keeps each mix type's own slider position
        calculator.dismiss();
        calculator.show();
        // Each mix type keeps its own stored slider position across a reopen, 40 and 67 here.
        assertEquals(40, prefs.getInt("tools_oilMixOilPetrolSliderPositionPref", 0));
        assertEquals(67, prefs.getInt("tools_oilMixPetrolOilSliderPositionPref", 0));
    }

    @Test
    public void menuOpensHelpAndMoreApps() {
        TestScreens.startApp(false);
        EngineConfigFragment fragment = TestScreens.show(new EngineConfigFragment());
        // Handled items return true, and the more item starts MoreAppsActivity. Share is not
        // handled by this fragment and returns false.
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.more)));
        assertEquals(MoreAppsActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.help)));
        assertFalse(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.share)));
    }
}

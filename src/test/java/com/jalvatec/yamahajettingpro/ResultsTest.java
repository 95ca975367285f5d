/*
 * Checks the results screen for one paid setup: 2019 YZ250, standard sea-level air, oil mix 250.
 * Each test hosts a fresh ResultsPagerFragment and reads the views of its jetting page and its air
 * lab page. It changes stored preferences and then asks the page to redraw.
 */
package com.jalvatec.yamahajettingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.results.AirlabResultsFragment;
import app.results.ResultsFragment;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {
    /**
     * The application's default shared preferences, as returned by startApp; tests edit them to
     * change what the pages compute.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // The edits below use commit, which writes at once, so every fragment a test creates
        // afterwards reads this setup.
        prefs = TestScreens.startApp(true);
        // A paid setup: 2019 YZ250, standard air at sea level
        prefs.edit().putString("yearPref", "2019").putString("modelPref", "YZ250").putString("tempValue", "15.0")
                .putString("presValue", "1013.25").putInt("humValue", 0).putInt("oilMixPref", 250).commit();
    }

    /**
     * findViewById on the ViewPager searches every page it currently holds and returns the first
     * match, so an id must not occur on two held pages.
     */
    private static String text(ResultsPagerFragment fragment, int id) {
        return ((TextView) fragment.viewPager.findViewById(id)).getText().toString();
    }

    @Test
    public void jettingPageShowsTheJettingOfTheStoredEngineAndWeather() {
        ResultsPagerFragment fragment = TestScreens.show(new ResultsPagerFragment());
        // The pager opens on page 1, the jetting page.
        assertEquals(1, fragment.viewPager.getCurrentItem());

        // At standard air and the reference oil mix the table's jetting comes out as it stands.
        assertEquals("170", text(fragment, R.id.mainJet));
        assertEquals("P1", text(fragment, R.id.needlePos));
        assertEquals("N3EW", text(fragment, R.id.needle));
        assertEquals("NGK BR8EG", text(fragment, R.id.spark));
        // Page 1 of the adapter is the ResultsFragment whose calculation holds the curve.
        assertNotNull(((ResultsFragment) fragment.pagerAdapter.getItem(1)).calculation.curve);

        // Thinner air (hot, high) takes a smaller main jet.
        prefs.edit().putString("tempValue", "35.0").putString("altitudeValue", "2000").commit();
        ((ResultsFragment) fragment.pagerAdapter.getItem(1)).updateResultsView();
        // The page is redrawn by calling updateResultsView after the commit. The new main jet is
        // only required to be below 170.
        assertTrue(Integer.parseInt(text(fragment, R.id.mainJet)) < 170);
    }

    @Test
    public void fineTuningSliderChangesTheJettingAndTheLabelResetsIt() {
        ResultsPagerFragment fragment = TestScreens.show(new ResultsPagerFragment());
        String mainJet = text(fragment, R.id.mainJet);
        SeekBar slider = fragment.viewPager.findViewById(R.id.fineTuningMainJet);

        // The listener is called directly with fromUser true, as a drag would call it. Progress
        // 150 is stored unchanged in fineTunningMainJetPref.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 150, true);
        assertEquals(150, prefs.getInt("fineTunningMainJetPref", 0));
        assertNotEquals(mainJet, text(fragment, R.id.mainJet));
        SeekBar idle = fragment.viewPager.findViewById(R.id.fineTuningIdleEmulsifier);
        shadowOf(idle).getOnSeekBarChangeListener().onProgressChanged(idle, 170, true);

        // A tap on the label sets both fine-tuning preferences back to 100. With them, the main
        // jet returns to the text read before any change.
        fragment.viewPager.findViewById(R.id.fineTuningLabel).performClick();
        assertEquals(100, prefs.getInt("fineTunningMainJetPref", 0));
        assertEquals(100, prefs.getInt("fineTunningIdleJetPref", 0));
        assertEquals(mainJet, text(fragment, R.id.mainJet));
    }

    @Test
    public void airLabPageShowsTheAirFiguresAndThePageIsKept() {
        ResultsPagerFragment fragment = TestScreens.show(new ResultsPagerFragment());
        fragment.viewPager.setCurrentItem(0);
        TestScreens.idle();
        // Turning to page 0 is saved in resultsTabPref, which the second fragment below reads so
        // it opens on the same page.
        assertEquals(0, prefs.getInt("resultsTabPref", -1));
        // At 15 ºC, 1013.25 hPa and dry air, the density is the standard sea-level 1.2250 kg/m3,
        // so each relative figure reads exactly 100.
        assertEquals("1.2250 kg/m3", ((TextView) fragment.viewPager.findViewById(R.id.airDensity)).getText().toString());
        assertEquals("100.00 %", text(fragment, R.id.RelativeDensity));
        assertEquals("100.00 %", text(fragment, R.id.RelativeHorsepower));
        assertEquals("100.000 %", text(fragment, R.id.DynoCorrection));

        // The cloud base is counted from the ground: 1000 m up, 20 ºC and 50 % put it 1308 m higher.
        prefs.edit().putString("altitudeValue", "1000").putString("tempValue", "20.0").putInt("humValue", 50).commit();
        ((AirlabResultsFragment) fragment.pagerAdapter.getItem(0)).updateWeatherViews();
        assertEquals("2308 m", text(fragment, R.id.CumulusCloudHeight));

        ResultsPagerFragment again = TestScreens.show(new ResultsPagerFragment());
        assertEquals(0, again.viewPager.getCurrentItem());
    }

    @Test
    public void menuOpensHelpAndSharesThePage() {
        ResultsPagerFragment fragment = TestScreens.show(new ResultsPagerFragment());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.help));
        Intent help = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        Intent chooser = shadowOf(fragment.getActivity()).getNextStartedActivity();
        // Intent.createChooser wraps the share intent, so the SEND intent is read from the
        // chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

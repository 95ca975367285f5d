/*
 * Starts MainActivity once, as the launcher would, and checks what a first start leaves behind:
 * the seeded default preferences, the bottom navigation with home selected and
 * ResultsPagerFragment as its shown destination, and a licence check that ends unfinished with the
 * retry dialog on screen.
 */
package com.jalvatec.yamahajettingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.format.LicenseChecker;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startSeedsDefaultsShowsHomeTabAndTheLicenceIsRefused() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric holds work posted to the main looper until it is idled. Without this, the
        // navigation and the licence dialog would not exist yet when the asserts run.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertTrue(prefs.getBoolean("appInitialized", false));
        assertEquals("mb", prefs.getString("pressPref", null));
        // The billing stand-in answers unpaid: the free engine is forced.
        assertFalse(prefs.getBoolean("isPurchased", true));
        assertEquals("2011", prefs.getString("yearPref", null));
        assertEquals("YZ134", prefs.getString("modelPref", null));

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals(4, nav.getMenu().size());
        assertEquals(R.id.navigation_home, nav.getSelectedItemId());
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment);
        // The primary navigation fragment of the NavHostFragment's child manager is the
        // destination currently on screen.
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue("home tab, got " + shown, shown instanceof ResultsPagerFragment);

        // No licensing service answers: the check reports RETRY and the retry dialog is shown.
        assertFalse(LicenseChecker.getInstance().callback.finished);
        // getLatestAlertDialog gives the most recently created AlertDialog, so any dialog created
        // after the licence one would make the message check fail.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.err_description), shadowOf(dialog).getMessage().toString());
    }
}

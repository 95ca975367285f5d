package com.jalvatec.yamahajettingpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Starts screens for tests, behind the licence check. */
final class TestScreens {
    private TestScreens() {
    }

    /**
     * Starts the app the way a user does, so that its defaults and MainActivity.instance exist.
     * The licence stand-in refuses, so the main screen goes no further; the screen under test is
     * hosted on its own. A paid start keeps the year and model that the test stores afterwards.
     */
    static SharedPreferences startApp(boolean paid) {
        // Only a test's own call makes the billing stand-in answer paid.
        com.revenuecat.purchases.Purchases.getSharedInstance().setTestEntitlement("pro", paid);
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static <F extends Fragment> F show(F fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the background work has shown a dialog other than the given one. */
    static Dialog awaitDialog(Dialog previous) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != previous && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog was shown");
    }
}

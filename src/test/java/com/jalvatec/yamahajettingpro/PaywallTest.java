/*
 * Drives two store screens. On the paywall, both the purchase and the skip button end without an
 * entitlement. In the list of recommended apps, a tapped row opens a store page.
 */
package com.jalvatec.yamahajettingpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    @Test
    public void paywallOffersTwoPricedPackagesAndContinueAndRestoreEndUnpaid() {
        // An unpaid start, so the app's default preferences exist before the paywall is built on
        // its own.
        TestScreens.startApp(false);
        UpsellActivity paywall = Robolectric.buildActivity(UpsellActivity.class).setup().get();
        TestScreens.idle();
        Button annual = paywall.findViewById(R.id.annual_purchase);
        Button lifetime = paywall.findViewById(R.id.unlimited_purchase);
        assertEquals("29.99 €", annual.getText().toString());
        assertEquals("59.99 €", lifetime.getText().toString());
        assertTrue(annual.isEnabled());

        // The click disables the purchase buttons at once. They are enabled again only after the
        // posted result has run, which the idle below lets happen.
        paywall.findViewById(R.id.upsell_continue).performClick();
        assertFalse(annual.isEnabled());
        TestScreens.idle();
        assertTrue(annual.isEnabled());
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        // startsWith rather than equals, so text placed after the resource string does not break
        // the check.
        assertTrue(shadowOf(failed).getMessage().toString()
                .startsWith(paywall.getString(R.string.subscription_something_wrong)));

        paywall.findViewById(R.id.skip).performClick();
        TestScreens.idle();
        assertEquals(paywall.getString(R.string.dont_have_active_subscription),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The no-subscription message leaves the paywall open; only the close button below
        // finishes it.
        assertFalse(paywall.isFinishing());

        paywall.findViewById(R.id.button_close).performClick();
        assertTrue(paywall.isFinishing());
    }

    @Test
    public void moreAppsListsTheRecommendedAppsAndATapOpensTheStore() throws Exception {
        MoreAppsActivity activity = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.ResultsList);
        // The rows arrive from background work. The loop idles and waits 20 ms up to 100 times,
        // about two seconds at most, and stops at the first non-empty count; if nothing arrives,
        // the assert below sees 0.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            TestScreens.idle();
            Thread.sleep(20);
        }
        assertEquals(3, list.getAdapter().getCount());
        // A measure and a layout make the ListView create its row views; before that, getChildAt
        // gives null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals("Tyre pressure helper",
                ((TextView) list.getChildAt(0).findViewById(R.id.MoreAppsRowAppTitleText)).getText().toString());

        // Taps the second row, position 1, whose store link is the one expected below.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.laptimer", store.getDataString());
    }
}

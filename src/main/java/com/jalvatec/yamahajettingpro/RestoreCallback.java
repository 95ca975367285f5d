/*
 * Receives the outcome of a purchase restore started by RestoreClickListener. On error it logs the
 * message, takes both package buttons out of the loading state and shows a failure dialog. On
 * success it stores the entitlement state and then either closes the paywall or, when no
 * entitlement is active, restores the buttons and tells the user. Dialogs go to the paywall while
 * it is still live, otherwise to MainActivity.instance, and are skipped when neither can show one.
 */
package com.jalvatec.yamahajettingpro;

import android.app.AlertDialog;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

public final class RestoreCallback implements ReceiveCustomerInfoCallback {
    public final RestoreClickListener listener;

    public RestoreCallback(RestoreClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(@NonNull PurchasesError error) {
        Log.e("Purchase Tester Java", error.getMessage());
        // The click listener disabled both buttons, so they are re-enabled here with their price
        // text from the tag.
        UpsellActivity.setButtonLoading(listener.activity.annualButton, false);
        UpsellActivity.setButtonLoading(listener.activity.lifetimeButton, false);
        AppCompatActivity activity = listener.activity;
        // Fall back to the main activity when this one is going away
        if (activity == null || activity.isFinishing()) {
            activity = MainActivity.instance;
            if (activity == null || activity.isFinishing())
                return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.subscription_something_wrong)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show();
    }

    @Override
    public void onReceived(@NonNull CustomerInfo customerInfo) {
        boolean isActive = UpsellActivity.applyEntitlements(listener.activity, customerInfo);
        AppCompatActivity activity = listener.activity;
        if (isActive) {
            // An active entitlement ends the paywall, and the buttons are left in the loading
            // state because the activity is closing.
            activity.finish();
        } else {
            UpsellActivity.setButtonLoading(listener.activity.annualButton, false);
            UpsellActivity.setButtonLoading(listener.activity.lifetimeButton, false);
            if (activity == null || activity.isFinishing()) {
                activity = MainActivity.instance;
                if (activity == null || activity.isFinishing())
                    return;
            }
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.dont_have_active_subscription)
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
    }
}

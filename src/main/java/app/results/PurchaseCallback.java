/*
 * Receives the store's answer to a purchase made from the paywall and acts on two things the
 * constructor takes together: the paywall activity and its buy button.
 * UpsellActivity.applyEntitlements decides from the new customer info whether the paywall can
 * close, and setButtonLoading takes the button out of its loading state.
 */
package app.results;

import android.app.AlertDialog;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.jalvatec.yamahajettingpro.R;
import com.jalvatec.yamahajettingpro.UpsellActivity;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.models.StoreTransaction;

/**
 * The result of a purchase started on the paywall: an active "pro" closes the paywall, anything
 * else gives the button back, with a message unless the user cancelled.
 */
public final class PurchaseCallback implements com.revenuecat.purchases.interfaces.PurchaseCallback {
    public final UpsellActivity activity;
    public final Button button;

    public PurchaseCallback(UpsellActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onCompleted(@NonNull StoreTransaction storeTransaction, @NonNull CustomerInfo customerInfo) {
        // A completed transaction is not enough on its own: the activity finishes only when
        // applyEntitlements accepts the customer info.
        if (UpsellActivity.applyEntitlements(activity, customerInfo)) {
            activity.finish();
        } else {
            UpsellActivity.setButtonLoading(button, false);
        }
    }

    @Override
    public void onError(@NonNull PurchasesError error, boolean userCancelled) {
        // The button is restored on both cancel and failure, so the user can try again.
        UpsellActivity.setButtonLoading(button, false);
        // No dialog is built on an activity that is already finishing.
        if (!userCancelled && !activity.isFinishing()) {
            new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.subscription_something_wrong) + "\n" + error.getMessage())
                    .setPositiveButton(android.R.string.ok, null)
                    .create()
                    .show();
        }
    }
}

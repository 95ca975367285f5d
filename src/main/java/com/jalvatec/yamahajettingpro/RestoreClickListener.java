/*
 * Starts a purchase restore when clicked: both package buttons show the loading text and are
 * disabled, and a RestoreCallback tied to this listener reports the result and re-enables them.
 */
package com.jalvatec.yamahajettingpro;

import android.view.View;

import com.revenuecat.purchases.Purchases;

public final class RestoreClickListener implements View.OnClickListener {
    public final UpsellActivity activity;

    public RestoreClickListener(UpsellActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UpsellActivity.setButtonLoading(activity.annualButton, true);
        UpsellActivity.setButtonLoading(activity.lifetimeButton, true);
        RestoreCallback callback = new RestoreCallback(this);
        Purchases.getSharedInstance().restorePurchases(callback);
    }
}

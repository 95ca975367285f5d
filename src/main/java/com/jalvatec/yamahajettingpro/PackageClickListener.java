package com.jalvatec.yamahajettingpro;

import android.view.View;
import android.widget.Button;

/**
 * Handles a tap on one of the paywall's package buttons. It redraws both buttons as unselected,
 * marks the tapped one as selected, records which one it was in the activity's selectedIndex, and
 * then starts the purchase of its package at once. The activity, button and package are fixed when
 * setupPackageButton creates the listener.
 */
public final class PackageClickListener implements View.OnClickListener {
    public final UpsellActivity activity;
    public final Button button;
    public final com.revenuecat.purchases.Package pkg;


    public PackageClickListener(Button button, UpsellActivity activity, com.revenuecat.purchases.Package pkg) {
        this.activity = activity;
        this.button = button;
        this.pkg = pkg;
    }

    @Override
    public void onClick(View v) {
        // Padding is read before each setBackgroundResource call and reapplied after it, because a
        // new background drawable can replace the view's padding.
        int paddingLeft = activity.annualButton.getPaddingLeft();
        int paddingTop = activity.annualButton.getPaddingTop();
        int paddingRight = activity.annualButton.getPaddingRight();
        int paddingBottom = activity.annualButton.getPaddingBottom();
        activity.annualButton.setBackgroundResource(R.drawable.button_violet_norm);
        activity.annualButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        paddingLeft = activity.lifetimeButton.getPaddingLeft();
        paddingTop = activity.lifetimeButton.getPaddingTop();
        paddingRight = activity.lifetimeButton.getPaddingRight();
        paddingBottom = activity.lifetimeButton.getPaddingBottom();
        activity.lifetimeButton.setBackgroundResource(R.drawable.button_violet_norm);
        activity.lifetimeButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        activity.annualButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ok_ic_empty,0);
        activity.lifetimeButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ok_ic_empty,0);

        button.setBackgroundResource(R.drawable.button_violet_pressed);
        // The chosen button gets the padding values read last, which are the lifetime button's.
        button.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        button.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ok_ic,0);

        // 0 marks the annual button and matches ZERO_INDEX in the continue handler; any other
        // button counts as lifetime (1).
        if (button == activity.annualButton) {
            activity.selectedIndex = 0;
        } else {
            activity.selectedIndex = 1;
        }

        UpsellActivity.startPurchase(button, activity, pkg);
    }
}

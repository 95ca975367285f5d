/*
 * Mirrors the "pro" entitlement from the Purchases customer info into the isPurchased preference.
 * Without an active entitlement it also resets yearPref and modelPref to fixed values. A failed
 * lookup finishes every activity in MainActivity's task.
 */
package com.jalvatec.yamahajettingpro;

import android.content.SharedPreferences;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

public final class PurchaseInfoCallback implements ReceiveCustomerInfoCallback {
    public final SharedPreferences prefs;

    public PurchaseInfoCallback(SharedPreferences preferences) {
        prefs = preferences;
    }

    @Override
    public final void onError(PurchasesError error) {
        MainActivity.instance.finishAffinity();
    }

    @Override
    public final void onReceived(CustomerInfo purchaserInfo) {
        final EntitlementInfo entitlement = purchaserInfo.getEntitlements().get("pro");
        final SharedPreferences.Editor editor = prefs.edit();
        if (entitlement != null && entitlement.isActive()) {
            // Grant user "pro" access
            editor.putBoolean("isPurchased", true);
        } else {
            editor.putBoolean("isPurchased", false);
            editor.putString("yearPref", "2011");
            editor.putString("modelPref", "YZ134");
        }
        // commit writes synchronously, so isPurchased is stored before onReceived returns.
        editor.commit();
    }
}

/*
 * Runs once per process start: configures the RevenueCat Purchases client, then saves a new
 * session id, "S_" plus current epoch milliseconds, under sessionIdPref.
 */
package com.jalvatec.yamahajettingpro;

import android.app.Application;
import android.preference.PreferenceManager;
import android.util.Log;

import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;

public class ApplicationController extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // Any Throwable from either step is logged and swallowed so startup goes on; a failed
        // configure also skips the session id.
        try {
            Purchases.configure(new PurchasesConfiguration.Builder(this, "REVENUECAT_API_KEY").build());
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("sessionIdPref", "S_" + System.currentTimeMillis()).commit();
        } catch (Throwable e) {
            Log.e("TuneApp", "Error in Application Controller: " + e);
        }
    }
}

/*
 * Hosts the app's bottom-navigation screens and keeps its shared preferences consistent. onCreate
 * seeds default preferences on first run, starts a license check, and registers the activity as a
 * preference listener. It then finds the NavController by walking up from the nav host view, wires
 * the action bar and bottom bar to it, and reselects the last saved tab. While the listener is
 * registered, any preference change outside three bookkeeping keys raises the
 * isSomethingShangedPref flag. onStart asks Purchases for the "pro" entitlement and stores the
 * result, and onDestroy unregisters the listener and tears down the license checker's connection.
 */
package com.jalvatec.yamahajettingpro;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import app.format.LicenseChecker;
import androidx.core.app.ActivityCompat;
import androidx.navigation.NavController;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

public class MainActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener{
	public SharedPreferences prefs = null;
	public AlertDialog alertDialog = null;
	/**
	 * Set to the newest activity in onCreate; onDestroy leaves it set.
	 */
	public static MainActivity instance = null;
	public boolean isPaywallShown = false;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// The defaults are seeded only while appInitialized is absent or false; the same batch
		// sets it to true, so later launches skip this block.
		if(!prefs.getBoolean("appInitialized", false)){
			SharedPreferences.Editor prefsEditor = prefs.edit();

			prefsEditor.putLong("lastUpdateTime", 0);
			prefsEditor.putString("yearPref", "2019");
			prefsEditor.putString("modelPref", "YZ250");
			// The id is a prefix plus the current epoch milliseconds, e.g. millis 12345 gives
			// "V_12345"; the session id at the next step is built the same way.
			prefsEditor.putString("installIdPref", "V_" + System.currentTimeMillis());
			prefsEditor.putString("sessionIdPref", "S_" + System.currentTimeMillis());
			prefsEditor.putInt("resultsTabPref", 1);
			prefsEditor.putInt("activeTabPref", R.id.navigation_home);
			prefsEditor.putBoolean("isSomethingShangedPref", false);

			prefsEditor.putInt("oilMixPref", 300);
			prefsEditor.putString("mixqualityTypePref", "AIR_FUEL_RATIO");
			prefsEditor.putString("fuelTypePref", "RON_98");

			prefsEditor.putString("weatherSourceTypePref", "AUTO");

			prefsEditor.putInt("fineTunningMainJetPref", 100);
			prefsEditor.putInt("fineTunningNeddlePref", 100);
			prefsEditor.putInt("fineTunningNeddlePosPref", 100);
			prefsEditor.putInt("fineTunningEmulsionTubePref", 100);
			prefsEditor.putInt("fineTunningThrottleValvePref", 100);
			prefsEditor.putInt("fineTunningIdleJetPref", 100);
			prefsEditor.putInt("fineTunningAirScrewPref", 100);

			prefsEditor.putString("presValue", "1013.0");
			prefsEditor.putString("presTempValue", "1013.0");
			prefsEditor.putString("pressPref", "mb");

			prefsEditor.putString("altitudeValue", "0");
			prefsEditor.putString("altitudeTempValue", "0");
			prefsEditor.putString("altitudePref", "m");

			prefsEditor.putInt("humValue", 50);
			prefsEditor.putInt("humTempValue", 50);

			prefsEditor.putString("locationNameValue", "Unknown location");
			prefsEditor.putString("locationNameTempValue", "Unknown location");

			prefsEditor.putString("tempValue", "20.0");
			prefsEditor.putString("tempTempValue", "20.0");
			prefsEditor.putString("tempPref", "ºC");

			prefsEditor.putBoolean("appInitialized", true);


			prefsEditor.putString("airDensityPref", "kg/m3");

			prefsEditor.putLong("lastUpdateTime", 0);
			prefsEditor.putString("presTempValue", "1013.0");
			prefsEditor.putString("altitudeTempValue", "0");
			prefsEditor.putInt("humTempValue", 50);
			prefsEditor.putString("locationNameTempValue", "Unknown location");
			prefsEditor.putString("tempTempValue", "20.0");

			prefsEditor.putString("tools_volumeUnitPref", "metric");


			prefsEditor.putString("altitudeTypePref", "QNH");

			prefsEditor.putFloat("tools_volumePetrolPref", (float)10);

			prefsEditor.putString("tools_mixTypePref", "oil:petrol");
			prefsEditor.putInt("tools_oilMixOilPetrolSliderPositionPref", 20);
			prefsEditor.putInt("tools_oilMixPetrolOilSliderPositionPref", 67);

			// commit writes synchronously and finishes before the listener is registered further
			// down, so seeding the defaults does not raise isSomethingShangedPref.
			prefsEditor.commit();
		} else if (prefs.getString("installIdPref", null) == null) {
			SharedPreferences.Editor prefsEditor = prefs.edit();
			prefsEditor.putString("installIdPref", "V_" + System.currentTimeMillis());
			prefsEditor.commit();
		}

		LicenseChecker.getInstance().checkLicense(this);

		// Registered after all default writes, so only later changes reach
		// onSharedPreferenceChanged.
		PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);


		final BottomNavigationView navView = findViewById(R.id.nav_view);

		// These four destinations count as top level, so the action bar shows no Up arrow on any
		// of them.
		final int[] TAB_ITEMS = new int[]{R.id.navigation_home, R.id.navigation_history, R.id.navigation_dashboard, R.id.navigation_notifications};

		final Set<Integer> topLevelDestIds = new HashSet<Integer>();
		for (int id: TAB_ITEMS) {
			topLevelDestIds.add(id);
		}
		final AppBarConfiguration topLevelDestinations = new AppBarConfiguration.Builder(topLevelDestIds).build();

		View view = null;
        final int navHostFragmentId = R.id.nav_host_fragment;
        // From API 28 the lookup goes through ActivityCompat.requireViewById. Below that findViewById is used, and a
        // missing view fails at once.
        if (Build.VERSION.SDK_INT >= 28) {
            view = ActivityCompat.requireViewById(MainActivity.this, navHostFragmentId);
        } else {
            view = findViewById(navHostFragmentId);
            if (view == null) {
                throw new IllegalArgumentException("ID does not reference a View inside this Activity");
            }
        }

		// walk up the view hierarchy until a NavController tag is found
		NavController navController = null;
        while (view != null) {
            // The navigation library stores the controller on the host view under this tag id,
            // either directly or wrapped in a WeakReference.
            Object data = view.getTag(androidx.navigation.R.id.nav_controller_view_tag);
            if (data instanceof WeakReference) {
                // A cleared WeakReference yields null here, and the loop then keeps climbing to
                // the parent.
                navController = (NavController)((WeakReference)data).get();
            } else if (data instanceof NavController) {
                navController = (NavController)data;
            } else {
                navController = null;
            }

            if (navController != null) {
                break;
            } else {
                ViewParent viewP = view.getParent();
                if (viewP instanceof View) {
                    view = (View)viewP;
                } else {
                    view = null;
                }
            }
        }

        // Reached when the walk runs out of View parents without finding a controller, so setup
        // cannot continue.
        if (navController == null) {
            throw new IllegalStateException("Activity " + MainActivity.this +" does not have a NavController set on " + navHostFragmentId);
        }

        NavigationUI.setupActionBarWithNavController(MainActivity.this, navController, topLevelDestinations);

        // The item listener also keeps the checked item on the current destination.
        NavigationUI.setupWithNavController(navView, navController);


		// The bottom-bar listener is installed first, so selecting the saved tab also navigates to
		// it; on first run the saved value is navigation_home.
		navView.setSelectedItemId(prefs.getInt("activeTabPref", R.id.navigation_home));

	}

    @Override
    public final void onDestroy() {
		super.onDestroy();
		// Unregistered before the license teardown, so no flag writes are triggered after this
		// point.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);

		// The unbind and the clearing of the field run under the object's lock; an
		// IllegalArgumentException from unbindService is swallowed so that quitting the looper
		// still happens.
		b4.b connection = LicenseChecker.getInstance().licenseChecker;
		if (connection != null) {
			synchronized (connection) {
				if (connection.a != null) {
					try {
						connection.c.unbindService(connection);
					} catch (IllegalArgumentException e) {
						// service was not bound
					}

					connection.a = null;
				}

				connection.e.getLooper().quit();
			}
		}
    }

    @Override
    public final void onSaveInstanceState(Bundle currentState) {
        final BottomNavigationView navView = findViewById(R.id.nav_view);
		// activeTabPref is one of the excluded keys, so saving the tab does not raise
		// isSomethingShangedPref; onCreate reads this value to reselect the tab.
		prefs.edit().putInt("activeTabPref", navView.getSelectedItemId()).commit();
		super.onSaveInstanceState(currentState);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String pref) {
    	// Every key except these three sets the flag. Excluding the flag's own key stops its write
    	// from calling this listener again.
    	if(!pref.equals("resultsTabPref") && !pref.equals("activeTabPref") && !pref.equals("isSomethingShangedPref")) {
			prefs.edit().putBoolean("isSomethingShangedPref", true).commit();
		}
    }

    @Override
	public final void onStart() {
		super.onStart();
		// The callback reads the "pro" entitlement; a null or inactive entitlement is treated the
		// same as no purchase.
		Purchases.getSharedInstance().getCustomerInfo(new ReceiveCustomerInfoCallback() {
			@Override
			public final void onReceived(CustomerInfo customerInfo) {
				EntitlementInfo entitlement = customerInfo.getEntitlements().get("pro");
				SharedPreferences.Editor prefsEditor;
				if (entitlement != null && entitlement.isActive()) {
					// User has access to pro content
					prefsEditor = prefs.edit();
					prefsEditor.putBoolean("isPurchased", true);
				}else{
					// User doesn't have access
					prefsEditor = prefs.edit();
					prefsEditor.putBoolean("isPurchased", false);

					// Without the entitlement the year and model are forced back to 2011 and
					// YZ134; because these keys are not excluded, the commit also sets
					// isSomethingShangedPref to true.
					prefsEditor.putString("yearPref", "2011");
					prefsEditor.putString("modelPref", "YZ134");
				}
				prefsEditor.commit();
			}

			@Override
			public final void onError(PurchasesError purchasesError) {
				// A failure to get customer info closes this activity and the ones below it in the
				// task.
				finishAffinity();
			}
		});
	}




}

/*
 * Builds the engine settings screen from the engineconfig preference XML and fills its year, model
 * and carburettor lists from JetSpecTable. onCreatePreferences shows the stored values, builds the
 * year and model entries, derives the carburettor from year and model, and attaches a listener to
 * each list. A model change is accepted only when the isPurchased flag is set; otherwise the
 * upsell activity opens, but only while MainActivity's isPaywallShown is false. An accepted change
 * resets the carburettor list to the one matching the new model and saves it. carbPreference and
 * modelPreference are the state shared between onCreatePreferences and ModelChangeListener.
 */
package com.jalvatec.yamahajettingpro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.results.ModelPreferenceListener;
import app.weather.EngineConfig;
import app.weather.JetSpecTable;
import app.format.LicenseChecker;
import app.format.PreferenceFormat;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class EngineConfigFragment extends PreferenceFragmentCompat {
    /**
     * Set in onCreatePreferences; ModelChangeListener later rewrites its single entry, value and
     * summary, so neither field may be used before preferences are created.
     */
    public Preference carbPreference;
    public Preference modelPreference;

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.toolbar_engine, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The cast assumes the parent's view is a LinearLayout; the engine layout is appended
        // below the preference list inside it.
        LinearLayout linearLayout = (LinearLayout) super.onCreateView(layoutInflater, viewGroup, bundle);
        linearLayout.addView(View.inflate(getContext(), R.layout.engine, null));
        return linearLayout;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Help and more open their activities and consume the event; any other item returns false
        // so it passes on to other handlers.
        int itemId = menuItem.getItemId();
        if (itemId != R.id.help) {
            if (itemId != R.id.more) {
                return false;
            }
            startActivity(new Intent(getContext(), MoreAppsActivity.class));
            return true;
        }
        startActivity(new Intent(getContext(), HelpActivity.class));
        return true;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The licence check runs after super.onStart(), on every start.
        LicenseChecker.getInstance().exitIfUnlicensed();
    }

    /**
     * Passes findEntryLabel's result for the new value to setSummary and always accepts the
     * change. The spark and mix listeners below do the same.
     */
    public final class FuelTypeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(PreferenceFormat.findEntryLabel((ListPreference) preference, newValue));
            return true;
        }
    }

    public final class MixQualityListener implements Preference.OnPreferenceChangeListener {
        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(PreferenceFormat.findEntryLabel((ListPreference) preference, newValue));
            return true;
        }
    }

    /**
     * Passes the raw new value to setSummary, with no label lookup.
     */
    public final class PlainSummaryListener implements Preference.OnPreferenceChangeListener {
        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(String.valueOf(newValue));
            return true;
        }
    }

    public final class SparkListener implements Preference.OnPreferenceChangeListener {
        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(PreferenceFormat.findEntryLabel((ListPreference) preference, newValue));
            return true;
        }
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String key) {
        // The XML must be loaded before the findPreference lookups below. Each key must exist in
        // engineconfig, or the casts and field writes fail.
        setPreferencesFromResource(R.xml.engineconfig, key);
        // Needed for onCreateOptionsMenu to be called, which inflates the toolbar_engine menu.
        setHasOptionsMenu(true);
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        Preference sparkPreference = findPreference("sparkPref");
        // Sets the summary from the stored value now, since the listener only fires on later
        // changes.
        PreferenceFormat.updateSummary((ListPreference) sparkPreference);
        sparkPreference.setOnPreferenceChangeListener(new SparkListener());
        Preference fuelTypePreference = findPreference("fuelTypePref");
        PreferenceFormat.updateSummary((ListPreference) fuelTypePreference);
        fuelTypePreference.setOnPreferenceChangeListener(new FuelTypeListener());
        Preference mixQualityPreference = findPreference("mixqualityTypePref");
        PreferenceFormat.updateSummary((ListPreference) mixQualityPreference);
        mixQualityPreference.setOnPreferenceChangeListener(new MixQualityListener());
        this.modelPreference = findPreference("modelPref");
        this.carbPreference = findPreference("carbPref");
        Preference yearPreference = findPreference("yearPref");
        HashMap<String, List<EngineConfig>> specsByYear = JetSpecTable.specsByYear;
        // Year keys are copied and sorted as strings, which for four-digit years matches numeric
        // order, e.g. {"2019","2006","2012"} becomes "2006","2012","2019"; the same array serves
        // as labels and values.
        String[] years = specsByYear.keySet().toArray(new String[specsByYear.keySet().size()]);
        Arrays.sort(years);
        ListPreference yearListPreference = (ListPreference) yearPreference;
        yearListPreference.setEntryValues(years);
        yearListPreference.setEntries(years);
        // An absent stored year defaults to "2019"; an empty one is left unselected here.
        String year = defaultSharedPreferences.getString("yearPref", "2019");
        if (year != null && year.length() > 0) {
            yearListPreference.setValue(year);
            yearPreference.setSummary(year);
        }
        // Year changes go to ModelPreferenceListener, which is given this fragment and the
        // preferences.
        yearPreference.setOnPreferenceChangeListener(new ModelPreferenceListener(this, defaultSharedPreferences));
        String model = defaultSharedPreferences.getString("modelPref", "YZ250");
        boolean hasCarb = false;
        // The model list is enabled only when a model is stored or defaulted to "YZ250"; otherwise
        // it stays disabled with no entries set here.
        boolean hasModel = model != null && model.length() > 0;
        this.modelPreference.setEnabled(hasModel);
        if (hasModel) {
            ((ListPreference) this.modelPreference).setValue(model);
            ((ListPreference) this.modelPreference).setSummary(model);
            // The model entries come from the stored year's list, so that year must be a key of
            // specsByYear; each EngineConfig adds its model name, in list order, as both entry and
            // value.
            List<EngineConfig> list = specsByYear.get(year);
            String[] models = new String[list.size()];
            Iterator<EngineConfig> iterator = list.iterator();
            int i = 0;
            while (iterator.hasNext()) {
                models[i] = iterator.next().model;
                i++;
            }
            ((ListPreference) this.modelPreference).setEntries(models);
            ((ListPreference) this.modelPreference).setEntryValues(models);
        }
        this.modelPreference.setOnPreferenceChangeListener(new ModelChangeListener());
        // A stored carburettor takes precedence; only when none is stored is it taken from the
        // spec for the year and model, and it stays null when findSpec finds none.
        String carb = defaultSharedPreferences.getString("carbPref", null);
        if (carb == null && model != null && year != null) {
            EngineConfig spec = JetSpecTable.findSpec(year, model);
            carb = spec != null ? spec.carburetor : null;
        }
        if (carb != null && carb.length() > 0) {
            hasCarb = true;
        }
        // With no carburettor the list is disabled and its entries are not set here.
        this.carbPreference.setEnabled(hasCarb);
        if (hasCarb) {
            ((ListPreference) this.carbPreference).setValue(carb);
            ((ListPreference) this.carbPreference).setSummary(carb);
            // The carburettor list holds exactly one entry, the spec's carburettor for the year
            // and model, whatever value was stored.
            String[] carbs = {JetSpecTable.findSpec(year, model).carburetor};
            ((ListPreference) this.carbPreference).setEntries(carbs);
            ((ListPreference) this.carbPreference).setEntryValues(carbs);
        }
        this.carbPreference.setOnPreferenceChangeListener(new PlainSummaryListener());
    }

    /**
     * Accepts a new model only for purchasers; on acceptance it rebuilds the carburettor list from
     * the spec and saves carbPref.
     */
    public final class ModelChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            EngineConfigFragment engineConfigFragment = EngineConfigFragment.this;
            FragmentActivity activity = engineConfigFragment.getActivity();
            // Rejects the change when the fragment is detached or its activity is closing, since
            // the activity's application context is needed below.
            if (activity == null || activity.isFinishing()) {
                return false;
            }
            // Without a true isPurchased flag the change is rejected, and returning false keeps
            // the old value; the flag on MainActivity.instance is set before starting the upsell,
            // so repeated attempts open it once.
            if (!PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("isPurchased", false)) {
                MainActivity mainActivity = MainActivity.instance;
                if (!mainActivity.isPaywallShown) {
                    mainActivity.isPaywallShown = true;
                    Context applicationContext = mainActivity.getApplicationContext();
                    Intent intent = new Intent(applicationContext, UpsellActivity.class);
                    // NEW_TASK is required because the activity is started from an application
                    // context rather than an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    applicationContext.startActivity(intent);
                }
                return false;
            }
            preference.setSummary(String.valueOf(newValue));
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
            // The year comes from saved preferences, not from the year list's pending state, and
            // findSpec must find a spec for that year and the new model.
            String[] carbs = {JetSpecTable.findSpec(defaultSharedPreferences.getString("yearPref", "2019"), (String) newValue).carburetor};
            engineConfigFragment.carbPreference.setEnabled(true);
            ((ListPreference) engineConfigFragment.carbPreference).setEntries(carbs);
            ((ListPreference) engineConfigFragment.carbPreference).setEntryValues(carbs);
            engineConfigFragment.carbPreference.setSummary(carbs[0]);
            ((ListPreference) engineConfigFragment.carbPreference).setValue(carbs[0]);
            // Writing carbPref here means the next onCreatePreferences reads it as the stored
            // carburettor instead of deriving it from the spec.
            defaultSharedPreferences.edit().putString("carbPref", carbs[0]).commit();
            return true;
        }
    }
}

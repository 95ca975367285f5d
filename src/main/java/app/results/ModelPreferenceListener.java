/*
 * Reacts to a change of the preference whose new value keys JetSpecTable.specsByYear. Unpurchased
 * users are sent to the upsell screen and the change is refused. Otherwise the model list is
 * rebuilt from the matching engine configs, keeping the stored model if it is offered and else
 * taking the first config's model. The carburetor list is then narrowed to that model's single
 * carburetor. Both choices are committed to preferences and mirrored into the fragment's
 * ListPreference widgets.
 */
package app.results;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import app.weather.EngineConfig;
import app.weather.JetSpecTable;

import com.jalvatec.yamahajettingpro.EngineConfigFragment;
import com.jalvatec.yamahajettingpro.MainActivity;
import com.jalvatec.yamahajettingpro.UpsellActivity;

import java.util.List;

public final class ModelPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final EngineConfigFragment fragment;
    public final SharedPreferences prefs;

    public ModelPreferenceListener(EngineConfigFragment fragment, SharedPreferences prefs) {
        this.fragment = fragment;
        this.prefs = prefs;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        FragmentActivity activity = this.fragment.getActivity();
        // Without a live activity the change is rejected, since the purchase check needs its
        // context.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (!PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("isPurchased", false)) {
            MainActivity mainActivity = MainActivity.instance;
            // The isPaywallShown flag opens the upsell at most once while it stays set; the change
            // is refused either way.
            if (!mainActivity.isPaywallShown) {
                mainActivity.isPaywallShown = true;
                Context context = mainActivity.getApplicationContext();
                Intent intent = new Intent(context, UpsellActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
            return false;
        }
        preference.setSummary(String.valueOf(newValue));
        // newValue must be a key of specsByYear. The order of its list becomes the order of the
        // model entries.
        List<EngineConfig> configs = JetSpecTable.specsByYear.get(newValue);
        String[] models = new String[configs.size()];
        String wantedModel = this.prefs.getString("modelPref", "YZ250");
        String sampleCarb = null;
        boolean modelFound = false;
        int i = 0;
        for (EngineConfig config : configs) {
            // Records every model name and, when it matches the stored model, that model's
            // carburetor. The loop does not stop at a match, so if a model name repeats, the last
            // match's carburetor wins.
            if (wantedModel.equals(models[i] = config.model)) {
                sampleCarb = config.carburetor;
                modelFound = true;
            }
            i++;
        }
        ((ListPreference) this.fragment.modelPreference).setEntries(models);
        ((ListPreference) this.fragment.modelPreference).setEntryValues(models);
        String defaultModel = wantedModel;
        String defaultCarb = sampleCarb;
        // Falls back to the first config when the stored model is not offered, so the list needs
        // at least one entry. For example, a stored YZ250 that is missing from the new list is
        // replaced by the first model and its carburetor.
        if (!modelFound) {
            defaultModel = configs.get(0).model;
            defaultCarb = configs.get(0).carburetor;
        }
        this.prefs.edit().putString("modelPref", defaultModel).commit();
        this.fragment.modelPreference.setEnabled(true);
        this.fragment.modelPreference.setSummary(defaultModel);
        ((ListPreference) this.fragment.modelPreference).setValue(defaultModel);
        // The carburetor preference is cleared before its list is rebuilt, so no value from the
        // previous model stays stored.
        this.prefs.edit().putString("carbPref", null).commit();
        String[] carbs = new String[1];
        carbs[0] = defaultCarb;
        ((ListPreference) this.fragment.carbPreference).setEntries(carbs);
        ((ListPreference) this.fragment.carbPreference).setEntryValues(carbs);
        this.fragment.carbPreference.setEnabled(true);
        this.fragment.carbPreference.setSummary(defaultCarb);
        ((ListPreference) this.fragment.carbPreference).setValue(defaultCarb);
        // Returning true lets the changed preference keep its new value.
        return true;
    }
}

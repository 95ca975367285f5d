/*
 * A checkbox preference whose icon opens a help screen. When a touch on the icon ends, it writes a
 * set of resource ids for the help text into the default shared preferences and then starts
 * HelpPreferenceActivity. For the key "sensorPref" it writes a title and a first text id and sets
 * every other slot to 0. For any other key the stored ids are left as they were, but the help
 * screen still opens.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceViewHolder;

import com.jalvatec.yamahajettingpro.HelpPreferenceActivity;
import com.jalvatec.yamahajettingpro.R;

public class CustomCheckBoxPreference extends CheckBoxPreference {

    public CustomCheckBoxPreference(Context context) {
        super(context);
    }

    public CustomCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // The lookup returns null when the bound layout has no icon view; in that case no touch
        // handling is attached.
        ImageView icon = (ImageView) holder.findViewById(android.R.id.icon);
        if (icon != null) {
            icon.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the finger lifting counts as a click. Because every action returns
                    // true, the icon consumes the whole gesture, so its own default touch handling
                    // never runs.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // icon clicked

                        final SharedPreferences.Editor prefEdit = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();

                        // The preference needs a key, because switching on a null String throws
                        // NullPointerException.
                        switch(getKey()) {
                            case "sensorPref":
                                prefEdit.putInt("selectedRecommendationTitleId", R.string.settings_sensor_title);
                                prefEdit.putInt("selectedRecommendationText1Id", R.string.pressure_sensor_changed);
                                // The unused slots are written as 0 so that ids left over from
                                // another preference's help are overwritten.
                                prefEdit.putInt("selectedRecommendationImage1Id", 0);
                                prefEdit.putInt("selectedRecommendationText2Id", 0);
                                prefEdit.putInt("selectedRecommendationImage2Id", 0);
                                prefEdit.putInt("selectedRecommendationText3Id", 0);
                                prefEdit.putInt("selectedRecommendationImage3Id", 0);
                                break;
                            case "":
                                break;
                        }

                        // commit() writes synchronously, so the ids are stored before the activity
                        // below is started.
                        prefEdit.commit();

                        getContext().startActivity(new Intent(getContext(), HelpPreferenceActivity.class));
                    }

                    return true;
                }
            });
        }
    }
}

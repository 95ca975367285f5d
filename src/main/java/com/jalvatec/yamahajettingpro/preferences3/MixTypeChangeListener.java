/*
 * Reacts to the mix-type toggle. It stores the new type, relabels the dialog, then converts the
 * stored slider position from the old scale to the new one. It moves the seek bar there and saves
 * the result under the new scale's key, so the same ratio stays selected.
 */
package com.jalvatec.yamahajettingpro.preferences3;

public final class MixTypeChangeListener implements com.jalvatec.yamahajettingpro.preferences3.MixTypeToggleButton.MixTypeListener {

    public final FuelCalculatorDialog dialog;
    public MixTypeChangeListener(FuelCalculatorDialog dialog) {
        this.dialog = dialog;
    }

    public final void onMixTypeChanged(String status) {
        // "No" selects oil:petrol; any other status selects petrol:oil.
        if (status.equals("No")) {
            dialog.preferences.edit().putString("tools_mixTypePref", "oil:petrol").commit();
        } else {
            dialog.preferences.edit().putString("tools_mixTypePref", "petrol:oil").commit();
        }
        dialog.updateRatioLabels();

        String mixType = dialog.preferences.getString("tools_mixTypePref", "oil:petrol"); // "oil:petrol" = default, or "petrol:oil"

        int progress, newProgress;
        if (mixType.equals("petrol:oil")) {
            // Convert the oil:petrol slider position to the petrol:oil scale.
            progress = dialog.preferences.getInt("tools_oilMixOilPetrolSliderPositionPref", 20);
            // Worked trace with the default position 20: ratio = 30/10 = 3.0, (100 - 3) / 3 =
            // 32.33, rounded to 32, so newProgress = 99 - 32 = 67, which is the petrol:oil
            // default.
            float ratio = (float)(progress + 10) / 10 ;
            newProgress = 99 - Math.round(((100 - ratio) / ratio));
            dialog.mixSeekBar.setProgress(newProgress);
            dialog.preferences.edit().putInt("tools_oilMixPetrolOilSliderPositionPref", newProgress).commit();
            dialog.updateRatioText(newProgress, mixType);
        } else {
            progress = dialog.preferences.getInt("tools_oilMixPetrolOilSliderPositionPref", 67);
            // Integer division, traced back: 67 gives 1000 / 33 = 30, minus 10 = 20, so the two
            // defaults map onto each other.
            newProgress = 1000 / (100 - progress) - 10;
            dialog.mixSeekBar.setProgress(newProgress);
            dialog.preferences.edit().putInt("tools_oilMixOilPetrolSliderPositionPref", newProgress).commit();
            dialog.updateRatioText(newProgress, mixType);
        }

    }

}

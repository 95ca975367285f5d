package com.jalvatec.yamahajettingpro.preferences3;

public final class MixTypeChangeListener implements com.jalvatec.yamahajettingpro.preferences3.MixTypeToggleButton.MixTypeListener {

    public final FuelCalculatorDialog fragment;
    public MixTypeChangeListener(FuelCalculatorDialog fragment) {
        this.fragment = fragment;
    }

    public final void onMixTypeChanged(String status) {
        // "No" means oil:petrol and any other status means petrol:oil, matching what the toggle
        // sends.
        if (status.equals("No")) {
            fragment.preferences.edit().putString("tools_mixTypePref", "oil:petrol").commit();
        } else {
            fragment.preferences.edit().putString("tools_mixTypePref", "petrol:oil").commit();
        }
        // The mix type is committed before setProgress below, because the seek listener files the
        // position under the saved type.
        fragment.updateRatioLabels();

        String mixType = fragment.preferences.getString("tools_mixTypePref", "oil:petrol"); // "oil:petrol" = default, or "petrol:oil"

        int progress, newProgress;
        if (mixType.equals("petrol:oil")) {
            // Convert the oil:petrol slider position to the petrol:oil scale.
            progress = fragment.preferences.getInt("tools_oilMixOilPetrolSliderPositionPref", 20);
            // Example: oil:petrol position 20 gives ratio 3.0, and 97/3 rounds to 32, so the
            // petrol:oil position is 67, the default used below.
            float ratio = (float)(progress + 10) / 10 ;
            newProgress = 99 - Math.round(((100 - ratio) / ratio));
            fragment.mixSeekBar.setProgress(newProgress);
            fragment.preferences.edit().putInt("tools_oilMixPetrolOilSliderPositionPref", newProgress).commit();
            fragment.updateRatioText(newProgress, mixType);
        } else {
            progress = fragment.preferences.getInt("tools_oilMixPetrolOilSliderPositionPref", 67);
            // The inverse uses integer division. Position 67 gives 1000/33 = 30, so 30 - 10 = 20.
            newProgress = 1000 / (100 - progress) - 10;
            fragment.mixSeekBar.setProgress(newProgress);
            fragment.preferences.edit().putInt("tools_oilMixOilPetrolSliderPositionPref", newProgress).commit();
            fragment.updateRatioText(newProgress, mixType);
        }

    }

}

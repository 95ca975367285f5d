package com.jalvatec.yamahajettingpro.preferences3;

import android.widget.SeekBar;

public final class MixSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final FuelCalculatorDialog fragment;
    public MixSeekBarListener(FuelCalculatorDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        FuelCalculatorDialog fragment = this.fragment;
        // Each mix type keeps its own slider position, so switching types does not overwrite the
        // other one.
        String mixType = fragment.preferences.getString("tools_mixTypePref", "oil:petrol"); // "oil:petrol" = default, or "petrol:oil"
        if (mixType.equals("oil:petrol")) {
            // There is no fromUser check, so programmatic setProgress calls are also stored here
            // under the mix type currently saved.
            fragment.preferences.edit().putInt("tools_oilMixOilPetrolSliderPositionPref", progress).commit();
        } else {
            fragment.preferences.edit().putInt("tools_oilMixPetrolOilSliderPositionPref", progress).commit();
        }

        fragment.updateRatioText(progress, mixType);
        fragment.updateOilRequired();
    }
}

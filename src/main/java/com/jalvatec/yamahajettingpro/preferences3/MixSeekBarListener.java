/*
 * Saves each move of the mix slider under the position key of the current mix type, then has the
 * shared FuelCalculatorDialog redraw the ratio text and recompute the oil needed. commit() writes
 * the position synchronously before the dialog is asked to update.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.widget.SeekBar;

public final class MixSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final FuelCalculatorDialog dialog;
    public MixSeekBarListener(FuelCalculatorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The mix type is read again on every change, so the position always goes to the key of
        // the scale now shown; any value other than "oil:petrol" uses the petrol:oil key.
        String mixType = dialog.preferences.getString("tools_mixTypePref", "oil:petrol"); // "oil:petrol" = default, or "petrol:oil"
        if (mixType.equals("oil:petrol")) {
            dialog.preferences.edit().putInt("tools_oilMixOilPetrolSliderPositionPref", progress).commit();
        } else {
            dialog.preferences.edit().putInt("tools_oilMixPetrolOilSliderPositionPref", progress).commit();
        }

        dialog.updateRatioText(progress, mixType);
        dialog.updateOilRequired();
    }
}

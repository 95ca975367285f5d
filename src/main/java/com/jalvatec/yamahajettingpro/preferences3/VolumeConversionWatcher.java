/*
 * Turns an oil amount typed into the dialog into the matching petrol volume at the dialog's
 * mixRatio and writes it into the petrol field. The oil is capped per unit first. It runs only
 * while the oil field has focus and stores nothing itself. Because the petrol field lacks focus
 * while it receives the result, the petrol field's watcher does not store or cap the value written
 * there.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.text.Editable;
import android.text.TextWatcher;

import app.format.PreferenceFormat;

public final class VolumeConversionWatcher implements TextWatcher {

    public final FuelCalculatorDialog dialog;
    public VolumeConversionWatcher(FuelCalculatorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (dialog.oilInput.hasFocus()) {
            float oilVolume = 0;
            // Text that cannot be parsed keeps oilVolume at 0, the same as an empty field.
            if (s.length() > 0) {
                try {
                    oilVolume = Float.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    // A number still being typed, such as ".", counts as an empty field.
                }

                // Limit the oil volume to the maximum of the selected unit.
                if (dialog.preferences.getString("tools_volumeUnitPref", "metric").equals("metric")) {
                    // No return follows the cap, unlike the petrol watcher. setText re-enters with
                    // 3092.8 and writes the petrol field, then this call continues with the capped
                    // value and writes it again with the same result.
                    if (oilVolume > 3092.8f) {
                        dialog.oilInput.setText("3092.8");
                        dialog.oilInput.setSelection(dialog.oilInput.getText().length());
                        oilVolume = 3092.8f;
                    }
                } else {
                    if (oilVolume > 105) {
                        dialog.oilInput.setText("105.0");
                        dialog.oilInput.setSelection(dialog.oilInput.getText().length());
                        oilVolume = 105f;
                    }
                }

            } else {
                oilVolume = 0;
            }
            // Petrol volume needed for the entered oil volume at the current mix ratio.
            if (dialog.preferences.getString("tools_volumeUnitPref", "metric").equals("metric")) {

                // mixResult is the oil-to-petrol fraction mixRatio / (100 - mixRatio). Example:
                // with a mixResult of 0.02, an oil value of 500 gives 500 / (0.02 × 1000) = 25.0
                // in the petrol field.
                final float mixResult = dialog.mixRatio / (100-dialog.mixRatio);
                float result = 0 ;
                // 1000 is millilitres per litre, so oil in millilitres yields petrol in litres.
                result = oilVolume/(mixResult*1000);
                dialog.petrolInput.setText(PreferenceFormat.formatFloat(1, result));
            } else  {
                final float mixResult =  dialog.mixRatio / (100 - dialog.mixRatio);
                float result = 0 ;
                // 128 is US fluid ounces per US gallon, so oil in fluid ounces yields petrol in US
                // gallons.
                result = oilVolume / (mixResult*128) ;
                dialog.petrolInput.setText(PreferenceFormat.formatFloat(1, result));

            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

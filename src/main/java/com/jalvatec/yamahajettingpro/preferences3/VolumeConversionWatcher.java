package com.jalvatec.yamahajettingpro.preferences3;

import android.text.Editable;
import android.text.TextWatcher;

import app.format.PreferenceFormat;

public final class VolumeConversionWatcher implements TextWatcher {

    public final FuelCalculatorDialog fragment;
    public VolumeConversionWatcher(FuelCalculatorDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        FuelCalculatorDialog fragment = this.fragment;
        // Only typing in oilInput triggers a conversion. This keeps petrolInput updates from
        // feeding back.
        if (fragment.oilInput.hasFocus()) {
            float value2 = 0;
            if (s.length() > 0) {
                try {
                    value2 = Float.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    // A number still being typed, such as ".", counts as an empty field.
                }

                // Limit the oil volume to the maximum of the selected unit.
                if (fragment.preferences.getString("tools_volumeUnitPref", "metric").equals("metric")) {
                    // Input over the cap is replaced, and the conversion below uses the capped
                    // value in the same pass.
                    if (value2 > 3092.8f) {
                        fragment.oilInput.setText("3092.8");
                        fragment.oilInput.setSelection(fragment.oilInput.getText().length());
                        value2 = 3092.8f;
                    }
                } else {
                    if (value2 > 105) {
                        fragment.oilInput.setText("105.0");
                        fragment.oilInput.setSelection(fragment.oilInput.getText().length());
                        value2 = 105f;
                    }
                }

            } else {
                value2 = 0;
            }
            // Petrol volume needed for the entered oil volume at the current mix ratio.
            if (fragment.preferences.getString("tools_volumeUnitPref", "metric").equals("metric")) {

                // Example: mixRatio 2 gives 2/98, about 0.0204, so 200 of oil gives 200 / 20.4,
                // about 9.8 of petrol.
                final float mixResult = fragment.mixRatio / (100-fragment.mixRatio);
                float result = 0 ;
                result = value2/(mixResult*1000);
                fragment.petrolInput.setText(PreferenceFormat.formatFloat(1, result));
            } else  {
                final float mixResult =  fragment.mixRatio / (100 - fragment.mixRatio);
                float result = 0 ;
                // The same ratio with 128 in place of 1000. mixRatio 2 and oil 105 give about
                // 40.2.
                result = value2 / (mixResult*128) ;
                fragment.petrolInput.setText(PreferenceFormat.formatFloat(1, result));

            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

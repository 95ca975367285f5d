/*
 * Caps the petrol volume typed into the dialog's field at 100 for metric and 26 for the other
 * unit. It stores the value as "tools_volumePetrolPref" and has the dialog recompute the oil
 * required. It acts only while the petrol field has focus. Text written into the field from
 * elsewhere, such as by the oil watcher while the oil field is focused, is neither capped nor
 * stored here.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

public final class PetrolVolumeWatcher implements TextWatcher {

    public final FuelCalculatorDialog dialog;
    public PetrolVolumeWatcher(FuelCalculatorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        if (dialog.petrolInput.hasFocus()) {
            SharedPreferences.Editor setting;
            // An empty field stores 0 rather than keeping the previous volume.
            if (s.length() > 0) {

                float value;
                try {
                    value = Float.valueOf(s.toString());
                } catch (NumberFormatException e) {
                    // A number still being typed, such as ".", counts as an empty field.
                    value = 0;
                }

                // Limit the petrol volume to the maximum of the selected unit.
                if (dialog.preferences.getString("tools_volumeUnitPref", "metric").equals("metric")) {
                    // Over the cap, setText re-enters this method with "100". That nested pass
                    // stores 100 and updates the oil, and the return skips storing the too-large
                    // value. Example: typing 150 ends with 100 both shown and saved.
                    if (value > 100) {
                        dialog.petrolInput.setText("100");
                        dialog.petrolInput.setSelection(dialog.petrolInput.getText().length());
                        return;
                    }
                } else {
                    if (value > 26) {
                        dialog.petrolInput.setText("26");
                        dialog.petrolInput.setSelection(dialog.petrolInput.getText().length());
                        return;
                    }
                }

                setting = dialog.preferences.edit().putFloat("tools_volumePetrolPref", value);
            } else {
                setting = dialog.preferences.edit().putFloat("tools_volumePetrolPref", 0);
            }
            // commit() is synchronous, so the new volume is written before updateOilRequired runs.
            setting.commit();
            dialog.updateOilRequired();
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}

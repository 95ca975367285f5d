/*
 * Handles the volume-unit toggle: "No" switches to metric and anything else to US. It stores the
 * unit, has the dialog apply it and converts the stored petrol volume by 3.785 litres per US
 * gallon. It then shows the converted volume and recomputes the oil.
 */
package com.jalvatec.yamahajettingpro.preferences3;

import app.format.PreferenceFormat;

public final class VolumeUnitListener implements VolumeUnitToggleButton.VolumeUnitToggleListener {

    public final FuelCalculatorDialog dialog;
    public VolumeUnitListener(FuelCalculatorDialog dialog) {
        this.dialog = dialog;
    }

    public final void onUnitChanged(String status) {
        float value = 0;
        if (status.equals("No")) {
            dialog.preferences.edit().putString("tools_volumeUnitPref", "metric").commit();
            dialog.applyVolumeUnit("metric");
            // US gallons to litres
            value = dialog.preferences.getFloat("tools_volumePetrolPref",  10.0f) * 3.785f;
            dialog.preferences.edit().putFloat("tools_volumePetrolPref", value).commit();
            // The full converted float is what is stored; the field only shows the formatted copy.
            dialog.petrolInput.setText(PreferenceFormat.formatFloat(1, value));
        } else {
            dialog.preferences.edit().putString("tools_volumeUnitPref", "us").commit();
            dialog.applyVolumeUnit("us");
            // Litres to US gallons
            value = dialog.preferences.getFloat("tools_volumePetrolPref",  10.0f) / 3.785f ;
            dialog.preferences.edit().putFloat("tools_volumePetrolPref", value).commit();

            dialog.petrolInput.setText(PreferenceFormat.formatFloat(1, value));
        }

        // Runs last, after both the unit and the converted volume are committed.
        dialog.updateOilRequired();
    }
}

package com.jalvatec.yamahajettingpro.preferences3;

import app.format.PreferenceFormat;

public final class VolumeUnitListener implements VolumeUnitToggleButton.VolumeUnitToggleListener {

    public final FuelCalculatorDialog fragment;
    public VolumeUnitListener(FuelCalculatorDialog fragment) {
        this.fragment = fragment;
    }

    public final void onUnitChanged(String status) {
        FuelCalculatorDialog fragment = this.fragment;
        float value = 0;
        // "No" means metric and any other status means US, matching the statuses
        // VolumeUnitToggleButton sends.
        if (status.equals("No")) {
            fragment.preferences.edit().putString("tools_volumeUnitPref", "metric").commit();
            fragment.applyVolumeUnit("metric");
            // US gallons to litres
            value = fragment.preferences.getFloat("tools_volumePetrolPref",  10.0f) * 3.785f;
            fragment.preferences.edit().putFloat("tools_volumePetrolPref", value).commit();
            // The field shows the converted amount only after it has been stored.
            fragment.petrolInput.setText(PreferenceFormat.formatFloat(1, value));
        } else {
            fragment.preferences.edit().putString("tools_volumeUnitPref", "us").commit();
            fragment.applyVolumeUnit("us");
            // Litres to US gallons
            value = fragment.preferences.getFloat("tools_volumePetrolPref",  10.0f) / 3.785f ;
            fragment.preferences.edit().putFloat("tools_volumePetrolPref", value).commit();

            fragment.petrolInput.setText(PreferenceFormat.formatFloat(1, value));
        }

        // Runs after both the unit and the volume are committed, so it sees the new values.
        fragment.updateOilRequired();
    }
}

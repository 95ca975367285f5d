package com.jalvatec.yamahajettingpro;

import android.location.Location;

import com.google.android.gms.location.LocationResult;

import java.util.List;

public final class WeatherLocationCallback extends c3.a_2 {

    public final WeatherFragment.LocationRequester owner;

    public WeatherLocationCallback(WeatherFragment.LocationRequester owner) {
        this.owner = owner;
    }

    // Keeps the first location received and stops further updates.
    @Override
    public final void a(LocationResult locationResult) {
        // A null result is ignored and leaves location unchanged.
        if (locationResult == null) {
            return;
        }
        for (Location location : (List<Location>) locationResult.c) {
            // Null entries are skipped, and the loop stops after the first non-null location.
            if (location != null) {
                owner.fragment.location = location;
                // The call on locationClient is skipped while either field is still null, but the
                // location is stored regardless.
                if (owner.fragment.locationClient != null && owner.fragment.locationCallback != null){
                    owner.fragment.locationClient.d(owner.fragment.locationCallback);
                }
                break;
            }
        }
    }
}

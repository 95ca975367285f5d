/*
 * Location callback for a weather fragment reached through owner.fragment. It stores a received
 * location in the fragment's location field and removes the fragment's locationCallback from its
 * location client.
 */
package com.jalvatec.yamahajettingpro;

import android.location.Location;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;


public final class WeatherLocationCallback extends LocationCallback {

    public final WeatherFragment.LocationRequester owner;

    public WeatherLocationCallback(WeatherFragment.LocationRequester owner) {
        this.owner = owner;
    }

    // Keeps the first location received and stops further updates.
    @Override
    public final void onLocationResult(LocationResult locationResult) {
        // A null result changes nothing and leaves updates running.
        if (locationResult == null) {
            return;
        }
        for (Location location : locationResult.getLocations()) {
            // Null entries are skipped, and the break keeps only the first non-null location;
            // updates are removed only when both the client and callback fields are set.
            if (location != null) {
                owner.fragment.location = location;
                if (owner.fragment.locationClient != null && owner.fragment.locationCallback != null){
                    owner.fragment.locationClient.removeLocationUpdates(owner.fragment.locationCallback);
                }
                break;
            }
        }
    }
}

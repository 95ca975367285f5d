/*
 * Builds a new address lookup task from the weather activity's currentLatLng on each run, stores
 * it in the activity's locationTask field, then executes it, so currentLatLng must be set before
 * this runs.
 */
package com.jalvatec.yamahajettingpro;

public final class LocationLoadRunnable implements Runnable {

    public final CustomLocationWeatherActivity weatherActivity;

    public LocationLoadRunnable(CustomLocationWeatherActivity weatherActivity) {
        this.weatherActivity = weatherActivity;
    }

    @Override
    public void run() {
        weatherActivity.locationTask = weatherActivity.new AddressLookupTask(weatherActivity.currentLatLng.latitude, weatherActivity.currentLatLng.longitude);
        this.weatherActivity.locationTask.execute();
    }
}

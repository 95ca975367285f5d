// Stand-in for Google Play services location (not on this machine): hands on to Android's LocationManager.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    private long interval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The stand-in asks every enabled provider, whatever the priority. */
    public LocationRequest setPriority(int priority) {
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    /** The app removes the updates itself once it has a fix. */
    public LocationRequest setExpirationDuration(long millis) {
        return this;
    }

    public long getInterval() {
        return interval;
    }
}

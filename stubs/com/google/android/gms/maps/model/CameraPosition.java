// Stand-in for Google Maps (a renderer and host program this machine lacks): the map keeps its camera target, markers and listeners as plain state.
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}

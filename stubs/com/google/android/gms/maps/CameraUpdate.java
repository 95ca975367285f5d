// Stand-in for Google Maps (a renderer and host program this machine lacks): the map keeps its camera target, markers and listeners as plain state.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}

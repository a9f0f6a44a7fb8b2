// Stand-in for Google Maps' CameraUpdate: Google Play services can't be had here; either a bounds+padding or a target(+zoom).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;
    final int padding;
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLngBounds bounds, int padding, LatLng target, Float zoom) {
        this.bounds = bounds;
        this.padding = padding;
        this.target = target;
        this.zoom = zoom;
    }
}

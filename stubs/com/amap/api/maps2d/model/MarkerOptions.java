// Stand-in for the AMap 2D map SDK: a marker's position and icon (nothing is drawn here).
package com.amap.api.maps2d.model;

public final class MarkerOptions {
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}

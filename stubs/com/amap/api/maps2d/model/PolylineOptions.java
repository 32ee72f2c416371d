// Stand-in for the AMap 2D map SDK: the points of a polyline (nothing is drawn here).
package com.amap.api.maps2d.model;

public final class PolylineOptions {
    public PolylineOptions add(LatLng... more) {
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }
}

// Stand-in for the AMap 2D map SDK: a geographic point (nothing is drawn here).
package com.amap.api.maps2d.model;

public final class LatLng {
    public LatLng(double latitude, double longitude) {
    }
}

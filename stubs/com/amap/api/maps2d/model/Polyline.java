// Stand-in for the AMap 2D map SDK: a polyline on the map (nothing is drawn here).
package com.amap.api.maps2d.model;

public final class Polyline {
    public void remove() {
    }
}

// Stand-in for the AMap 2D map SDK: a box holding some points (nothing is drawn here).
package com.amap.api.maps2d.model;

public final class LatLngBounds {
    public static final class Builder {
        public Builder include(LatLng point) {
            return this;
        }

        public LatLngBounds build() {
            return new LatLngBounds();
        }
    }
}

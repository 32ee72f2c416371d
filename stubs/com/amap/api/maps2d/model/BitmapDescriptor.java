// Stand-in for the AMap 2D map SDK: an icon (nothing is drawn here).
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}

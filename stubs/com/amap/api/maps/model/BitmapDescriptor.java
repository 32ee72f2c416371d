// Stand-in for the AMap 3D map SDK: an icon (nothing is drawn here).
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}

// Stand-in for the AMap 2D map SDK: a camera change (nothing is drawn here).
package com.amap.api.maps2d;

public final class CameraUpdate {
}

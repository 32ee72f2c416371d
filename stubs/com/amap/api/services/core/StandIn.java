// Not in the real SDK: what the AMap stand-ins (search and location) share: the configured position, the answer
// posted to the main looper, and the names, points and addresses made from the input instead of Gaode's service.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Locale;

public final class StandIn {
    public static final String CITY = "北京市";
    public static final String CITY_CODE = "010";
    private static final String[] GATES = {"", "东门", "西门"};

    // 系统属性 amap.location ("纬度,经度") 给出的位置, 默认天安门
    public static LatLonPoint here() {
        String[] p = System.getProperty("amap.location", "39.908692,116.397477").split(",");
        return new LatLonPoint(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()));
    }

    // 服务的回答总是稍后在主线程送达
    public static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static String street(LatLonPoint p) {
        return String.format(Locale.US, "附近 (%.4f,%.4f)", p.getLatitude(), p.getLongitude());
    }

    public static String address(LatLonPoint p) {
        return CITY + " " + street(p);
    }

    // 以 name 命名的至多三个地点, 位置由名字决定, 在 center 周围 radius 米内
    public static ArrayList<PoiItem> places(String name, LatLonPoint center, int radius, int count) {
        ArrayList<PoiItem> list = new ArrayList<>();
        double deg = radius / 111000.0;
        for (int i = 0; i < Math.min(count, GATES.length); i++) {
            String title = name + GATES[i];
            int h = title.hashCode();
            LatLonPoint p = new LatLonPoint(center.getLatitude() + deg * (h % 700) / 1000,
                    center.getLongitude() + deg * (h / 700 % 700) / 1000 / Math.cos(Math.toRadians(center.getLatitude())));
            PoiItem item = new PoiItem(Integer.toHexString(h), p, title, street(p));
            item.setCityName(CITY);
            list.add(item);
        }
        return list;
    }
}

// Stand-in for the AMap search SDK: a reverse-geocoding answer.
package com.amap.api.services.geocoder;

public class RegeocodeResult {
    private final RegeocodeAddress address;

    /**
     * The query is dropped in this stub, while AMap's result keeps it and returns it from
     * getRegeocodeQuery.
     */
    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}

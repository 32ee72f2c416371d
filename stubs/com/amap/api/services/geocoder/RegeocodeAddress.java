// Stand-in for the AMap search SDK: the address found for a point (the province of Beijing is the city itself).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final String cityCode;

    RegeocodeAddress(String formatAddress, String city, String cityCode) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.cityCode = cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    /**
     * Gives the city for every point in this stub, while AMap's class keeps the province as a
     * separate field.
     */
    public String getProvince() {
        return city;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}

package entity;

import java.io.Serializable;

/** 地点 (随 Intent 传递) */
public class MapEntity implements Serializable {
    private String name;
    private String address;
    private double lat;
    private double lng;
    private boolean shoucang; // 收藏地址

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public boolean isShoucang() { return shoucang; }
    public void setShoucang(boolean shoucang) { this.shoucang = shoucang; }
}

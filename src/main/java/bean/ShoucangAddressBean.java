package bean;

/** 常用地址 (users/user/get_my_address 的 data 元素) */
public class ShoucangAddressBean {
    private String id;
    private String address;
    private double longitude;
    private double latitude;
    private String status; // 2回家 3上班 4收藏
    private boolean select; // 本地选中状态

    public String getId() { return id; }
    public String getAddress() { return address; }
    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }
    public String getStatus() { return status; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}

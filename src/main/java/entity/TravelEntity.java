package entity;

/** 我的行程条目 */
public class TravelEntity {
    private String uid;
    private String user_status;
    private String id;
    private String departure_time;
    private String departure;
    private String destination;
    private int status;
    private String statusText;
    private boolean showHint;
    private String order_type; // 1网约车 3顺风车
    private String carpool_id;
    private boolean select; // 本地选中状态

    public void setUid(String uid) { this.uid = uid; }
    public void setUser_status(String user_status) { this.user_status = user_status; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDeparture_time() { return departure_time; }
    public void setDeparture_time(String departure_time) { this.departure_time = departure_time; }
    public String getDeparture() { return departure; }
    public void setDeparture(String departure) { this.departure = departure; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getStatusText() { return statusText; }
    public void setStatusText(String statusText) { this.statusText = statusText; }
    public boolean isShowHint() { return showHint; }
    public void setShowHint(boolean showHint) { this.showHint = showHint; }
    public String getOrder_type() { return order_type; }
    public void setOrder_type(String order_type) { this.order_type = order_type; }
    public String getCarpool_id() { return carpool_id; }
    public void setCarpool_id(String carpool_id) { this.carpool_id = carpool_id; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}

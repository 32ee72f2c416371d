package entity;

/** 车主行程条目 (乘客等待页) */
public class CarPoolingRows {
    private String avatar;
    private String realname;
    private String car_model;
    private String departure_time;
    private String departure;
    private String destination;
    private String left_seating_num;
    private String is_top;
    private String driver_id;

    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getRealname() { return realname; }
    public void setRealname(String realname) { this.realname = realname; }
    public String getCar_model() { return car_model; }
    public void setCar_model(String car_model) { this.car_model = car_model; }
    public String getDeparture_time() { return departure_time; }
    public void setDeparture_time(String departure_time) { this.departure_time = departure_time; }
    public String getDeparture() { return departure; }
    public void setDeparture(String departure) { this.departure = departure; }
    public String getDestination() { return destination; }
    public void setDestination(String destination) { this.destination = destination; }
    public String getLeft_seating_num() { return left_seating_num; }
    public void setLeft_seating_num(String left_seating_num) { this.left_seating_num = left_seating_num; }
    public String getIs_top() { return is_top; }
    public void setIs_top(String is_top) { this.is_top = is_top; }
    public String getDriver_id() { return driver_id; }
    public void setDriver_id(String driver_id) { this.driver_id = driver_id; }
}

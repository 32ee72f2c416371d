package bean;

/** 顺风车乘客当前订单 (ride/orders/current) */
public class UserCurrentOrderBean {
    private boolean code;
    private String msg;
    private DataBean data;

    public boolean isCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int status;
        private String id;
        private String order_type;
        private String departure;
        private String destination;
        private String departure_time;
        private String guest_num;
        // 司机信息
        private String avatar;
        private String realname;
        private String number; // 车牌号
        private String level_star;
        private String tel;
        private double dep_latitude;
        private double dep_longitude;
        private double des_latitude;
        private double des_longitude;

        public int getStatus() { return status; }
        public String getId() { return id; }
        public String getOrder_type() { return order_type; }
        public String getDeparture() { return departure; }
        public String getDestination() { return destination; }
        public String getDeparture_time() { return departure_time; }
        public String getGuest_num() { return guest_num; }
        public String getAvatar() { return avatar; }
        public String getRealname() { return realname; }
        public String getNumber() { return number; }
        public String getLevel_star() { return level_star; }
        public String getTel() { return tel; }
        public double getDep_latitude() { return dep_latitude; }
        public double getDep_longitude() { return dep_longitude; }
        public double getDes_latitude() { return des_latitude; }
        public double getDes_longitude() { return des_longitude; }
    }
}

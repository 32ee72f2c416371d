package bean;

import java.util.List;

/** 顺风车司机当前订单 (ride/driver/orders/current) */
public class DriverCurrentOrderBean {
    private boolean code;
    private DataBean data;

    public boolean isCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int status;
        private String id; // 行程id (carpool_id)
        private String driver_id;
        private String departure;
        private String destination;
        private String departure_time;
        private String left_seating_num;
        private List<UserOrdersBean> user_orders; // 乘客订单

        public int getStatus() { return status; }
        public String getId() { return id; }
        public String getDriver_id() { return driver_id; }
        public String getDeparture() { return departure; }
        public String getDestination() { return destination; }
        public String getDeparture_time() { return departure_time; }
        public String getLeft_seating_num() { return left_seating_num; }
        public List<UserOrdersBean> getUser_orders() { return user_orders; }

        public static class UserOrdersBean {
            private String order_id;
            private String order_status;
            private String nickname;
            private String username; // 乘客手机号
            private String avatar;
            private String departure_time;
            private String guest_num;
            private String departure;
            private String destination;
            private String dep_latitude;
            private String dep_longitude;

            public String getOrder_id() { return order_id; }
            public String getOrder_status() { return order_status; }
            public String getNickname() { return nickname; }
            public String getUsername() { return username; }
            public String getAvatar() { return avatar; }
            public String getDeparture_time() { return departure_time; }
            public String getGuest_num() { return guest_num; }
            public String getDeparture() { return departure; }
            public String getDestination() { return destination; }
            public String getDep_latitude() { return dep_latitude; }
            public String getDep_longitude() { return dep_longitude; }
        }
    }
}

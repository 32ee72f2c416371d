package bean;

import java.util.List;

/** 司机获取同路乘客列表 (ride/driver/orders/get_carpooling_user) */
public class GetCarPoolingListBean {
    private boolean code;
    private DataBean data;

    public boolean isCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private boolean has_more;
        private List<RowsBean> rows;

        public boolean isHas_more() { return has_more; }
        public List<RowsBean> getRows() { return rows; }

        public static class RowsBean {
            private String id;
            private String nickname;
            private String avatar;
            private String departure_time;
            private String guest_num;
            private String departure;
            private String destination;
            private String is_top; // 1 乘客顶置了司机
            private boolean check; // 本地选中状态

            public String getId() { return id; }
            public String getNickname() { return nickname; }
            public String getAvatar() { return avatar; }
            public String getDeparture_time() { return departure_time; }
            public String getGuest_num() { return guest_num; }
            public String getDeparture() { return departure; }
            public String getDestination() { return destination; }
            public String getIs_top() { return is_top; }
            public boolean isCheck() { return check; }
            public void setCheck(boolean check) { this.check = check; }
        }
    }
}

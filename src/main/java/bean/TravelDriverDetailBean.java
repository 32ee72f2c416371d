package bean;

import java.util.List;

/** 顺风车司机订单详情 (orders/get/carpool_detail) */
public class TravelDriverDetailBean {
    private boolean code;
    private DataBean data;

    public boolean isCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String order_time;
        private String departure;
        private String destination;
        private String status;
        private List<UserOrdersBean> user_orders;

        public String getOrder_time() { return order_time; }
        public String getDeparture() { return departure; }
        public String getDestination() { return destination; }
        public String getStatus() { return status; }
        public List<UserOrdersBean> getUser_orders() { return user_orders; }

        public static class UserOrdersBean {
            private String avatar;
            private String realname;
            private String order_amount;
            private AssessmentBean assessment; // 乘客评价, 可为空

            public String getAvatar() { return avatar; }
            public String getRealname() { return realname; }
            public String getOrder_amount() { return order_amount; }
            public AssessmentBean getAssessment() { return assessment; }

            public static class AssessmentBean {
                private String content;
                private double star;

                public String getContent() { return content; }
                public double getStar() { return star; }
            }
        }
    }
}

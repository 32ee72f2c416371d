package bean;

/** 司机发布行程 (ride/driver/orders/add): data.data.carpool_id */
public class DriverSendOrder {
    private boolean code;
    private String msg;
    private DataBeanX data;

    public boolean isCode() { return code; }
    public String getMsg() { return msg; }
    public DataBeanX getData() { return data; }

    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() { return data; }

        public static class DataBean {
            private String carpool_id;

            public String getCarpool_id() { return carpool_id; }
        }
    }
}

package bean;

/** 切换角色 (system/ride_role_switch) */
public class RideRoleSwitchBean {
    private boolean code;
    private String msg;
    private DataBean data;

    public boolean isCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private int seating_num;
        private String driver_id;
        private String next_action;

        public int getSeating_num() { return seating_num; }
        public String getDriver_id() { return driver_id; }
        public String getNext_action() { return next_action; }
    }
}

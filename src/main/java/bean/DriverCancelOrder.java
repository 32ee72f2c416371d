package bean;

/** 司机取消行程 */
public class DriverCancelOrder {
    private boolean code;
    private String msg;

    public boolean isCode() { return code; }
    public String getMsg() { return msg; }
}

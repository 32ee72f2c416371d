package bean;

/** 通用状态返回 */
public class CommonStatusBean {
    private boolean code;
    private String msg;

    public boolean isCode() { return code; }
    public String getMsg() { return msg; }
}

package bean;

/** 极光自定义消息 */
public class JPushBean {
    private int code;
    private String order_id;

    public int getCode() { return code; }
    public String getOrder_id() { return order_id; }
}

package bean;

/** 乘客拒绝支付 */
public class UserNoPayOrderEvent {
    private String order_id;

    public UserNoPayOrderEvent(String order_id) { this.order_id = order_id; }

    public String getOrder_id() { return order_id; }
}

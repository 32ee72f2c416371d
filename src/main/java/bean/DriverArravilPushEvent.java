package bean;

/** 顺风车:司机点击到达目的地 */
public class DriverArravilPushEvent {
    private String order_id;

    public DriverArravilPushEvent(String order_id) { this.order_id = order_id; }

    public String getOrder_id() { return order_id; }
}

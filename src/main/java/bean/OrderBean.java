package bean;

/** 待删除的订单 */
public class OrderBean {
    private String order_id;
    private String carpool_id;
    private int status;

    public OrderBean(String order_id, String carpool_id, int status) {
        this.order_id = order_id;
        this.carpool_id = carpool_id;
        this.status = status;
    }

    public String getOrder_id() { return order_id; }
    public String getCarpool_id() { return carpool_id; }
    public int getStatus() { return status; }
}

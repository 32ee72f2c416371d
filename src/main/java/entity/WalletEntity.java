package entity;

/** 优惠券 */
public class WalletEntity {
    private String id;
    private String coupon_code;
    private String amount;
    private String failure_time;
    private String title;
    private String remark;
    private String failure_time_convert; // 有效期至：yyyy-MM-dd

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public void setCoupon_code(String coupon_code) { this.coupon_code = coupon_code; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public void setFailure_time(String failure_time) { this.failure_time = failure_time; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getFailure_time_convert() { return failure_time_convert; }
    public void setFailure_time_convert(String failure_time_convert) { this.failure_time_convert = failure_time_convert; }
}

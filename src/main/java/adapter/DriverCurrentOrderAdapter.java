/*
 * Binds a driver's current passenger orders, showing status-specific controls per row and routing
 * actions back to the screen through a Handler. convert fills the common text fields, hides every
 * status control, then reveals only those that match order_status and attaches their click
 * listeners. Clicks post Messages whose arg1 tells the handler which action was chosen, with a
 * Bundle in obj as payload. The phone button instead opens a dialog directly.
 */
package adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import bean.DriverCurrentOrderBean;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.style.Mdialog;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

import net.quanorel.user.R;

import utils.DateUtils;

public class DriverCurrentOrderAdapter extends EasyLVAdapter<DriverCurrentOrderBean.DataBean.UserOrdersBean> {

    private ImageLoader instance;
    /**
     * Receives the action Messages: arg1 1 carries an order_id, and arg1 0 carries departure
     * coordinates.
     */
    private Handler handler;

    public DriverCurrentOrderAdapter(Context context, List<DriverCurrentOrderBean.DataBean.UserOrdersBean> dataList, Handler handler) {
        super(context, dataList, R.layout.adapter_driver_current_order);
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
        instance = ImageLoader.getInstance();
        instance.init(configuration);
        this.handler = handler;
    }

    @Override
    public void convert(EasyLVHolder holder, int position, final DriverCurrentOrderBean.DataBean.UserOrdersBean rowsBean) {
        holder.setText(R.id.tv_name, "" + rowsBean.getNickname());
        // The departure time is passed to DateUtils.dateHasTime as a string; the "" + turns a null
        // value into "null" rather than throwing.
        holder.setText(R.id.tv_time, DateUtils.dateHasTime("" + rowsBean.getDeparture_time()));
        holder.setText(R.id.tv_zuowei, rowsBean.getGuest_num() + "人乘车");
        holder.setText(R.id.tv_start_addr, "" + rowsBean.getDeparture());
        holder.setText(R.id.tv_end_text, "" + rowsBean.getDestination());
        //按订单状态显示对应控件, 复用的行先全部隐藏
        holder.setVisible(R.id.ll_wait_receive, View.GONE).setVisible(R.id.tv_up_car, View.GONE).setVisible(R.id.tv_wait_Pay, View.GONE)
                .setVisible(R.id.btn_mobile, View.GONE).setVisible(R.id.ll_go_receive, View.GONE).setVisible(R.id.tv_go, View.GONE);
        // Status codes 1, 3, 5, 6 and 10 each reveal their own controls; any other value leaves
        // all of them hidden.
        switch (rowsBean.getOrder_status()) {
            case "1":
                holder.getView(R.id.ll_wait_receive).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_wait_receive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = Message.obtain();
                        Bundle bundle = new Bundle();
                        // The id is converted to a string so the receiver reads it with getString.
                        bundle.putString("order_id", rowsBean.getOrder_id() + "");
                        // arg1 1 marks this as the order_id action, distinct from the coordinate
                        // action below.
                        message.arg1 = 1;
                        message.obj = bundle;
                        handler.sendMessage(message);
                    }
                });
                break;
            case "3":
                holder.getView(R.id.tv_up_car).setVisibility(View.VISIBLE);
                break;
            case "5":
                holder.getView(R.id.tv_wait_Pay).setVisibility(View.VISIBLE);
                break;
            case "6":
                // Status 6 is the only case with two controls: the phone button and the pickup
                // link.
                holder.getView(R.id.btn_mobile).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_go_receive).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_go_receive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message message = Message.obtain();
                        // arg1 0 marks the coordinate message; lat and lng are the departure point
                        // as strings.
                        message.arg1 = 0;
                        Bundle bundle = new Bundle();
                        bundle.putString("lat", rowsBean.getDep_latitude());
                        bundle.putString("lng", rowsBean.getDep_longitude());
                        message.obj = bundle;
                        handler.sendMessage(message);
                    }
                });
                holder.getView(R.id.btn_mobile).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the phone dialog with the order's username, using the adapter's
                        // context.
                        Mdialog.showPhoneDialog(mContext, "" + rowsBean.getUsername());
                    }
                });
                break;
            case "10":
                holder.getView(R.id.tv_go).setVisibility(View.VISIBLE);
                break;
        }
        ImageView iv_head = (ImageView) holder.getView(R.id.ci_head_img);
        // The placeholder shows while the avatar loads; a null avatar is turned into the string
        // "null" here.
        Glide.with(mContext).load("" + rowsBean.getAvatar()).placeholder(R.drawable.driver).into(iv_head);
    }
}

/*
 * Lists passengers' carpool requests for a driver, each with a checkbox to pick them, and warns
 * through a Handler when the picked passengers need more seats than countPeople. Selection state
 * lives on each RowsBean, so it survives row recycling. convert rebinds the checkbox from isCheck
 * before attaching a listener for the current bean. The listener only writes the bean and reports
 * overflow; it does not undo the check, leaving that to whoever handles the message.
 */
package adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import bean.GetCarPoolingListBean;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.view.circularimg.CircularImage;
import com.yuyh.easyadapter.abslistview.EasyLVAdapter;
import com.yuyh.easyadapter.abslistview.EasyLVHolder;

import java.util.List;

import net.quanorel.user.R;

import utils.DateUtils;

public class DriverCallOrderAdapter extends EasyLVAdapter<GetCarPoolingListBean.DataBean.RowsBean> {

    private ImageLoader instance;
    private Handler handler;
    /**
     * Seat capacity that the summed guest_num of all checked rows is compared against.
     */
    private int countPeople;

    public DriverCallOrderAdapter(Context context, List<GetCarPoolingListBean.DataBean.RowsBean> dataList, Handler handler, int countPeople) {
        super(context, dataList, R.layout.adapter_carpooling);
        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(context);
        instance = ImageLoader.getInstance();
        instance.init(configuration);
        this.handler = handler;
        this.countPeople = countPeople;
    }

    @Override
    public void convert(EasyLVHolder holder, final int position, final GetCarPoolingListBean.DataBean.RowsBean rowsBean) {
        holder.setText(R.id.tv_name, "" + rowsBean.getNickname());
        holder.setText(R.id.tv_time, DateUtils.dateHasTime("" + rowsBean.getDeparture_time()));
        holder.setText(R.id.tv_zuowei, rowsBean.getGuest_num() + "人乘车");
        holder.setText(R.id.tv_start_addr, "" + rowsBean.getDeparture());
        holder.setText(R.id.tv_end_text, "" + rowsBean.getDestination());
        // Shows the selection checkbox in the shared row layout.
        holder.setVisible(R.id.cb_select, View.VISIBLE);

        final CheckBox checkBox = (CheckBox) holder.getView(R.id.cb_select);
        final CircularImage avatar = (CircularImage) holder.getView(R.id.ci_head_img);

        if (rowsBean.getAvatar() != null && !rowsBean.getAvatar().equals("null")) {
            //有头像时加载头像
            instance.displayImage(rowsBean.getAvatar(), avatar);
        } else {
            //否则加载默认头像
            instance.displayImage("drawable://" + R.drawable.defult_head, avatar);
        }
        checkBox.setOnCheckedChangeListener(null);//复用的行还挂着上一位乘客的监听
        // Restores the bean's own state on a recycled view; it must come after the listener reset
        // so that it triggers no listener.
        checkBox.setChecked(rowsBean.isCheck());

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The state is stored on the bean first so that the sum below already includes
                // this row.
                rowsBean.setCheck(isChecked);
                if (isChecked) {
                    //如果选择
                    int total_count = 0;
                    // Every row's guest_num is parsed, checked or not, so each must be an integer
                    // string or parseInt throws. Example: with countPeople 3, two checked rows of
                    // 2 guests each give 4 > 3 and send the message.
                    for (int i = 0; i < getCount(); i++) {
                        GetCarPoolingListBean.DataBean.RowsBean data = getData(i);
                        int guest_num = Integer.parseInt(data.getGuest_num());
                        if (data.isCheck()) {
                            total_count = total_count + guest_num;
                        }
                    }
                    //如果超出
                    if (total_count > countPeople) {
                        Message obtain = Message.obtain();
                        // The message carries the "no_enough" marker and the position of the row
                        // that pushed the total over the limit.
                        obtain.obj = "no_enough";
                        obtain.arg1 = position;
                        handler.sendMessage(obtain);
                    }
                }
            }
        });

        CheckBox cb_xialian = (CheckBox) holder.getView(R.id.cb_xialian);
        // The is_top flag is shown read-only, so the user cannot toggle it here.
        cb_xialian.setClickable(false);
        if (rowsBean.getIs_top().equals("1")) {
            cb_xialian.setChecked(true);
        } else {
            cb_xialian.setChecked(false);
        }
    }
}

/*
 * Shows the details of a carpool trip from the driver's side. onCreateView reads carpool_id from
 * the launching intent and shows a loading dialog that cannot be cancelled. initData requests the
 * trip with that id, with this activity as the callback. Both success and fail close the dialog.
 * success parses the JSON with Gson and fills the date, route, status and passenger list. The
 * title's right button opens the complaint screen for driver_id.
 */
package net.quanorel.user.driver;

import adapter.TravelDriverAdapter;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.TravelDriverDetailBean;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tools.UsualTools;

import connect.OrderConnect;

import java.util.List;

import net.quanorel.user.PayActivity;
import net.quanorel.user.R;
import net.quanorel.user.evaluate.ComplainActivity;
import net.quanorel.user.evaluate.EvaluateActivity;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.Utils;

import utils.DateUtils;
import utils.LoadingDialog;

public class TravelDriverDetailActivity extends MyActivity implements MHttpUtils.HttpCallback {

    /**
     * carpool_id selects the trip to load; driver_id, order_id, fee and status are what the jump
     * methods below put into their bundles.
     */
    private String carpool_id, tel, driver_id, order_id;
    private int status;
    private double fee;
    private LoadingDialog mDialog;

    @Bind(R.id.lv) ListView lv;
    @Bind(R.id.time_text) TextView tv_time;//订单日期
    @Bind(R.id.order_type) TextView order_type;//订单类型
    @Bind(R.id.start_text) TextView start_text;//起点
    @Bind(R.id.end_text) TextView end_text;//终点
    @Bind(R.id.status_text) TextView status_text;//行程状态
    @Bind(R.id.ll_layout) LinearLayout ll_layout;
    @Bind(R.id.layout_user_imf) LinearLayout layout_user_imf;//乘客信息布局
    @Bind(R.id.driver_layout_hint) RelativeLayout driver_layout_hint;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_travel_driver_detail);
        ButterKnife.bind(this);

        // If the extra is missing, this is null and is sent to the request unchanged.
        carpool_id = getIntent().getStringExtra("carpool_id");

        mDialog = new LoadingDialog(this, "正在加载中...");
        // The dialog cannot be cancelled, so only a success or fail callback closes it.
        mDialog.setCancelable(false);
        mDialog.show();
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("行程详情");
   }

    @Override
    public void initData() {
       // Relies on carpool_id, which onCreateView sets, so that must run first.
       OrderConnect.getOrderDriverDetail(this, carpool_id, this);
    }

    @Override
    public void setSpecialListener() {

    }

    @OnClick(R.id.title_right_btn)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:      //投诉
                jumpToComplainActivity();
                break;
        }
        // Every click still reaches the base class after the local switch.
        super.onClick(v);
    }

    private void jumpToEvaluateActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        // Request code 9 tags the result that comes back from the evaluation screen.
        UsualTools.jumpActivityForResult(this, EvaluateActivity.class, bundle, 9);
    }

    private void jumpToComplainActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("driver_id", driver_id);
        UsualTools.jumpActivity(this, ComplainActivity.class, bundle);  //投诉
    }

    private void jumpToPayActivity() {
        Bundle bundle = new Bundle();
        bundle.putDouble("fee", fee);
        bundle.putString("order_id", order_id);
        bundle.putInt("status", status);
        // Request code 8 tags the result from the payment screen, which is given the fee, the
        // order id and the status.
        UsualTools.jumpActivityForResult(this, PayActivity.class, bundle, 8);
    }

    @Override
    public void success(int requestCode, String result) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        switch (requestCode){
            // Only the driver-detail request is handled here; any other code only closes the
            // dialog.
            case OrderConnect.OLDER_DRIVER_DETAIL:
                Log.i("dali", "http顺风车司机订单详情:" + result);
                Gson gson = new Gson();
                TravelDriverDetailBean travelDriverDetailBean = gson.fromJson(result, TravelDriverDetailBean.class);
                // A null bean, or a false code, leaves ll_layout and every field exactly as the
                // layout defines them.
                if (travelDriverDetailBean!=null && travelDriverDetailBean.isCode()){
                    ll_layout.setVisibility(View.VISIBLE);
                    tv_time.setText(DateUtils.dateHasTime(travelDriverDetailBean.getData().getOrder_time()));
                    order_type.setText("顺风车-司机");

                    start_text.setText(travelDriverDetailBean.getData().getDeparture());
                    end_text.setText(travelDriverDetailBean.getData().getDestination());
                    // The status is sent as a string and has to parse as an integer;
                    // Integer.parseInt throws on any other text, and nothing here catches it.
                    String status_text1 = Utils.getStatusText(Integer.parseInt(travelDriverDetailBean.getData().getStatus()));
                    status_text.setText(status_text1);
                    // Status "0" hides the passenger info block and shows the driver hint instead;
                    // any other status leaves both views as they are.
                    if (travelDriverDetailBean.getData().getStatus().equals("0")){
                        layout_user_imf.setVisibility(View.GONE);
                        driver_layout_hint.setVisibility(View.VISIBLE);
                    }
                    List<TravelDriverDetailBean.DataBean.UserOrdersBean> user_orders = travelDriverDetailBean.getData().getUser_orders();
                    // The passenger list adapter is set for every status, including "0".
                    lv.setAdapter(new TravelDriverAdapter(this, user_orders));
                }
                break;
        }
    }
    @Override
    public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        UsualTools.showNetErrorToast(this);
    }
}

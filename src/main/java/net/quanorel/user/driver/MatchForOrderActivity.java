/*
 * Shows the passengers matched to a driver's carpool trip, lets the driver tick passengers and
 * confirm them, or cancel the trip, and offers a side drawer to personal pages. Trip details
 * (start, destination, time, seats left) come from the driverCurrentOrder request and the
 * passenger rows from getCarpoolingUser; both answer through success or fail, keyed by request
 * code. The list field is shared with the adapter: every refresh clears it and success appends
 * rows into it. EventBus events refresh the list or close the screen, and the adapter reports a
 * full-seat pick through the handler with the row index in arg1.
 */
package net.quanorel.user.driver;

import adapter.DriverCallOrderAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bean.CommonStatusBean;
import bean.DriverCancelOrder;
import bean.DriverCurrentOrderBean;
import bean.GetCarPoolingListBean;
import bean.RefreshOrderEvent;
import bean.UserCancelOrderEvent;
import bean.UserTopDriverEvent;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.navdrawer.SimpleSideDrawer;
import com.tools.UsualTools;
import com.tools.ViewTools;
import com.view.XListView.XListView;
import com.view.circularimg.CircularImage;

import connect.DriverConnect;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.quanorel.user.R;
import net.quanorel.user.person.ImfActivity;
import net.quanorel.user.person.MessageActivity;
import net.quanorel.user.person.MyTravelActivity;
import net.quanorel.user.person.MyWalletActivity;
import net.quanorel.user.person.RecommendActivity;
import net.quanorel.user.person.SettingActivity;

import pub.MHttpUtils;
import pub.Mconfig;
import pub.MyActivity;
import pub.MyApplication;
import pub.MyDialog;

import utils.DateUtils;
import utils.LoadingDialog;
import utils.ToastUtils;

/**
 * 匹配订单页
 */
public class MatchForOrderActivity extends MyActivity implements MHttpUtils.HttpCallback, XListView.IXListViewListener, View.OnClickListener {

    private XListView listView;
    private DriverCallOrderAdapter adapter;
    private GetCarPoolingListBean getCarPoolingListBean;
    /**
     * Backing list owned by this activity and handed to every adapter instance, so clearing or
     * appending here changes what the list view shows after notifyDataSetChanged.
     */
    private ArrayList<GetCarPoolingListBean.DataBean.RowsBean> list = new ArrayList<GetCarPoolingListBean.DataBean.RowsBean>();
    /**
     * 加载中对话框
     */
    private LoadingDialog mDialog_cancel_car;
    private SimpleSideDrawer mNav;
    private CircularImage headImg;

    //获取上个页面过来的数据
    private String driver_id, carpool_id;//行程id
    /**
     * Page for load-more; onResume and onRefresh reset it to 1, onLoadMore increments it, and a
     * failed list request steps it back.
     */
    private int page = 1;
    /**
     * One dialog object reused by the cancel, confirm and seat-full prompts; each create call
     * reconfigures it before show.
     */
    private MyDialog cancelCarDialog = new MyDialog();
    /**
     * Row index received from the adapter through the handler, read by the seat-full dialog to
     * untick that row.
     */
    private int position = 0;
    /**
     * Static handle to the live screen; onDestroy clears it only while it still points at this
     * instance.
     */
    public static MatchForOrderActivity instance;

    @Bind(R.id.tv_start_addr)//出发地
            TextView tv_start_addr;
    @Bind(R.id.end_text)//目的地
            TextView end_text;
    @Bind(R.id.tv_time)//出发时间
            TextView tv_time;
    @Bind(R.id.tv_count)//出发剩余余位
            TextView tv_count;


    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_match_for_order);
        ButterKnife.bind(this);
        MyApplication.havaNewMassage = false;
        instance = this;
        // Registration enables the onEventMainThread handlers below; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    //接受刷新订单数据刷新事件
    public void onEventMainThread(RefreshOrderEvent matchForOrderActivityEvent) {
        //刷新订单数据
        list.clear();
        // The list is cleared first so the page-1 rows replace the old ones instead of being
        // appended.
        httpRefreshGetCarpoolingUser();
    }

    //接受乘客顶单数据刷新事件
    public void onEventMainThread(UserTopDriverEvent matchForOrderActivityEvent) {
        //刷新订单数据
        list.clear();
        httpRefreshGetCarpoolingUser();
    }

    //接受乘客取消订单刷新事件
    public void onEventMainThread(UserCancelOrderEvent matchForOrderActivityEvent) {
        //刷新订单数据
        list.clear();
        httpRefreshGetCarpoolingUser();
    }

    //接受finish刷新事件
    public void onEventMainThread(String finish) {
        // Only these two strings close the screen; others, such as the
        // DriverCurrentOrderActivity_finish this class posts itself, are ignored.
        if (finish.equals("finish") || "MatchForOrderActivity_finish".equals(finish)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // A newer instance may already have replaced the static field, so it is cleared only when
        // it still refers to this one.
        if (instance == this)
            instance = null;
    }

    @OnClick({R.id.title_right_btn, R.id.post_btn})//取消行程和确认订单
    @Override
    public void onClick(View v) {
        // ButterKnife delivers only title_right_btn and post_btn; the other ids arrive from
        // listeners registered with this in initNav.
        switch (v.getId()) {
            case R.id.title_back_btn:
                mNav.toggleLeftDrawer();
                break;
            case R.id.post_btn:
                showSubmitDialog();
                break;
            case R.id.title_right_btn:
                showCancelDialog();
                break;
            case R.id.my_head_img:
                UsualTools.jumpActivityForResult(this, ImfActivity.class, 12);
                break;
            case R.id.ll_my_journey:
                UsualTools.jumpActivityForResult(this, MyTravelActivity.class, 11);
                break;
            case R.id.ll_my_wallet:
                UsualTools.jumpActivity(this, MyWalletActivity.class);//我的钱包
                break;
            case R.id.ll_msg_center:
                UsualTools.jumpActivity(this, MessageActivity.class);//消息通知
                break;
            case R.id.ll_recommended_prize:
                UsualTools.jumpActivity(this, RecommendActivity.class);
                break;
            case R.id.setting_img:
                UsualTools.jumpActivityForResult(this, SettingActivity.class, 1);
                break;
            default:
                break;
        }
    }


    /**
     * 取消订单
     */
    private void showCancelDialog() {
        // On confirm the loading dialog opens before the request; its answer is handled under
        // DRIVERCANCELORDER in success.
        cancelCarDialog.createBooleanDialog(MatchForOrderActivity.this, "确定取消订单？", "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLoadingDialog("正在取消..");
                cancelCarDialog.dismiss();
                DriverConnect.driverCancelOrder(MatchForOrderActivity.this, driver_id, carpool_id, MatchForOrderActivity.this);
            }
        });
        cancelCarDialog.show();
    }


    /**
     * 确认订单
     */
    private void showSubmitDialog() {
        cancelCarDialog.createBooleanDialog(MatchForOrderActivity.this, "是否确认订单？", "确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelCarDialog.dismiss();
                // Gathers the ids of ticked rows as strings, e.g. ticked rows with ids 7 and 9
                // give ["7", "9"]; none ticked shows a toast and sends nothing.
                List<String> orderLists = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isCheck()) {//如果选中了
                        orderLists.add("" + list.get(i).getId());
                    }
                }
                if (orderLists.isEmpty()) {
                    ToastUtils.showShort(MatchForOrderActivity.this, "请选择一名乘客");
                } else {
                    showLoadingDialog("正在下单..");
                    DriverConnect.driverorderconfirm(MatchForOrderActivity.this, driver_id, carpool_id, orderLists, MatchForOrderActivity.this);
                }
            }
        });
        cancelCarDialog.show();
    }


    /**
     * 由于勾选的个数达到剩余座位了，用户在进行撤销操作的时候提示
     */
    private void showControlNumDialog() {
        // Both buttons do the same thing: dismiss and untick the row at position, undoing the pick
        // that went past the seats left.
        cancelCarDialog.createCustomDialog(MatchForOrderActivity.this, "您发布的座位已满，确定选择当前乘客组成名单吗？", "返回修改", "还是返回修改", Color.parseColor("#ffbc64"), Color.parseColor("#ffbc64"),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancelCarDialog.dismiss();
                        list.get(position).setCheck(false);
                        adapter.notifyDataSetChanged();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        cancelCarDialog.dismiss();
                        list.get(position).setCheck(false);
                        adapter.notifyDataSetChanged();
                    }
                });
        cancelCarDialog.show();
    }

    private void showLoadingDialog(String loading_text) {
        // A new non-cancelable dialog each call, so it stays up until success or fail dismisses
        // it.
        mDialog_cancel_car = new LoadingDialog(this, loading_text);
        mDialog_cancel_car.setCancelable(false);
        mDialog_cancel_car.show();
    }

    // 适配器在座位已满时发来被勾选的位置
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            position = msg.arg1;
            showControlNumDialog();
        }
    };

    private void initNav() {
        setBackBtn(R.drawable.header, R.drawable.header, this);

        mNav = new SimpleSideDrawer(this);
        mNav.setLeftBehindContentView(R.layout.layout_nav);
        ViewTools.setImageViewListener(mNav, R.id.setting_img, this);

        headImg = (CircularImage) findViewById(R.id.my_head_img);
        ((LinearLayout) findViewById(R.id.ll_my_journey)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_my_wallet)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_msg_center)).setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.ll_recommended_prize)).setOnClickListener(this);
        headImg.setOnClickListener(this);
        // Avatar and name are set only when a nickname is stored; otherwise the drawer keeps its
        // layout defaults.
        if (!Mconfig.NICKNAME.equals("")) {
            Glide.with(this).load(Mconfig.AVATAR).placeholder(R.drawable.header_white).into(headImg);
            ViewTools.setStringToTextView(mNav, R.id.name_text, Mconfig.NICKNAME);
        }
    }

    @Override
    public void initModule() {
        setMyTitle("匹配订单");
        setRightButton("取消行程");

        initNav();
    }

    @Override
    public void initData() {
        // Initial seat limit comes from the first character of tv_count's text, e.g. "3" gives 3;
        // a two-digit "12" would give 1. The DRIVERCURRENTORDER response later replaces this
        // adapter using the full seat count.
        adapter = new DriverCallOrderAdapter(this, list, handler, Integer.parseInt(tv_count.getText().toString().substring(0, 1)));
        listView = (XListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
    }

    @Override
    public void setSpecialListener() {
        listView.setXListViewListener(this);
        // Starts enabled; each list response then switches it on or off from has_more.
        listView.setPullLoadEnable(true);

        //获取上个页面过来的数据
        driver_id = getIntent().getStringExtra("driver_id");
        carpool_id = getIntent().getStringExtra("carpool_id");

        // Trip details arrive in success under DRIVERCURRENTORDER and fill the header views.
        DriverConnect.driverCurrentOrder(this, driver_id, this);//获取拼车信息
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads the passengers from page 1.
        list.clear();
        page = 1;
        httpRefreshGetCarpoolingUser();
    }

    //刷新拼车列表
    private void httpRefreshGetCarpoolingUser() {
        // Always requests page 1 with a page size of "5", whatever page holds.
        DriverConnect.getCarpoolingUser(this, driver_id, carpool_id, 1, "5", this);
    }

    @Override
    public void success(int requestCode, String result) {
        // Any response dismisses the last loading dialog, including list responses that never
        // opened one.
        if (mDialog_cancel_car != null)
            mDialog_cancel_car.dismiss();
        switch (requestCode) {
            case DriverConnect.GETCARPOOLINGUSER:// http获取同乘客列表

                Log.i("devtag", "http获取同乘客列表:" + result);
                getCarPoolingListBean = new Gson().fromJson(result, GetCarPoolingListBean.class);
                if (getCarPoolingListBean.isCode()) {// 结果
                    // has_more decides whether pull-up loading stays available for the next page.
                    if (!getCarPoolingListBean.getData().isHas_more()) {// 设置是否可以加载更多
                        listView.setPullLoadEnable(false);
                    } else {
                        listView.setPullLoadEnable(true);
                    }
                    if (getCarPoolingListBean.getData().getRows() != null && !getCarPoolingListBean.getData().getRows().isEmpty()) {
                        List<GetCarPoolingListBean.DataBean.RowsBean> rows = getCarPoolingListBean.getData().getRows();
                        // Rows are appended; refresh paths cleared the list beforehand, while
                        // load-more keeps earlier pages above the new ones.
                        list.addAll(rows);
                    }
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    adapter.notifyDataSetChanged();
                } else {
                    // A false code stops both indicators and blocks load-more, leaving the current
                    // rows untouched.
                    listView.setPullLoadEnable(false);
                    listView.stopLoadMore();
                    listView.stopRefresh();
                }

                break;
            case DriverConnect.DRIVERCANCELORDER:// http司机取消行程

                Log.i("devtag", "http司机取消行程:" + result);
                DriverCancelOrder driverCancelOrder = new Gson().fromJson(result, DriverCancelOrder.class);
                Toast.makeText(this, "" + driverCancelOrder.getMsg(), Toast.LENGTH_SHORT).show();
                if(driverCancelOrder.isCode()){
                    // On success a string event closes DriverCurrentOrderActivity and this screen
                    // also finishes.
                    EventBus.getDefault().post("DriverCurrentOrderActivity_finish");
                    finish();
                }
                break;

            case DriverConnect.DRIVERORDERCONFIRM:// http司机确认订单

                Log.i("devtag", "http司机确认订单:" + result);
                CommonStatusBean commonStatusBean = new Gson().fromJson(result, CommonStatusBean.class);
                Toast.makeText(this, "" + commonStatusBean.getMsg(), Toast.LENGTH_SHORT).show();
                if(commonStatusBean.isCode()){
                    // On success the driver moves to DriverCurrentOrderActivity with the same two
                    // ids and this screen closes.
                    Intent intent = new Intent(MatchForOrderActivity.this,DriverCurrentOrderActivity.class);
                    intent.putExtra("driver_id", driver_id);
                    intent.putExtra("carpool_id", carpool_id);
                    startActivity(intent);
                    finish();
                }
                break;

            case DriverConnect.DRIVERCURRENTORDER://http司机当前订单
                Log.i("devtag", "http司机当前订单:" + result);
                DriverCurrentOrderBean driverCurrentOrderBean = new Gson().fromJson(result, DriverCurrentOrderBean.class);
                if (driverCurrentOrderBean.isCode()) {
                    tv_start_addr.setText("" + driverCurrentOrderBean.getData().getDeparture());
                    end_text.setText("" + driverCurrentOrderBean.getData().getDestination());
                    tv_time.setText(DateUtils.dateHasTime("" + driverCurrentOrderBean.getData().getDeparture_time()));
                    tv_count.setText("" + driverCurrentOrderBean.getData().getLeft_seating_num());
                    //剩余座位数交给适配器
                    adapter = new DriverCallOrderAdapter(this, list, handler, Integer.parseInt(driverCurrentOrderBean.getData().getLeft_seating_num()));
                    listView.setAdapter(adapter);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
        // Every failed request shows the network toast, but only the list request rolls back its
        // indicators and page.
        UsualTools.showNetErrorToast(getApplicationContext());
        if (mDialog_cancel_car != null)
            mDialog_cancel_car.dismiss();
        if (requestCode == DriverConnect.GETCARPOOLINGUSER) {// 刷新或加载更多失败
            listView.stopLoadMore();
            listView.stopRefresh();
            // E.g. a failed load of page 3 returns page to 2, so the next load-more retries page
            // 3.
            if (page > 1)
                page--;
        }
    }

    @Override
    public void onRefresh() {
        list.clear();
        page = 1;
        // Re-enables load-more before the page-1 request, which may disable it again when has_more
        // is false.
        listView.setPullLoadEnable(true);
        httpRefreshGetCarpoolingUser();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; fail undoes it if the request does not succeed.
        page++;
        // Reads the ids from the intent again; they are the same extras stored in driver_id and
        // carpool_id.
        DriverConnect.getCarpoolingUser(MatchForOrderActivity.this, getIntent().getStringExtra("driver_id"), getIntent().getStringExtra("carpool_id"), page, "5", this);
    }


}

/*
 * Shows a passenger's pending carpool order while it waits for a driver, and lets the user page
 * through a driver list or cancel the call. initData shows a blocking loading dialog and fires two
 * requests, the current order and page 1 of drivers; every reply returns through success or fail
 * and is routed by request code. EventBus events reload the driver list from page 1, stop the
 * countdown, or close the screen. The fields list and page are shared by refresh, load-more and
 * the GET_CARPOOLING handler, which only ever appends rows.
 */
package net.quanorel.user.person;

import adapter.CarPoolingAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.DriverConfirmOrderEvet;
import bean.RefreshOrderEvent;

import com.bumptech.glide.Glide;
import com.navdrawer.SimpleSideDrawer;
import com.tools.UsualTools;
import com.tools.ViewTools;
import com.view.XListView.XListView;
import com.view.circularimg.CircularImage;

import connect.OrderConnect;

import de.greenrobot.event.EventBus;

import entity.CarPoolingRows;

import java.util.ArrayList;

import net.quanorel.user.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.Mconfig;
import pub.MyActivity;
import pub.MyDialog;

import utils.Anticlockwise;
import utils.DateUtils;
import utils.LoadingDialog;

public class WaitingForOrderActivity extends MyActivity implements MHttpUtils.HttpCallback, XListView.IXListViewListener {

	/**
	 * Set in onCreateView and cleared in onDestroy only if it still points at this object, so an
	 * older instance being destroyed cannot wipe a newer one.
	 */
	public static WaitingForOrderActivity instance;
	private TextView tv_start_addr,end_text,tv_time,tv_count;
	private Anticlockwise aw_time;
	private XListView listView;
	private ArrayList<CarPoolingRows> list = new ArrayList<CarPoolingRows>();
	private CarPoolingAdapter adapter;
	/**
	 * Page sent to getCarpooling with a page size of "5"; refresh paths reset it to 1, onLoadMore
	 * raises it, and a failed load-more lowers it again.
	 */
	private int page = 1;
	private CircularImage headImg;
	private SimpleSideDrawer mNav;
	/**
	 * One MyDialog object is rebuilt and reused for each dialog this screen shows.
	 */
	private MyDialog cancelCarDialog = new MyDialog();
	/**
	 * Created only when the user confirms a cancel; the SFC_CANCEL_CALL branch of success
	 * dismisses it without a null check, while fail checks for null.
	 */
	private LoadingDialog mDialog_cancel_car;
	private LoadingDialog mDialog;
	private String order_id;
	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_wait_for_order);
		instance =this;
		// Without this registration none of the onEventMainThread handlers receive events; it is
		// paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	/**
	 * Clears the list in place and refetches page 1; the GET_CARPOOLING branch then appends the
	 * new rows and hands the list to the adapter.
	 */
	public void onEventMainThread(RefreshOrderEvent event) {
		list.clear();
		page = 1;
		OrderConnect.getCarpooling(this, getIntent().getStringExtra("order_id"), page, "5", this);
	}
	public void onEventMainThread(DriverConfirmOrderEvet event) {
		//司机接单，取消倒计时
		aw_time.stop();
	}
	/**
	 * Only the strings "finish" and "WaitingForOrderActivity_finish" close the screen; any other
	 * String event is ignored.
	 */
	public void onEventMainThread(String finish) {
		if (finish.equals("finish")||"WaitingForOrderActivity_finish".equals(finish))
		{
			finish();
		}
	}
	protected void onDestroy() {
				super.onDestroy();
				EventBus.getDefault().unregister(this);
				if (instance == this) instance = null;
			}
	@Override
	public void initModule() {

		setBackBtn(R.drawable.header, R.drawable.header, this);
		setMyTitle("等待接单");
		setRightButton("取消行程");

		tv_start_addr = (TextView) findViewById(R.id.tv_start_addr);
		aw_time = (Anticlockwise) findViewById(R.id.aw_time);
		end_text = (TextView) findViewById(R.id.end_text);
		tv_time =(TextView) findViewById(R.id.tv_time);
		tv_count =(TextView) findViewById(R.id.tv_count);
		// The countdown set here is stopped when a DriverConfirmOrderEvet arrives.
		aw_time.initTime(5,0);

	}

	@Override
	public void initData() {
		boolean isNoPay=getIntent().getBooleanExtra("isNoPay",false);
		if(isNoPay){
			MyDialog.showNoticeDialog(this,"很遗憾，因您太久没支付，司机已经开始行程了");
		}
		// Not cancelable, so it stays up until the SFC_CURRENT reply or any failed request
		// dismisses it.
		mDialog = new LoadingDialog(this, "数据加载中...");
		mDialog.setCancelable(false);
		mDialog.show();
		// The adapter starts with the same list object that the request handlers fill.
		adapter = new CarPoolingAdapter(this, list,getIntent().getStringExtra("order_id") );
		listView = (XListView) findViewById(R.id.list_view);
		listView.setAdapter(adapter);
		OrderConnect.getSfcCurrentOrder(WaitingForOrderActivity.this,this);
		OrderConnect.getCarpooling(this, getIntent().getStringExtra("order_id"), page, "5", this);
		initNav();
	}

	private void initNav() {
		mNav = new SimpleSideDrawer(this);
		mNav.setLeftBehindContentView(R.layout.layout_nav);
		ViewTools.setImageViewListener(mNav, R.id.setting_img, this);
		headImg = (CircularImage) findViewById(R.id.my_head_img);
		((LinearLayout) findViewById(R.id.ll_my_journey)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_my_wallet)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_msg_center)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.ll_recommended_prize)).setOnClickListener(this);
		headImg.setOnClickListener(this);
		// The avatar and name are loaded only when a nickname is set; otherwise the drawer keeps
		// its layout defaults.
		if(!Mconfig.NICKNAME.equals("")){
			Glide.with(this).load(Mconfig.AVATAR).placeholder(R.drawable.header_white).into(headImg);
			ViewTools.setStringToTextView(mNav, R.id.name_text, Mconfig.NICKNAME);
		}
	}

	@Override
	public void setSpecialListener() {
		// listView is assigned in initData, so this needs initData to have run first.
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
	}

	@Override
	public void onClick(View v) {
		// The title back button opens the drawer instead of leaving the screen. Request codes 12,
		// 11 and 1 identify the results returned by the opened screens. super.onClick still runs
		// for every view.
		switch (v.getId()){
			case R.id.title_back_btn:
				mNav.toggleLeftDrawer();
				break;
			case R.id.title_right_btn:
				showCancelDialog(getIntent().getStringExtra("order_id"));
				break;
			case  R.id.my_head_img:
				UsualTools.jumpActivityForResult(this, ImfActivity.class,12);
				break;
			case R.id.ll_my_journey:
				UsualTools.jumpActivityForResult(this, MyTravelActivity.class,11);
				break;
			case R.id.ll_my_wallet:
				UsualTools.jumpActivity(this,MyWalletActivity.class);
				break;
			case R.id.ll_msg_center:
				UsualTools.jumpActivity(this,MessageActivity.class);
				break;
			case R.id.ll_recommended_prize:
				UsualTools.jumpActivity(this,RecommendActivity.class);
				break;
			case R.id.setting_img:
				UsualTools.jumpActivityForResult(this, SettingActivity.class,1);
				break;
		}
		super.onClick(v);
	}
	/**
	 * Confirming shows a non-cancelable progress dialog and sends the cancel request; the
	 * SFC_CANCEL_CALL branch of success handles the reply.
	 */
	private void showCancelDialog(final String orderId) {
		cancelCarDialog.createBooleanDialog(this,"订单信息已发送，很快就有司机接单啦，确认要取消叫车？","确定",new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mDialog_cancel_car = new LoadingDialog(WaitingForOrderActivity.this, "正在取消...");
				mDialog_cancel_car.setCancelable(false);
				mDialog_cancel_car.show();
				cancelCarDialog.dismiss();

				OrderConnect.cancelSfcCallCar(WaitingForOrderActivity.this,orderId,WaitingForOrderActivity.this);
			}
		});
		cancelCarDialog.show();
	}
    private void showOrderNoReceiveDialog(){
        cancelCarDialog.createCustomDialog(this,"您的订单暂时无人接单，建议转为包车订单，是否确认？",
                "继续等待", "确定前往", Color.parseColor("#ffbc64"),
                Color.parseColor("#ffbc64"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
						cancelCarDialog.dismiss();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
						cancelCarDialog.dismiss();
						aw_time.reStart();
                    }
                });
        cancelCarDialog.show();
    }
	@Override
	public void success(int requestCode, String result) {
		switch (requestCode){
			case OrderConnect.SFC_CURRENT:
                Log.i("dali","http请求获取当前顺风车订单:"+result);
				// Dismissed before parsing, so even a malformed reply closes the loading dialog.
				mDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    boolean code = obj.getBoolean("code");
                    if(code){
                        JSONObject data = obj.getJSONObject("data");
                        tv_start_addr.setText(data.getString("departure"));
                        end_text.setText(data.getString("destination"));
                        tv_time.setText(DateUtils.dateHasTime(data.getString("departure_time")));
                        // The view fields change only when code is true; a false code leaves them
                        // as they were.
                        tv_count.setText(data.getString("guest_num")+"人");
                    }

                } catch (JSONException e) {
                    UsualTools.showNetErrorToast(getApplicationContext());
                }
				break;
			// A successful cancel returns RESULT_OK and closes the screen. A failed cancel closes
			// it only when msg is exactly "订单不存在!"; any other message keeps the user here after
			// showMsg.
			case OrderConnect.SFC_CANCEL_CALL:
				Log.i("dali","http请求取消当前订单:"+result);
				mDialog_cancel_car.dismiss();
				try {
					JSONObject obj = new JSONObject(result);
					showMsg(obj);
					boolean code = obj.getBoolean("code");
					if(code){
						setResult(RESULT_OK);
						finish();
					}else {
						//如果提示“订单不存在!”，关闭当前页
						String msg = obj.getString("msg");
						if(msg.equals("订单不存在!")){
							finish();
						}
					}

				} catch (JSONException e) {
					UsualTools.showNetErrorToast(getApplicationContext());
				}
				break;
			case OrderConnect.GET_CARPOOLING:
				Log.i("dali","http获取司机列表"+result);
				try {
					JSONObject o = new JSONObject(result);
					boolean code = o.getBoolean("code");
					if (code){
						JSONObject data = o.getJSONObject("data");
						JSONArray jsonArray = data.getJSONArray("rows");
						// has_more switches pull-up loading on or off. For example, page 1 with 5
						// rows and has_more true keeps it on; page 2 with 3 rows and has_more
						// false turns it off.
						boolean has_more =o.getJSONObject("data").getBoolean("has_more");
						if( !has_more){
							listView.setPullLoadEnable(false);
						}else {
							listView.setPullLoadEnable(true);
						}
						// Rows are appended, never replaced, so every refresh path must clear or
						// replace list before requesting page 1.
						if (jsonArray.length()>0){
							int size = jsonArray.length();
							for (int i = 0 ;i<size;i++){
								JSONObject o1 = jsonArray.getJSONObject(i);
								CarPoolingRows entity = new CarPoolingRows();
								entity.setAvatar(o1.getString("avatar"));
								entity.setRealname(o1.getString("realname"));
								entity.setCar_model(o1.getString("car_model"));
								// The server timestamp is formatted as "yyyy-MM-dd HH:mm" before
								// it is stored.
								entity.setDeparture_time(UsualTools.TimestampToDate(o1.getString("departure_time"),"yyyy-MM-dd HH:mm"));
								entity.setDeparture(o1.getString("departure"));
								entity.setDestination(o1.getString("destination"));
								entity.setLeft_seating_num(o1.getString("left_seating_num"));
								entity.setIs_top(o1.getString("is_top"));
								entity.setDriver_id(o1.getString("driver_id"));
								list.add(entity);
							}
						}
					}else{
						listView.setPullLoadEnable(false);
					}
					// Both indicators are stopped because this reply may answer either a refresh
					// or a load-more.
					listView.stopLoadMore();
					listView.stopRefresh();
					// Passing list matters after onRefresh, which swaps in a new list object that
					// the adapter does not yet hold.
					adapter.dataChange(list);

				} catch (JSONException e) {
					listView.stopLoadMore();
					listView.stopRefresh();
					UsualTools.showNetErrorToast(getApplicationContext());
				}
				break;
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
		UsualTools.showNetErrorToast(getApplicationContext());
		if (mDialog != null) {
			mDialog.dismiss();
		}
		if (mDialog_cancel_car!=null){
			mDialog_cancel_car.dismiss();
		}
		if (requestCode == OrderConnect.GET_CARPOOLING) {
			listView.stopLoadMore();
			listView.stopRefresh();
			// For example, onLoadMore moves page from 2 to 3, the request fails, and page returns
			// to 2, so the next load-more asks for page 3 again. The page > 1 guard keeps it from
			// dropping below 1.
			if (page > 1) page--;//加载更多失败，页码退回
		}
	}

	@Override
	public void onRefresh() {
		// A new list replaces the old one instead of clearing it, so the adapter keeps showing the
		// old rows until the reply calls dataChange.
		list = new ArrayList<CarPoolingRows>();
		page = 1 ;
		// Loading is re-enabled because an earlier has_more false may have turned it off.
		listView.setPullLoadEnable(true);
		OrderConnect.getCarpooling(this, getIntent().getStringExtra("order_id"), page, "5", this);
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request is sent; fail undoes this if the request errors.
		page ++;
		OrderConnect.getCarpooling(this, getIntent().getStringExtra("order_id"), page, "5", this);
	}
	/**
	 * 返回键不关闭页面，改为回到桌面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			// Returning true consumes the key, so the default back handling never finishes the
			// activity.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}

/*
 * Lists the user's trips page by page and lets the user select several and delete them. The
 * title's right button toggles editMode between browsing (1) and selection (2). Leaving selection
 * collects the chosen trips into delIdList, which is drained one delete request at a time: each
 * success callback removes the head and sends the next. When the queue empties, or any delete
 * fails, the list reloads from page 1. List responses append parsed trips to the shared list, and
 * failed list requests roll the page counter back.
 */
package net.quanorel.user.person;

import adapter.MyTravelAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import bean.OrderBean;

import com.style.Mdialog;
import com.tools.UsualTools;
import com.view.XListView.XListView;

import connect.OrderConnect;

import de.greenrobot.event.EventBus;

import entity.TravelEntity;

import java.util.ArrayList;

import net.quanorel.user.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.Utils;

import utils.LoadingDialog;
import utils.ToastUtils;

public class MyTravelActivity extends MyActivity implements MyTravelAdapter.SelectChangeListener,
        MHttpUtils.HttpCallback, XListView.IXListViewListener {

    private MyTravelAdapter adapter;
    private ArrayList<TravelEntity> list = new ArrayList<>();
    /**
     * 1 means normal browsing and 2 means trips can be selected; only the title's right button
     * flips it.
     */
    private int editMode = 1;
    private XListView listView;
    /**
     * Progress dialog shown while the delete queue is being sent; it is dismissed on every delete
     * response and in fail.
     */
    private ProgressDialog dialog;
    /**
     * Non-cancelable loading dialog for the first list request; every list response or list
     * failure dismisses it.
     */
    private LoadingDialog mDialog_init;
    private int page = 1;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_travel);
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("我的行程");
        setRightButton("编辑");
        listView = (XListView) findViewById(R.id.list_view);
    }

    @Override
    public void initData() {
        dialog = Mdialog.createProgressDialog(this);
        dialog.setMessage("正在删除记录，请稍候...");
        adapter = new MyTravelAdapter(this, list);
        listView.setAdapter(adapter);
        mDialog_init = new LoadingDialog(this, "数据加载中...");
        mDialog_init.setCancelable(false);
        mDialog_init.show();
        OrderConnect.getOrderList(this, page, this);
    }

    @Override
    public void setSpecialListener() {
        adapter.setSelectChangeListener(this);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_btn:
                // The first press enters selection mode. The second press leaves it and deletes
                // whatever is selected, even if nothing is.
                switch (editMode) {
                    case 1:
                        editMode = 2;
                        adapter.modeChange(editMode);
                        break;
                    case 2:
                        editMode = 1;
                        deleteRecord();
                        break;
                }
                break;
        }

        super.onClick(v);
    }

    @Override
    public void onChange() {
        boolean hasSelection = false;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (list.get(i).isSelect()) {
                hasSelection = true;
                break;
            }
        }
        if (hasSelection) {
            setRightButton("删除");
        } else {
            setRightButton("完成");
        }
    }

    /**
     * Queue of trips waiting to be deleted; the head at index 0 is the one whose request is in
     * flight.
     */
    private ArrayList<OrderBean> delIdList = new ArrayList<>();

    private void deleteRecord() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelect()) {
                String carpool_id = list.get(i).getCarpool_id();
                String id = list.get(i).getId();
                int status = list.get(i).getStatus();
                OrderBean bean = new OrderBean(id,carpool_id,status);
                delIdList.add(bean);
            }
        }
        // onClick has already set editMode back to 1, so this returns the adapter to browsing
        // mode.
        adapter.modeChange(editMode);
        setRightButton("编辑");
        // With an empty selection nothing is sent and the list stays as it is.
        if (delIdList.size() != 0) {
            dialog.show();
            // Replacing the list empties the screen while the deletes run; onRefresh refills it
            // afterwards.
            list = new ArrayList<>();
            adapter.dataChange(list);
            chooseDelete();
        }
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case OrderConnect.OLDER_LIST:
                Log.i("travel", "http获取我的行程:" + result);
                mDialog_init.dismiss();
                sPM(result);
                try {
                    JSONObject object = new JSONObject(result);
                    boolean code = object.getBoolean("code");
                    if (code) {
                        JSONArray data = object.getJSONArray("data");
                        int size = data.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject oi = data.getJSONObject(i);
                            String uid = oi.getString("uid");
                            String user_status = oi.getString("user_status");
                            String id = oi.getString("id");
                            String departure_time = oi.getString("departure_time");
                            String departure = oi.getString("departure");
                            String destination = oi.getString("destination");
                            // status is kept as a number for the delete logic, and
                            // Utils.getStatusText turns it into display text.
                            int status = oi.getInt("status");
                            String order_type = oi.getString("order_type");
                            String carpool_id = oi.getString("carpool_id");
                            // The raw departure_time is overwritten by its formatted form, so the
                            // entity holds only the display string.
                            departure_time = UsualTools.TimestampToDate(departure_time,
                                    "yyyy年MM月dd日  HH:mm");
                            String statusText = Utils.getStatusText(status);
                            TravelEntity entity = new TravelEntity();
                            entity.setUid(uid);
                            entity.setUser_status(user_status);
                            entity.setId(id);
                            entity.setDeparture_time(departure_time);
                            entity.setDeparture(departure);
                            entity.setDestination(destination);
                            entity.setStatus(status);
                            entity.setStatusText(statusText);
                            entity.setShowHint(false);
                            entity.setOrder_type(order_type);
                            entity.setCarpool_id(carpool_id);
                            list.add(entity);
                        }
                    } else {
                        listView.setPullLoadEnable(false);
                    }
                    // Only the second trip gets the hint flag. With zero or one trip no hint is
                    // shown; with three, only index 1 has it.
                    if (list.size() > 1) {
                        list.get(1).setShowHint(true);
                    }
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    // The current list object is the one last passed to the adapter by the
                    // constructor, onRefresh or deleteRecord.
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    UsualTools.showNetErrorToast(this);
                }
                break;
            // Both delete endpoints share this handling, and the server's msg is toasted whether
            // or not the delete succeeded.
            case OrderConnect.SFC_DEL_ORDER:
            case OrderConnect.DEL_ORDER:
                Log.i("travel", "http删除订单:" + result);
                dialog.dismiss();
                sPM(result);
                try {
                    JSONObject object = new JSONObject(result);
                    boolean code = object.getBoolean("code");
                    ToastUtils.showShort(this, object.getString("msg"));
                    if (code) {
                        Log.i("travel","status:"+ delIdList.get(0).getStatus());
                        // When the deleted trip's status is 1 or 2, two named string events are
                        // posted on the default EventBus.
                        if(delIdList.get(0).getStatus()==2||delIdList.get(0).getStatus()==1){
                            EventBus.getDefault().post("DriverCurrentOrderActivity_finish");
                            EventBus.getDefault().post("WaitingForOrderActivity_finish");
                        }
                        // Removing the head before checking the size drives the queue. For
                        // example, three queued trips make three requests and then one refresh.
                        delIdList.remove(0);
                        if (delIdList.size() == 0) {
                            onRefresh();
                        } else {
                            chooseDelete();
                        }
                    } else {
                        // A rejected delete abandons the rest of the queue and reloads the list.
                        delIdList.clear();
                        onRefresh();
                    }
                } catch (JSONException e) {
                    // Parse errors take the same path as network failures: the queue is cleared
                    // and the list reloaded.
                    fail(requestCode, 200, e, result);
                }
                break;
        }
    }

    /**
     * Sends the delete for the queue head, so delIdList must not be empty or get(0) throws. A
     * carpool_id that is null or the text "null" selects delOrder with the order id; otherwise
     * sfcDelOrder is called with the carpool id.
     */
    private void chooseDelete(){
        String carpool_id = delIdList.get(0).getCarpool_id();
        Log.i("travel","carpool_id:"+ carpool_id);
        if(carpool_id==null||carpool_id.equals("null")){
            OrderConnect.delOrder(this, delIdList.get(0).getOrder_id(), this);
        }else {
            OrderConnect.sfcDelOrder(this, delIdList.get(0).getCarpool_id(), this);
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
        // Runs for both list and delete failures, so dismissing the progress dialog here covers
        // both cases.
        dialog.dismiss();
        UsualTools.showNetErrorToast(this);
        switch (requestCode) {
            case OrderConnect.OLDER_LIST:
                mDialog_init.dismiss();
                listView.stopLoadMore();
                listView.stopRefresh();
                // Rolls back a failed load-more so the same page is requested next; page 1 stays
                // 1.
                if (page > 1) page--;
                break;
            case OrderConnect.SFC_DEL_ORDER:
            case OrderConnect.DEL_ORDER:
                delIdList.clear();
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging and re-enables load-more, which a false code may have turned off.
        list = new ArrayList<>();
        adapter.dataChange(list);
        page = 1;
        listView.setPullLoadEnable(true);
        OrderConnect.getOrderList(this, page, this);
    }

    @Override
    public void onLoadMore() {
        page++;
        OrderConnect.getOrderList(this, page, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 14, 9 and 8 share one outcome: RESULT_OK is passed back to this screen's
        // caller and the list reloads. Other codes and non-OK results do nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 14:
                    setResult(RESULT_OK);
                    onRefresh();
                    break;
                case 9:
                    setResult(RESULT_OK);
                    onRefresh();
                    break;
                case 8:
                    setResult(RESULT_OK);
                    onRefresh();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

/*
 * Shows a paged list of system messages. initData requests page 1, and each success callback
 * parses the JSON response and appends its entries to the shared list. The pull-to-refresh and
 * load-more callbacks adjust the page counter before sending the next request. A response whose
 * code is false turns off load-more, and a failed request rolls the page counter back so the same
 * page is requested again.
 */
package net.quanorel.user.person;

import adapter.MessageAdapter;

import android.os.Bundle;

import com.tools.UsualTools;
import com.view.XListView.XListView;

import connect.SystemConnect;

import entity.MessageEntity;

import java.util.ArrayList;

import net.quanorel.user.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.MyApplication;

public class MessageActivity extends MyActivity implements MHttpUtils.HttpCallback, XListView.IXListViewListener {

    private MessageAdapter adapter;
    private XListView listView;
    private ArrayList<MessageEntity> list = new ArrayList<>();
    /**
     * Next page to request; starts at 1, is reset to 1 by onRefresh and is raised by onLoadMore.
     */
    private int page = 1;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        // Clears the application-wide new-message flag as soon as this screen is created.
        MyApplication.havaNewMassage = false;
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("消息中心");
    }

    @Override
    public void initData() {
        adapter = new MessageAdapter(this,list);
        listView = (XListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        SystemConnect.getMessage(this,page,this);
    }

    @Override
    public void setSpecialListener() {
        listView.setXListViewListener(this);
        // listView is assigned in initData, so that must already have run, or this call throws
        // NullPointerException.
        listView.setPullLoadEnable(true);
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode){
            case SystemConnect.SYETEM_MESSAGE:
                try {
                    JSONObject object = new JSONObject(result);
                    boolean code = object.getBoolean("code");
                    // Each item keeps its raw send_date plus a "yyyy-MM-dd HH:mm" display form;
                    // items are appended, so page 2 results follow page 1.
                    if(code){
                        JSONArray data = object.getJSONArray("data");
                        int size = data.length();
                        for(int i = 0;i<size;i++){
                            JSONObject oi = data.getJSONObject(i);
                            String content = oi.getString("content");
                            String send_date = oi.getString("send_date");
                            String conver_send_date = UsualTools.TimestampToDate(send_date,"yyyy-MM-dd HH:mm");
                            MessageEntity entity = new MessageEntity();
                            entity.setContent(content);
                            entity.setSend_date(send_date);
                            entity.setConver_send_date(conver_send_date);
                            list.add(entity);
                        }
                    }else {
                        // A false code is treated as no more data, so load-more stays off until
                        // onRefresh enables it again.
                        listView.setPullLoadEnable(false);
                    }
                    listView.stopLoadMore();
                    listView.stopRefresh();
                    // Hands the current list object to the adapter, which matters after onRefresh
                    // has replaced it.
                    adapter.dataChange(list);
                } catch (JSONException e) {
                    // A malformed body goes through fail with status 200, so the page counter
                    // rolls back just as it does for a network error.
                    fail(requestCode, 200, e, result);
                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
        UsualTools.showNetErrorToast(getApplicationContext());
        listView.stopLoadMore();
        listView.stopRefresh();
        // Example: a load-more to page 3 fails, page goes back to 2, and the next load-more asks
        // for 3 again; page 1 is never lowered.
        if (page > 1) page--;// 加载更多失败, 页码退回
    }

    @Override
    public void onRefresh() {
        // A new list is built rather than cleared, so the adapter keeps showing the old entries
        // until the success callback passes it this one.
        list = new ArrayList<>();
        page = 1;
        listView.setPullLoadEnable(true);
        SystemConnect.getMessage(this,page,this);
    }

    @Override
    public void onLoadMore() {
        page++;
        SystemConnect.getMessage(this,page,this);
    }
}

/*
 * Lets the user send a complaint about a driver. Tapping one of three rows toggles a preset reason
 * in or out of a list and switches its checkbox image. The submit button joins the chosen reasons
 * with the free text and sends them through OrderConnect.complain, using the driver_id from the
 * intent bundle. The screen closes when the response's "code" is true.
 */
package net.quanorel.user.evaluate;

import android.os.Bundle;
import android.view.View;

import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.OrderConnect;

import java.util.ArrayList;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;

public class ComplainActivity extends MyActivity implements MHttpUtils.HttpCallback {

    /**
     * Holds the selected reason strings in the order they were tapped; onSelect never adds the
     * same one twice.
     */
    private ArrayList<String> list = new ArrayList<>();
    private String driver_id;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_complain);

        Bundle bundle = UsualTools.getIntentBundle(this);
        driver_id = bundle.getString("driver_id");
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("投诉");
        setTitleHeadViewGone();
        // The three rows share this activity as their click listener, and onClick tells them apart
        // by id.
        setRListener(R.id.miss_layout);
        setRListener(R.id.service_layout);
        setRListener(R.id.road_layout);
        ViewTools.setButtonListener(this, R.id.post_btn, this);
    }

    private void setRListener(int id) {
        ViewTools.setRelativeLayoutListener(this, id, this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.miss_layout:
                onSelect(R.string.complain1, R.id.miss_cb);
                break;
            case R.id.service_layout:
                onSelect(R.string.complain2, R.id.service_cb);
                break;
            case R.id.road_layout:
                onSelect(R.string.complain3, R.id.road_cb);
                break;
            case R.id.post_btn:         // 提交
                // list.toString() gives "[a, b]", and removing the brackets leaves "a, b"; an
                // empty list leaves "".
                String tit = list.toString().replace("[", "").replace("]", "");
                String content = ViewTools.getStringFromEdittext(this, R.id.mark_edit);
                // The full-width comma is added only when both parts exist. For example, tit "a,
                // b" and content "x" give "a, b，x", while tit "" and content "x" give just "x".
                if (!content.equals("") && !tit.equals("")) {
                    tit += "，";
                }
                String mComplain = tit + content;
                // This applies when no reason is selected and no text is typed; nothing is sent.
                if (mComplain.equals("")) {
                    UsualTools.showShortToast(this, "投诉内容不能为空！");
                    return;
                }
                OrderConnect.complain(this, driver_id, mComplain, this);
                break;
        }
        super.onClick(v);
    }

    /**
     * Tapping toggles: a reason already in the list is removed and its image goes back to select,
     * otherwise it is added and shown as select_true.
     */
    private void onSelect(int strId, int imgId) {
        String evaluate = getResources().getString(strId);
        if (list.contains(evaluate)) {
            list.remove(evaluate);
            ViewTools.setImageViewBackround(this, imgId, R.drawable.select);
        } else {
            list.add(evaluate);
            ViewTools.setImageViewBackround(this, imgId, R.drawable.select_true);
        }
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case OrderConnect.COMPLAIN:
                try {
                    JSONObject object = new JSONObject(result);
                    showMsg(object);
                    boolean code = object.getBoolean("code");
                    if (code) {
                        finish();
                    }
                } catch (JSONException e) {
                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
        UsualTools.showNetErrorToast(this);
    }
}

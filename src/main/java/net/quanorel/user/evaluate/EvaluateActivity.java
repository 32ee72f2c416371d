/*
 * Lets the user rate the driver of one order. It reads order_id, builds a five-star selector and
 * loads the order's details. Those details show the driver's profile and average rating and supply
 * driver_id. Only after they arrive are the submit button, the complaint button and the comment
 * field enabled. Comments come back from EvaluateContentActivity through request code 15 and build
 * up in mEvaluate. Submitting sends the order, the driver, the star count and the comment; on
 * success the screen returns RESULT_OK and finishes.
 */
package net.quanorel.user.evaluate;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tools.MJsonUtil;
import com.tools.PictureUtil;
import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.OrderConnect;

import java.util.ArrayList;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.StarManager;

import utils.LoadingDialog;

public class EvaluateActivity extends MyActivity implements StarManager.AddSuccessListener, MHttpUtils.HttpCallback {

    private StarManager manager;
    private ArrayList<ImageView> starList = new ArrayList<>();

    /**
     * The chosen star count. It starts at 5, so submitting without tapping a star sends 5. The
     * same number sets how many stars are created for the selector.
     */
    private int evaluateNum = 5;
    private String mEvaluate, order_id, driver_id;
    private LoadingDialog mDialog;
    /**
     * mDialog1 covers loading the details and mDialog covers submitting; fail closes whichever one
     * matches its request code.
     */
    private Dialog mDialog1;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_evaluate);

        order_id = getIntent().getExtras().getString("order_id");
        Log.i("dali", "评价订单order_id:" + order_id );
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("评价司机");
        manager = new StarManager();
        // This activity is passed as the listener, so addSuccess can attach tap handlers to the
        // stars gathered in starList.
        manager.addStar(this, (LinearLayout) findViewById(R.id.star_select_layout), evaluateNum, starList, this, true);
    }

    @Override
    public void initData() {
        //获取订单详情
        mDialog1 = new LoadingDialog(this, "数据加载中...");
        mDialog1.setCancelable(false);
        mDialog1.show();
        OrderConnect.getOrderDetail(this, order_id, this);
    }

    @Override
    public void setSpecialListener() {

    }

    /**
     * Sets every selectable star to the empty image, so a lower rating never keeps stars filled
     * from an earlier tap.
     */
    private void resetStar() {
        Bitmap star = PictureUtil.readBitMap(this, R.drawable.star_empty_big);
        int size = starList.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = starList.get(i);
            imageView.setImageBitmap(star);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_btn:
                // A null comment, meaning none was entered, is sent as "".
                if (mEvaluate == null) {
                    mEvaluate = "";
                }
                sPM("evaluateNum=" + evaluateNum);
                sPM("mEvaluate=" + mEvaluate);
                mDialog = new LoadingDialog(this, "评价中...");
                mDialog.setCancelable(false);
                mDialog.show();
                // driver_id is set by the detail response before post_btn gets this listener, so
                // this click cannot arrive before driver_id is known.
                OrderConnect.evaluateOrder(this, order_id, driver_id, evaluateNum, mEvaluate, this);
                break;
            case R.id.evaluate_text:        //点击输入评价信息
                UsualTools.jumpActivityForResult(this, EvaluateContentActivity.class, 15);
                break;

            case R.id.title_right_btn:      //投诉
                Bundle bundle = new Bundle();
                bundle.putString("driver_id", driver_id);
                UsualTools.jumpActivity(this, ComplainActivity.class, bundle);
                break;
        }
        super.onClick(v);
    }

    @Override
    public void addSuccess() {
        final Bitmap star_true = PictureUtil.readBitMap(this, R.drawable.star_full_big_blue);
        int size = starList.size();
        for (int i = 0; i < size; i++) {
            // j is the 1-based rating for this star. Tapping the third star (i = 2) clears all
            // stars, fills indices 0 to 2 and sets evaluateNum to 3.
            final int j = i + 1;
            ImageView imageView = starList.get(i);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetStar();
                    for (int i = 0; i < j; i++) {
                        ImageView imageView = starList.get(i);
                        imageView.setImageBitmap(star_true);
                    }
                    evaluateNum = j;
                }
            });
        }
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode) {
            case OrderConnect.OLDER_DETAIL:
                Log.i("dali", "http获取订单详情:" + result );
                // The detail request is the only one that mDialog1 covers.
                mDialog1.dismiss();
                sPM(result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getBoolean("code")) {
                        JSONObject data = object.getJSONObject("data");
                        driver_id = data.getString("driver_id");
                        String avatar = data.getString("avatar");
                        String realname = data.getString("realname");
                        String number = data.getString("number");
                        // The average is rounded to the nearest whole star, so 4.5 becomes 5 and
                        // 4.4 becomes 4.
                        int avg_star = (int) Math.round(MJsonUtil.getDouble(data, "level_star"));
                        double fee = data.getDouble("order_amount");
                        Bitmap defaultDriverBitmap = PictureUtil.readBitMap(this, R.drawable.driver);
                        fb.display(findViewById(R.id.head_img), avatar, defaultDriverBitmap, defaultDriverBitmap);
                        ViewTools.setStringToTextView(this, R.id.driver_name_text, realname);
                        ViewTools.setStringToTextView(this, R.id.describe_text, number);
                        ViewTools.setStringToTextView(this, R.id.fee_text, fee + "");
                        // The average rating is drawn read-only: it uses a fresh list, no listener
                        // and false, so starList and evaluateNum are not touched.
                        manager.addStar(this, (LinearLayout) findViewById(R.id.star_layout), avg_star, new ArrayList<ImageView>(), null, false);
                        // The controls are enabled only here, after driver_id and the profile have
                        // loaded; if the load fails they stay inactive.
                        ViewTools.setButtonListener(this, R.id.post_btn, this);
                        setRightButton("投诉");
                        ViewTools.setTextViewListener(this, R.id.evaluate_text, this);

                    }
                } catch (JSONException e){
                }

                break;

            case OrderConnect.EVALUATE_ORDER:
                Log.i("dali", "http获取评价司机结果:" + result );
                // mDialog is always set here, because EVALUATE_ORDER is only sent from post_btn,
                // which creates the dialog first.
                mDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(result);
                    showMsg(object);
                    if (object.getBoolean("code")) {
                        // RESULT_OK tells the screen that opened this one that the evaluation was
                        // accepted.
                        setResult(RESULT_OK);
                        finish();
                    }
                } catch (JSONException e){

                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
        UsualTools.showNetErrorToast(this);
        // A failed detail load leaves the screen open without working controls, but a failed
        // submit closes the screen completely.
        switch (requestCode) {
            case OrderConnect.OLDER_DETAIL:
                mDialog1.dismiss();
                break;
            case OrderConnect.EVALUATE_ORDER:
                mDialog.dismiss();
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //设置评价

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 15:
                    // The Intent returned with RESULT_OK is expected to carry the "mEvaluate"
                    // extra.
                    mEvaluate = data.getStringExtra("mEvaluate");
                    String old = ViewTools.getStringFromTextView(this, R.id.evaluate_text);
                    // The first comment replaces the placeholder text. Later comments are added
                    // after the text already shown, with two spaces between, so "good" and then
                    // "clean" become "good  clean". mEvaluate then holds the whole displayed text.
                    if (old.equals("点击输入评价信息")) {
                        ViewTools.setStringToTextView(this, R.id.evaluate_text, mEvaluate);
                    } else {
                        mEvaluate = old + "  " + mEvaluate;// 提交的就是显示的全部评价
                        ViewTools.setStringToTextView(this, R.id.evaluate_text, mEvaluate);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}

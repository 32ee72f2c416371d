/*
 * Trip detail screen for one order. onCreateView takes order_id from the launching bundle and
 * shows a non-cancelable loading dialog, initData requests the order detail, and success fills the
 * views from the JSON data object. The parsed status, driver id, fee, phone and star values are
 * kept in fields so that later clicks and the pay, evaluate and complain screens can use them.
 * statusJudge maps the status to a label and, for statuses 5, 6 and 9, opens the pay or evaluate
 * screen at once, and tapping the hint text offers the same jump. An OK result from evaluation
 * reloads the detail and passes RESULT_OK back to this screen's caller.
 */
package net.quanorel.user.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.style.Mdialog;
import com.tools.MJsonUtil;
import com.tools.PictureUtil;
import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.OrderConnect;

import java.util.ArrayList;

import net.quanorel.user.PayActivity;
import net.quanorel.user.R;
import net.quanorel.user.evaluate.ComplainActivity;
import net.quanorel.user.evaluate.EvaluateActivity;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.StarManager;
import pub.Utils;

import utils.LoadingDialog;

public class TravelDetailActivity extends MyActivity implements MHttpUtils.HttpCallback {

    /**
     * Status from the last detail reply; it picks the label in statusJudge and the screen the hint
     * text opens. It is 0 until the first reply arrives.
     */
    private int status;
    private String order_id;
    private LoadingDialog mDialog;
    private String driver_id;
    /**
     * Set only when order_amount is not null; otherwise it keeps its previous value (0.0 at
     * first), and that value is what PayActivity receives.
     */
    private double fee;
    private String tel;
    /**
     * Rating recorded for this order, drawn in the status 7 star rows; the driver's average rating
     * is held separately in a local.
     */
    private int star;
    /**
     * Created in success before statusJudge runs, because status 7 adds a second star row through
     * it.
     */
    private StarManager manager;
    /**
     * statusJudge reads this for status 7, so success must set it before calling statusJudge; "1"
     * and "3" are the handled values.
     */
    private String order_type;

    @Bind(R.id.layout_wyc)
    LinearLayout layout_wyc;

    @Bind(R.id.scrollView)
    ScrollView scrollView;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_travel_detail);
        ButterKnife.bind(this);
        // The caller must put order_id in the bundle; every detail request uses it, and it is
        // passed on to the pay and evaluate screens.
        order_id = UsualTools.getIntentBundle(this).getString("order_id");
        mDialog = new LoadingDialog(this, "正在加载中...");
        // Not cancelable, so the screen stays blocked until success or fail dismisses it.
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
        OrderConnect.getOrderDetail(this, order_id, this);
    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // success sets this title button's text to the complain label.
            case R.id.title_right_btn://投诉

                jumpToComplainActivity();
                break;

            case R.id.phone_img://打电话

                Mdialog.showPhoneDialog(this, tel);
                break;

            // Same targets as the automatic jumps in statusJudge: 5 and 9 open payment and 6 opens
            // evaluation; other statuses do nothing here.
            case R.id.hint_text:

                switch (status) {
                    case 5:
                        jumpToPayActivity();
                        break;
                    case 6:
                        jumpToEvaluateActivity();

                        break;
                    case 9:
                        jumpToPayActivity();
                        break;

                }
                break;
        }
        // Runs for every click, including those the cases above handled, so the base class handler
        // also sees each one.
        super.onClick(v);
    }

    private void jumpToEvaluateActivity() {
        Bundle bundle = new Bundle();
        bundle.putString("order_id", order_id);
        // Request code 9 is the one onActivityResult handles to reload after an evaluation.
        UsualTools.jumpActivityForResult(this, EvaluateActivity.class, bundle, 9);
    }


    private void jumpToComplainActivity() {
        Bundle bundle = new Bundle();
        // driver_id comes from the last detail reply.
        bundle.putString("driver_id", driver_id);
        UsualTools.jumpActivity(this, ComplainActivity.class, bundle);
    }


    private void jumpToPayActivity() {
        Bundle bundle = new Bundle();
        bundle.putDouble("fee", fee);
        bundle.putString("order_id", order_id);
        bundle.putInt("status", status);
        // Request code 8 has no branch in onActivityResult, so returning from payment does not
        // reload the detail.
        UsualTools.jumpActivityForResult(this, PayActivity.class, bundle, 8);
    }


    @Override
    public void success(int requestCode, String result) {
        Log.i("dali", "http获取行程详情" + result);
        // Dismissed before parsing, so a malformed reply still clears the loading dialog.
        if(mDialog!=null){
            mDialog.dismiss();
        }
        sPM(result);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // When code is false, nothing is filled in and the scroll view is not made visible.
            if (jsonObject.getBoolean("code")) {
                scrollView.setVisibility(View.VISIBLE);
                JSONObject data = jsonObject.getJSONObject("data");
                status = data.getInt("status");
                driver_id = data.getString("driver_id");
                String order_time = data.getString("order_time");
                String departure = data.getString("departure");
                String destination = data.getString("destination");
                String avatar = MJsonUtil.getString(data,"avatar");
                String realname = MJsonUtil.getString(data,"realname");
                String number = MJsonUtil.getString(data,"number");
                String content = MJsonUtil.getString(data,"content");
                double level_star = MJsonUtil.getDouble(data,"level_star");
                String mileage_fee = MJsonUtil.getString(data,"mileage_fee");
                String timer_fee = MJsonUtil.getString(data,"timer_fee");
                String other_fee = MJsonUtil.getString(data,"other_fee");
                star = MJsonUtil.getInt(data,"star");
                tel = MJsonUtil.getString(data,"tel");
                // order_amount may be JSON null; the guard keeps getDouble from throwing and
                // leaves fee_text as the layout set it.
                if(!data.isNull("order_amount")){
                    fee = data.getDouble("order_amount");
                    ViewTools.setStringToTextView(this, R.id.fee_text, fee + "");
                }
                // The driver's average is rounded to whole stars, e.g. 4.5 becomes 5 and 4.49
                // becomes 4.
                int avg_star = (int) Math.round(level_star);
                order_time = UsualTools.TimestampToDate(order_time, "yyyy年MM月dd日  HH:mm");
                ViewTools.setStringToTextView(this, R.id.time_text, order_time);
                ViewTools.setStringToTextView(this, R.id.start_text, departure);
                ViewTools.setStringToTextView(this, R.id.end_text, destination);
                Bitmap defaultBitmap = PictureUtil.readBitMap(this, R.drawable.driver);
                fb.display(findViewById(R.id.head_img), avatar, defaultBitmap, defaultBitmap);
                ViewTools.setStringToTextView(this, R.id.driver_name_text, realname);
                ViewTools.setStringToTextView(this, R.id.describe_text, number);
                manager = new StarManager();
                manager.addStar(this, (LinearLayout) this.findViewById(R.id.star_layout), avg_star, new ArrayList<>(),null,false);
                // An empty content string shows a no-comment placeholder instead.
                if(!content.equals("")){
                    ViewTools.setStringToTextView(this,R.id.evaluate_text,content);
                }else{
                    ViewTools.setStringToTextView(this,R.id.evaluate_text,"暂无评论");
                }
                setRightButton("投诉");
                order_type = MJsonUtil.getString(data,"order_type");
                Log.i("dali", "status:" + status);
                // The phone icon gets a listener only for statuses other than 6 and 7, so tapping
                // it does nothing for those two.
                if (status != 6 && status != 7) {
                    ViewTools.setImageViewListener(this, R.id.phone_img, this);
                }
                TextView status_text = (TextView) this.findViewById(R.id.status_text);
                statusJudge(status,status_text);
                // Type "1" also shows the time, mileage and extra fee breakdown; type "3" only
                // sets the type label, and other types leave both as the layout set them.
                if(order_type.equals("1")){
                    ViewTools.setStringToTextView(this, R.id.order_type, "网约车");
                    ViewTools.setStringToTextView(this,R.id.tv_shichang,"时长费\n" + timer_fee + "元");
                    ViewTools.setStringToTextView(this,R.id.tv_licheng,"里程费\n" + mileage_fee + "元");
                    ViewTools.setStringToTextView(this,R.id.tv_fujia,"附加费\n" + other_fee + "元");
                }else if(order_type.equals("3")){
                    ViewTools.setStringToTextView(this, R.id.order_type, "顺风车-车主");
                }
            }
        } catch (JSONException e) {
            // A missing required key such as status, driver_id or order_time throws from the
            // org.json getters and ends up here as a network error toast.
            UsualTools.showNetErrorToast(this);
        }

    }

    @Override
    public void fail(int requestCode, int responseCode, Throwable error, String content) {
        UsualTools.showNetErrorToast(this);
        if(mDialog!=null){
            mDialog.dismiss();
        }
    }


    /**
     * Used by every status except 7: it sets the label text from Utils.getStatusText and its
     * colour, shows the hint row with the same name after a fixed prefix, and makes that text
     * tappable.
     */
    private void showHintText(int status,TextView textView,int color){
        String name = Utils.getStatusText(status);
        textView.setText(name);
        textView.setTextColor(getResources().getColor(color));
        ViewTools.setVisible(this, R.id.driver_layout_hint);
        ViewTools.setStringToTextView(this, R.id.hint_text, "行程"+name);
        ViewTools.setTextViewListener(this, R.id.hint_text, this);

    }

    private void statusJudge(int status, TextView status_text) {

        switch (status) {
            case 0:
                showHintText(status,status_text,R.color.theme_grey_text);
                // Status 0 also hides the driver layout.
                ViewTools.setGone(this, R.id.driver_layout);
                break;
            case 1:
                showHintText(status,status_text,R.color.theme_grey_text);
                break;
            case 2:
                showHintText(status,status_text,R.color.theme_grey_text);
                break;
            case 3:
                showHintText(status,status_text,R.color.theme_grey_text);
                break;
            case 4:
                showHintText(status,status_text,R.color.theme_grey_text);
                break;
            case 5:
                showHintText(status,status_text,R.color.theme_grey_text);
                // Statuses 5 and 9 open payment immediately on every detail load, not only when
                // the hint is tapped.
                jumpToPayActivity();
                break;
            case 6:
                showHintText(status,status_text,R.color.theme_orange);
                // Evaluation returns with request code 9, which onActivityResult uses to reload
                // this screen.
                jumpToEvaluateActivity();
                break;
            case 7:

                // Status 7 skips showHintText, so the hint text gets no listener and no new text
                // here.
                if(order_type.equals("1")){
                    status_text.setText("已完成");
                    status_text.setTextColor(getResources().getColor(R.color.theme_orange));
                    ViewTools.setVisible(this, R.id.driver_imf_layout);
                    ViewTools.setVisible(this, R.id.driver_layout);
                    layout_wyc.setVisibility(View.VISIBLE);
                    // Type "1" draws the order's rating in the small star row; type "3" uses the
                    // other row and passes true as the last argument.
                    manager.addStar(this, (LinearLayout) this.findViewById(R.id.star_select_layout_small), star,new ArrayList<>(),null,false);
                }else if(order_type.equals("3")){
                    status_text.setText("已完成");
                    status_text.setTextColor(getResources().getColor(R.color.theme_orange));
                    ViewTools.setVisible(this, R.id.driver_imf_layout);
                    ViewTools.setVisible(this, R.id.driver_layout);
                    manager.addStar(this, (LinearLayout) this.findViewById(R.id.star_select_layout), star,new ArrayList<>(),null,true);
                }

                break;
            case 8:
                showHintText(status,status_text,R.color.theme_grey_text);
                break;
            case 9:

                showHintText(status,status_text,R.color.theme_grey_text);
                jumpToPayActivity();
                break;

        }
    }


    /**
     * onActivityResult结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with request code 9, from evaluation, is handled; a cancelled
        // evaluation leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9:
                    // The hint is hidden and the detail is fetched again so the new status
                    // redraws; setResult passes RESULT_OK on to this screen's own caller.
                    ViewTools.setGone(TravelDetailActivity.this, R.id.hint_text);
                    OrderConnect.getOrderDetail(this, order_id, this);
                    setResult(RESULT_OK);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


}

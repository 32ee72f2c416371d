/*
 * Shows the wallet balance, carpool income and coupons, and in picking mode lets the user choose
 * one coupon to return to the caller. The mode and order_type extras read in onCreateView shape
 * the screen. Mode 1 adds a header row for using no coupon, hides the cash-out entry and installs
 * an item click listener that finishes with the choice. initData and the return from the cash-out
 * screen both request wallet info. Each successful response replaces the coupon list and refreshes
 * the amount views.
 */
package net.quanorel.user.person;

import adapter.CouponTicketAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tools.UsualTools;
import com.tools.ViewTools;
import com.view.MListView;

import connect.WalletConnect;

import entity.WalletEntity;

import java.util.ArrayList;

import net.quanorel.user.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.Utils;

public class MyWalletActivity extends MyActivity implements MHttpUtils.HttpCallback {

    private MListView listView;
    private CouponTicketAdapter adapter;
    private ArrayList<WalletEntity> list = new ArrayList<>();
    @Bind(R.id.money_text_shouru)TextView tv_shouru_money;
    @Bind(R.id.ll_putCash)LinearLayout ll_putCash;
    @Bind(R.id.rl_shouru)RelativeLayout rl_shouru;
    @Bind(R.id.rl_a)RelativeLayout rl_a;
    /**
     * 0 for normal viewing and 1 for picking a coupon; read from the intent bundle, where a
     * missing key gives 0.
     */
    private int mode = 0;
    private String order_type;
    /**
     * Carpool income as the server returned it, possibly the text "null"; read when the cash-out
     * screen is opened.
     */
    private String carpool_amount;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet);
        // Binding must follow setContentView so the @Bind views are looked up in this layout.
        ButterKnife.bind(this);
        Bundle bundle = UsualTools.getIntentBundle(this);
        if (bundle != null) {
            mode = bundle.getInt("mode");
            order_type = bundle.getString("order_type");
        }
    }

    @Override
    public void initModule() {
        setBackBtn();
        setMyTitle("我的钱包");
    }

    @Override
    public void initData() {
        adapter = new CouponTicketAdapter(this, list);
        listView = (MListView) findViewById(R.id.list_view);
        if (mode == 1) {
            // The header takes list position 0, which shifts coupon rows by one for the click
            // handler below.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_not_use_coupon_ticket, null);
            listView.addHeaderView(view);
            ll_putCash.setVisibility(View.GONE);
        }
        listView.setAdapter(adapter);
        WalletConnect.getWalletImf(this, order_type,this);
    }

    @Override
    public void setSpecialListener() {
        if (mode == 1) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent();
                    // Position 0 is the no-coupon header and returns couponId "-1". Any other
                    // position maps to list.get(position - 1), so tapping position 3 returns the
                    // third coupon's amount and id.
                    if (position == 0) {
                        intent.putExtra("couponId", "-1");
                    } else {
                        WalletEntity entity = list.get(position - 1);
                        intent.putExtra("amount",entity.getAmount());
                        intent.putExtra("couponId",entity.getId());
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    @OnClick(R.id.ll_putCash)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_putCash:
                Intent intent = new Intent(this,PutCashActivity.class);
                // Passes the income as a double, or 0 when it was never loaded or came back as
                // "null"; text that is not a number makes parseDouble throw.
                intent.putExtra("money",carpool_amount == null || carpool_amount.equals("null") ? 0 : Double.parseDouble(carpool_amount));
                startActivityForResult(intent,24);
                break;
            case R.id.login_out_layout:
                // Calls Utils.clearMyImf and closes the wallet screen.
                Utils.clearMyImf(this);
                finish();
                break;
        }

        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reloads wallet info after returning from cash-out, whatever the resultCode, so the
            // amounts shown come from the server again.
            case 24:
                WalletConnect.getWalletImf(this, order_type,this);
                break;

        }
    }

    @Override
    public void success(int requestCode, String result) {
        switch (requestCode){
            case WalletConnect.WALLET_INFO:
                try {
                    JSONObject object = new JSONObject(result);
                    boolean code = object.getBoolean("code");
                    if(code){
                        // The list is cleared only on a true code, so a rejected response keeps
                        // the coupons already shown.
                        list.clear();
                        JSONObject data = object.getJSONObject("data");
                        String amount = data.getString("amount");
                        carpool_amount = data.getString("carpool_amount");
                        JSONArray coupon = data.getJSONArray("coupon");
                        String is_carpool_driver = data.getString("is_carpool_driver");
                        int size = coupon.length();
                        for(int i = 0;i<size;i++){
                            JSONObject oi = coupon.getJSONObject(i);
                            String id = oi.getString("id");
                            String coupon_code = oi.getString("coupon_code");
                            String couponAmount = oi.getString("amount");
                            String failure_time = oi.getString("failure_time");
                            String title = oi.getString("title");
                            String remark = oi.getString("remark");
                            // Each coupon keeps the raw failure_time plus a display string, with
                            // the 有效期至 prefix built into the date pattern.
                            String covert = UsualTools.TimestampToDate(failure_time, "有效期至：yyyy-MM-dd");
                            WalletEntity entity = new WalletEntity();
                            entity.setId(id);
                            entity.setCoupon_code(coupon_code);
                            entity.setAmount(couponAmount);
                            entity.setFailure_time(failure_time);
                            entity.setTitle(title);
                            entity.setRemark(remark);
                            entity.setFailure_time_convert(covert);
                            list.add(entity);
                        }
                        rl_a.setVisibility(View.VISIBLE);
                        // The income row appears only when is_carpool_driver is exactly "1".
                        if (is_carpool_driver.equals("1")) {
                            rl_shouru.setVisibility(View.VISIBLE);
                        } else {
                            rl_shouru.setVisibility(View.GONE);
                        }
                        ViewTools.setStringToTextView(this, R.id.money_text, amount);
                        // When carpool_amount is null or "null", the income text is left as it
                        // was.
                        if (carpool_amount != null && !carpool_amount.equals("null")) {
                            tv_shouru_money.setText("" + carpool_amount);
                        }
                        adapter.dataChange(list);
                    }
                } catch (JSONException e) {
                    // A malformed body shows the same network-error toast as a failed request.
                    UsualTools.showNetErrorToast(getApplicationContext());
                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse) {
        // Any failed request only shows a toast; the current list and amounts stay on screen.
        UsualTools.showNetErrorToast(getApplicationContext());
    }
}

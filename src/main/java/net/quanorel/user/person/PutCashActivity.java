/*
 * Collects a withdrawal request and posts it with DriverConnect.driverWithdrawals once every field
 * passes local checks. The fields are bank card number, bank name, account name, amount and
 * login_number. The ceiling canPutMoney comes from the launching Intent's "money" extra and is
 * shown in tv_can_put. putCash checks the fields in a fixed order and stops at the first failure,
 * putting a red error on that EditText and focusing it. Only when all checks pass does it show
 * mDialog and send the request; the callbacks then close the dialogs, toast the server's msg, and
 * on success return RESULT_OK and finish.
 */
package net.quanorel.user.person;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tools.UsualTools;

import connect.DriverConnect;

import net.quanorel.user.R;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;

import utils.LoadingDialog;

public class PutCashActivity extends MyActivity implements MHttpUtils.HttpCallback{
    /**
     * Snapshots of the EditText contents, refreshed at the start of each putCash call and then
     * passed unchanged to the request.
     */
    private String bank_name, bank_number, account_name, can_put_num,
            login_number;

    /**
     * Views injected by ButterKnife.bind in onCreateView; they are null until that call has run.
     */
    @Bind(R.id.et_bank_number)
    EditText et_bank_number;
    @Bind(R.id.et_bank_name)
    EditText et_bank_name;
    @Bind(R.id.et_account_name)
    EditText et_account_name;
    @Bind(R.id.et_can_put_num)
    EditText et_can_put_num;
    @Bind(R.id.et_login_number)
    EditText et_login_number;
    @Bind(R.id.tv_can_put)
    TextView tv_can_put;
    /**
     * Created anew for each submission that passes validation, and dismissed by success or fail.
     */
    private LoadingDialog mDialog;
    /**
     * Highest amount that may be withdrawn; it is 0 when the "money" extra is absent, and then
     * every positive amount fails the balance check.
     */
    private double canPutMoney;

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_put_cash);
        ButterKnife.bind(this);
        canPutMoney = getIntent().getDoubleExtra("money", 0);
        // The double is concatenated as is, so 12.5 shows as 12.5 and 100 shows as 100.0.
        tv_can_put.setText("可提现金额: " + canPutMoney + "元");
    }

    @Override
    public void initModule() {
        this.setBackBtn();
        this.setMyTitle("提现");
    }

    @Override
    public void initData() {
    }

    @Override
    public void setSpecialListener() {
    }

    @Override
    @OnClick(R.id.post_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.post_btn:
                putCash();
                break;
        }
        super.onClick(v);
    }

    private void putCash() {
        bank_number = et_bank_number.getText().toString();
        bank_name = et_bank_name.getText().toString();
        account_name = et_account_name.getText().toString();
        can_put_num = et_can_put_num.getText().toString();
        login_number = et_login_number.getText().toString();
        // Shared by every branch below: each error text is parsed from HTML, and a red
        // ForegroundColorSpan is then laid over its whole length.
        SpannableStringBuilder ssbuilder = null;
        CharSequence html = null;
        ForegroundColorSpan fgcspan = null;

        // Only a card number of exactly 18 or 19 characters gets past this check; the length is
        // tested, not the characters.
        if (bank_number.length() > 19 || bank_number.length() == 0
                || bank_number.length() < 18) {
            html = Html.fromHtml("<font color='blue'>请输入正确的银行卡号!</font>");
            fgcspan = new ForegroundColorSpan(Color.RED);
            ssbuilder = new SpannableStringBuilder(html);
            ssbuilder.setSpan(fgcspan, 0, html.length(), 0);
            et_bank_number.setError(ssbuilder);
            // Making the field focusable before requestFocus lets the request succeed, so the
            // error popup appears on that field.
            et_bank_number.setFocusable(true);
            et_bank_number.requestFocus();
        } else if (!bank_name.matches("[\\w\\u4e00-\\u9fa5]{1,25}")) {
            html = Html.fromHtml("<font color='blue'>请输入开户行!</font>");
            fgcspan = new ForegroundColorSpan(Color.RED);
            ssbuilder = new SpannableStringBuilder(html);
            ssbuilder.setSpan(fgcspan, 0, html.length(), 0);
            et_bank_name.setError(ssbuilder);
            et_bank_name.setFocusable(true);
            et_bank_name.requestFocus();
        } else if (!account_name.matches("[\\w\\u4e00-\\u9fa5]{1,25}")) {
            html = Html.fromHtml("<font color='blue'>请输入开户名!</font>");
            fgcspan = new ForegroundColorSpan(Color.RED);
            ssbuilder = new SpannableStringBuilder(html);
            ssbuilder.setSpan(fgcspan, 0, html.length(), 0);
            et_account_name.setError(ssbuilder);
            et_account_name.setFocusable(true);
            et_account_name.requestFocus();
        } else if (TextUtils.isEmpty(can_put_num) || can_put_num.length() == 0
                || !can_put_num.matches("\\d+\\.?\\d*|\\.\\d+") ||Double.parseDouble(can_put_num)<=0) {
            html = Html.fromHtml("<font color='blue'>请输入提现金额!</font>");
            fgcspan = new ForegroundColorSpan(Color.RED);
            ssbuilder = new SpannableStringBuilder(html);
            ssbuilder.setSpan(fgcspan, 0, html.length(), 0);
            et_can_put_num.setError(ssbuilder);
            et_can_put_num.setFocusable(true);
            et_can_put_num.requestFocus();
        } else if (Double.parseDouble(can_put_num) > canPutMoney) {
            html = Html.fromHtml("<font color='blue'>超过了可提现余额!</font>");
            fgcspan = new ForegroundColorSpan(Color.RED);
            ssbuilder = new SpannableStringBuilder(html);
            ssbuilder.setSpan(fgcspan, 0, html.length(), 0);
            et_can_put_num.setError(ssbuilder);
            et_can_put_num.setFocusable(true);
            et_can_put_num.requestFocus();
        } else if (!login_number.matches("\\w{4,25}")) {
            html = Html.fromHtml("<font color='blue'>请输入登录密码!</font>");
            fgcspan = new ForegroundColorSpan(Color.RED);
            ssbuilder = new SpannableStringBuilder(html);
            ssbuilder.setSpan(fgcspan, 0, html.length(), 0);
            et_login_number.setError(ssbuilder);
            et_login_number.setFocusable(true);
            et_login_number.requestFocus();
        } else {
            // Cancelable, so the user can close the spinner while the request is still running.
            mDialog = new LoadingDialog(this, "数据提交中...");
            mDialog.setCancelable(true);
            mDialog.show();
            // This activity is passed as the callback, so the reply arrives in success or fail.
            DriverConnect.driverWithdrawals(this, can_put_num, bank_name,
                    account_name, bank_number, login_number, this);
        }
    }

    @Override
    public void success(int requestCode, String result) {
        // Both the inherited dialog and mDialog are closed before parsing, so they close even when
        // the reply is malformed.
        if (dialog!=null)dialog.dismiss();
        if (mDialog!=null)mDialog.dismiss();
        switch (requestCode) {
            case DriverConnect.DRIVERWITHDRAWALS:
                Log.i("dali", "http司机提现申请:" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // The server's msg is toasted on either outcome; only a true code ends the
                    // activity with RESULT_OK for the caller.
                    boolean code = jsonObject.getBoolean("code");
                    String msg = jsonObject.getString("msg");
                    UsualTools.showShortToast(this, msg);
                    if (code) {
                        setResult(RESULT_OK, null);
                        this.finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the form stays open with the entered
                    // values.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void fail(int requestCode, int statusCode, Throwable throwable,
                     String errorResponse) {
        // After a network failure the form is left as it was, so the user can submit again.
        UsualTools.showNetErrorToast(getApplicationContext());
        if (dialog!=null)dialog.dismiss();
        if (mDialog!=null)mDialog.dismiss();
    }


}

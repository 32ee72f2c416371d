/*
 * Shows the fare rules page in a WebView. By default the page is for order type 3 with a fixed
 * region; when the intent's isSfc extra is false, it builds the URL for order type 1 with the
 * region given in the intent. A progress dialog is shown while the page loads and is closed by a
 * timer or on destroy.
 */
package net.quanorel.user.person;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

import com.tools.ViewTools;

import net.quanorel.user.R;

import pub.MyActivity;

/**
 * 计价规则界面
 */
public class ValuationRuleActivity extends MyActivity {
    private WebView webView;
    private ProgressDialog progressDialog;
    private String url="http://api.carpool-app.example/system/fee_explain?order_type=3&region=0769";

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_valuation_rule);
    }

    @Override
    public void initModule() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("数据加载中，请稍后。。。");
        progressDialog.show();
        setBackBtn();
        setMyTitle("计价规则");
        webView= (WebView) findViewById(R.id.webview);
        // isSfc defaults to true, so an intent without the extra keeps the default page.
        if(!getIntent().getBooleanExtra("isSfc",true)) {
            String region=getIntent().getStringExtra("region");
            url="http://api.carpool-app.example/system/fee_explain?order_type=1&region="+region;
        }
        ViewTools.setWebView(webView,url);
        // The dialog is closed after a fixed 2000 ms, whether or not the page has finished
        // loading.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 2000);
    }

    @Override
    public void initData() {

    }

    @Override
    public void setSpecialListener() {

    }

    @Override
    protected void onDestroy() {
        progressDialog.dismiss();// 两秒内离开时关掉对话框, 之后的延时关闭不再做事
        super.onDestroy();
    }
}

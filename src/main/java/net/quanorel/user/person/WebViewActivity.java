/*
 * Shows the site named by the host_web string resource in a WebView with a back button and a
 * title; initModule needs the layout that onCreateView sets, and the data and listener hooks stay
 * empty.
 */
package net.quanorel.user.person;

import android.os.Bundle;
import android.webkit.WebView;

import com.tools.ViewTools;

import net.quanorel.user.R;

import pub.MyActivity;

public class WebViewActivity extends MyActivity {
	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_webview);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("官方网站");
		// This lookup only finds the view once activity_webview has been set as the content view.
		WebView webview =(WebView)findViewById(R.id.webview);
		ViewTools.setWebView(webview,"http://"+getResources().getString(R.string.host_web));
	}

	@Override
	public void initData() {

	}

	@Override
	public void setSpecialListener() {

	}
}

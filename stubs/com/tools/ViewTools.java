// Stand-in for the helper library com.tools (not served by any registry): find a view by id, then set its text, listener or visibility.
package com.tools;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ViewTools {

	public static Button setButtonListener(Activity activity, int id, OnClickListener l) {
		Button button = (Button) activity.findViewById(id);
		button.setOnClickListener(l);
		return button;
	}

	public static void setTextViewListener(Activity activity, int id, OnClickListener l) {
		activity.findViewById(id).setOnClickListener(l);
	}

	public static void setRelativeLayoutListener(Activity activity, int id, OnClickListener l) {
		activity.findViewById(id).setOnClickListener(l);
	}

	public static void setImageViewListener(Activity activity, int id, OnClickListener l) {
		activity.findViewById(id).setOnClickListener(l);
	}

	public static void setImageViewListener(View root, int id, OnClickListener l) {
		root.findViewById(id).setOnClickListener(l);
	}

	public static void setStringToTextView(Activity activity, int id, CharSequence text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void setStringToTextView(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	public static void setStringToButton(Activity activity, int id, String text) {
		((Button) activity.findViewById(id)).setText(text);
	}

	public static void setStringToEditText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	// 取输入框内容, 去掉首尾空格, 不返回null
	public static String getStringFromEdittext(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString().trim();
	}

	public static String getStringFromTextView(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static void setGone(Activity activity, int id) {
		activity.findViewById(id).setVisibility(View.GONE);
	}

	public static void setVisible(Activity activity, int id) {
		activity.findViewById(id).setVisibility(View.VISIBLE);
	}

	public static void setImageViewBackround(Activity activity, int id, int resId) {
		activity.findViewById(id).setBackgroundResource(resId);
	}

	// 开启js, 页面内跳转不离开应用
	public static void setWebView(WebView webView, String url) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}
}

/*
 * Shows the about screen: initModule sets the title and back button, makes the phone and web text
 * views clickable with this activity as listener, and fills in the app version. onClick then opens
 * a phone dialog or the web view screen.
 */
package net.quanorel.user.person;

import android.os.Bundle;
import android.view.View;

import com.style.Mdialog;
import com.tools.UsualTools;
import com.tools.ViewTools;

import net.quanorel.user.R;

import pub.MyActivity;

/**
 * 关于我们
 */
public class AboutActivity extends MyActivity{

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("关于我们");
		ViewTools.setTextViewListener(this, R.id.tel_text1,this);
		ViewTools.setTextViewListener(this, R.id.web_text,this);
		
		ViewTools.setStringToTextView(this, R.id.ver_text, "v "+UsualTools.getAppVerson(this));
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
		case R.id.tel_text1:
			Mdialog.showPhoneDialog(this,"4000000000");
			break;
		case R.id.web_text:
			UsualTools.jumpActivity(this, WebViewActivity.class);
			break;
		default:
			break;
		}
		// Handled and unhandled clicks alike still reach MyActivity's onClick.
		super.onClick(v);
	}

}

package net.quanorel.user.person;

import android.os.Bundle;

import net.quanorel.user.R;

import pub.MyActivity;

/**
 * 用户指南
 */
public class UserGuideActivity extends MyActivity {

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_user_guide);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("用户指南");
	}

	@Override
	public void initData() {

	}

	@Override
	public void setSpecialListener() {

	}

}

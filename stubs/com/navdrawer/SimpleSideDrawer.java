// Stand-in for SimpleSideDrawer (com.navdrawer, not served by any registry): a left menu laid over the activity's content, GONE while closed.
package com.navdrawer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer extends FrameLayout {

	private final Activity activity;

	public SimpleSideDrawer(Activity activity) {
		super(activity);
		this.activity = activity;
		setVisibility(GONE);
		setClickable(true);
		setBackgroundColor(0x66000000);
		// 点击菜单外的阴影处关闭
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeLeftSide();
			}
		});
	}

	// 菜单放进自己, 自己加到窗口上, activity.findViewById 可以找到菜单里的控件
	public View setLeftBehindContentView(int layoutRes) {
		View menu = LayoutInflater.from(activity).inflate(layoutRes, this, false);
		menu.setClickable(true);
		addView(menu);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return menu;
	}

	public void toggleLeftDrawer() {
		if (isClosed()) {
			openLeftSide();
		} else {
			closeLeftSide();
		}
	}

	public void openLeftSide() {
		setVisibility(VISIBLE);
		bringToFront();
	}

	public void closeLeftSide() {
		setVisibility(GONE);
	}

	public boolean isClosed() {
		return getVisibility() != VISIBLE;
	}
}

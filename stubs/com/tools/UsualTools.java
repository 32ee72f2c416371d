// Stand-in for the helper library com.tools (not served by any registry): jumps, toasts, checks and formatting used by the app.
package com.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UsualTools {

	public static void showShortToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showNetErrorToast(Context context) {
		showShortToast(context, "网络出错啦!");
	}

	public static void jumpActivity(Activity activity, Class<?> cls) {
		jumpActivity(activity, cls, null);
	}

	public static void jumpActivity(Activity activity, Class<?> cls, Bundle bundle) {
		activity.startActivity(intent(activity, cls, bundle));
	}

	public static void jumpActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		jumpActivityForResult(activity, cls, null, requestCode);
	}

	public static void jumpActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
		activity.startActivityForResult(intent(activity, cls, bundle), requestCode);
	}

	private static Intent intent(Activity activity, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	public static Bundle getIntentBundle(Activity activity) {
		return activity.getIntent().getExtras();
	}

	// 时间戳转日期: 10位为秒, 13位为毫秒; 不是数字时原样返回
	public static String TimestampToDate(String timestamp, String pattern) {
		try {
			String s = timestamp.trim();
			long time = Long.parseLong(s);
			if (s.length() <= 10) {
				time *= 1000;
			}
			return new SimpleDateFormat(pattern).format(new Date(time));
		} catch (NumberFormatException e) {
			return timestamp;
		}
	}

	public static String changeNullToEmpty(String s) {
		return s == null || s.equals("null") ? "" : s;
	}

	public static boolean checkPassword(String password, String checkPassword) {
		return password != null && password.equals(checkPassword);
	}

	// 手机号: 1开头, 第二位3-9, 共11位
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("^1[3-9]\\d{9}$");
	}

	public static String getAppVerson(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getScreenWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	public static void showPrintMsg(String msg) {
		System.out.println(msg);
	}
}

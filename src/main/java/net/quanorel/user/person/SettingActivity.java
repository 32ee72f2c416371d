/*
 * Builds the settings screen: rows that open other screens, a version label, an update check and
 * logout. initData asks SystemConnect for the newest version. success compares it with the
 * installed versionName through VersionComparison; when the server's is newer it sets hasNew and
 * shows the red dot, so the update row opens a download dialog instead of a toast. Logout shows
 * the inherited dialog and calls LoginConnect.loginOut. Its reply clears stored user data, sets
 * MyApplication.isLogout, posts "finish" on EventBus, resets the JPush alias and opens
 * LoginActivity.
 */
package net.quanorel.user.person;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.tools.SystemTools;
import com.tools.UsualTools;
import com.tools.ViewTools;

import connect.LoginConnect;
import connect.SystemConnect;

import de.greenrobot.event.EventBus;

import java.util.Set;

import net.quanorel.user.R;
import net.quanorel.user.login.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;
import pub.MyApplication;
import pub.MyDialog;
import pub.Utils;

public class SettingActivity extends MyActivity implements MHttpUtils.HttpCallback,
		TagAliasCallback {

	/**
	 * url and content come from the update reply and are read by checkUpdate.
	 */
	private String url;
	private String content;
	/**
	 * Stays false until the server reports a strictly newer version.
	 */
	private boolean hasNew;

	@Override
    public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_setting);
		TextView tv = (TextView) findViewById(R.id.tv_version);
		tv.setText("当前版本号:" + getVersion());
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("设置");
		setRListener(R.id.login_out_layout);
		setRListener(R.id.address_layout);
		setRListener(R.id.help_layout);
		setRListener(R.id.about_layout);
		setRListener(R.id.law_layout);
		setRListener(R.id.guide_layout);
		setRListener(R.id.update_layout);
	}

	private void setRListener(int resId) {
		ViewTools.setRelativeLayoutListener(this, resId, this);
	}

	@Override
	public void initData() {
		SystemConnect.update(this, this);
	}

	@Override
	public void setSpecialListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_layout:
			UsualTools.jumpActivity(this, CommonAddressActivity.class);
			break;
		case R.id.guide_layout:
			UsualTools.jumpActivity(this, UserGuideActivity.class);
			break;
		case R.id.help_layout:
			UsualTools.jumpActivity(this, SuggestActivity.class);
			break;
		case R.id.law_layout:
			UsualTools.jumpActivity(this, LawActivity.class);
			break;
		case R.id.update_layout:
			// Before the update reply arrives hasNew is false, so the row only says the app is
			// current.
			if (hasNew) {
				checkUpdate();
			} else {
			    UsualTools.showShortToast(this, "当前已经是最新版本");
            }
			break;
		case R.id.about_layout:
			UsualTools.jumpActivity(this, AboutActivity.class);
			break;
		case R.id.login_out_layout:
			dialog.setMessage("正在退出登录...");
			dialog.show();
			// The reply is handled in success whatever its body contains.
			LoginConnect.loginOut(this, this);
			break;
		}
		super.onClick(v);
	}

    private void checkUpdate() {
        // The local MyDialog hides the inherited dialog field inside this method; the button
        // starts the background download from url and then closes the prompt.
        final MyDialog dialog = new MyDialog();
        dialog.createUpdateDialog(this, "发现新版本，要更新吗？", content, "更新",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SystemTools.updateInBackground(SettingActivity.this,
                                "快人一步", url, R.drawable.user_logo,
                                "com.beijingyibu.user");
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

	@Override
	public void success(int requestCode, String result) {
        // The inherited dialog is dismissed for every reply, including the update check, which
        // never showed it.
        dialog.dismiss();
        switch (requestCode) {
		case SystemConnect.UPDATE:
			Log.i("user", "更新=" + result);
			sPM(result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                boolean code = jsonObject.getBoolean("code");

                if (code) {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    String ver = jsonObject2.getString("ver");
                    url = jsonObject2.getString("url");
                    content = jsonObject2.getString("content");
                    // A description sent as the literal text "null" is shown as empty.
                    if (TextUtils.isEmpty(content) || content.equals("null")) {
                        content = "";
                    }
                    setRListener(R.id.update_layout);
                    // 如果有新版本显示红点
                    Log.i("user", VersionComparison(ver, getVersion()) + "");
                    // Only a result of 1, meaning the server version is strictly greater, counts
                    // as new; equal or older leaves hasNew false.
                    if (VersionComparison(ver, getVersion()) == 1) {
                        hasNew = true;
                        ViewTools.setVisible(this, R.id.update_img);
                    } else {
                        hasNew = false;
                    }
                }
            } catch (JSONException e) {
            }
            break;

		case LoginConnect.LOGIN_OUT: // 退出登录
			// Steps run in this order: local data cleared, logout flag set, "finish" posted to
			// subscribers, JPush alias set with this activity as callback, then the login screen
			// opened before this one finishes.
			Utils.clearMyImf(this);
			MyApplication.isLogout = true;
			EventBus.getDefault().post("finish");
			setResult(RESULT_OK);
			JPushInterface.setAlias(this, "", this);
			startActivity(new Intent(this, LoginActivity.class));
			this.finish();
			break;
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
        dialog.dismiss();
        UsualTools.showNetErrorToast(this);
	}

	/**
	 * Receives the outcome of the alias call made at logout, which is ignored.
	 */
	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
	}

	// 获取版本信息
	public String getVersion() {
		// Returns the installed versionName, or an empty string if the package lookup throws.
		String version = "";
		try {
			// ---get the package info---//
			PackageManager pm = this.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
			version = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	// 检查版本号
	public static int VersionComparison(String version1, String version2) {
		// Compares dotted versions segment by segment as integers and returns 1 when version1 is
		// newer, -1 when older and 0 when equal; "1.10" against "1.9" gives 1 since 10 > 9. When
		// the shared segments match, leftover segments decide: "1.2.1" against "1.2" is 1. Null or
		// empty input throws IllegalArgumentException, and a segment such as "2-beta", or the
		// empty one in "1..2", throws NumberFormatException.
		int result = -1;

		if (version1 == null || version1.length() == 0 || version2 == null
				|| version2.length() == 0)
			throw new IllegalArgumentException("Invalid parameter!");

		int index1 = 0;
		int index2 = 0;

		while (index1 < version1.length() && index2 < version2.length()) {
			int[] number1 = getValue(version1, index1);
			int[] number2 = getValue(version2, index2);

			if (number1[0] < number2[0]) {
				result = -1;
				return result;
			} else if (number1[0] > number2[0]) {
				result = 1;
				return result;
			} else {
				// Skips the dot that ended each segment; at the string end the index moves one
				// past the length, which ends the loop.
				index1 = number1[1] + 1;
				index2 = number2[1] + 1;
			}
		}

		// Equal only when both strings were used up; leftover segments in version1 give 1, while
		// leftover in version2 keeps the initial -1, so "1.2" against "1.2.1" returns -1.
		if (index1 >= version1.length() && index2 >= version2.length())
			result = 0;
		if (index1 < version1.length())
			result = 1;

		return result;

	}

	public static int[] getValue(String version, int index) {
		// Reads characters from index up to the next dot or the end and returns them parsed,
		// together with the stopping position; getValue("1.10", 2) gives {10, 4}.
		int[] value_index = new int[2];
		StringBuilder sb = new StringBuilder();

		while (index < version.length() && version.charAt(index) != '.') {
			sb.append(version.charAt(index));
			index++;
		}

		value_index[0] = Integer.parseInt(sb.toString());
		value_index[1] = index;

		return value_index;
	}
}

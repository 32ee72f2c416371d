package share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import utils.ToastUtils;

/** QQ / QQ空间分享 */
public class MQQShare {
	private Activity activity;
	private Tencent tencent;
	private IUiListener listener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			ToastUtils.showShort(activity, "分享成功");
		}

		@Override
		public void onError(UiError e) {
			ToastUtils.showShort(activity, "分享失败:" + e.errorMessage);
		}

		@Override
		public void onCancel() {
			ToastUtils.showShort(activity, "取消分享");
		}
	};

	public MQQShare(Activity activity) {
		this.activity = activity;
	}

	public Tencent createInstance(String appId) {
		tencent = Tencent.createInstance(appId, activity);
		return tencent;
	}

	public void shareToQQ(String title, String summary, String targetUrl, String imageUrl, String appName) {
		Bundle params = params(title, summary, targetUrl, imageUrl);
		params.putString("appName", appName);
		tencent.shareToQQ(activity, params, listener);
	}

	public void shareToQzone(String title, String summary, String targetUrl, String imageUrl) {
		tencent.shareToQzone(activity, params(title, summary, targetUrl, imageUrl), listener);
	}

	private Bundle params(String title, String summary, String targetUrl, String imageUrl) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("targetUrl", targetUrl);
		params.putString("imageUrl", imageUrl);
		return params;
	}
}

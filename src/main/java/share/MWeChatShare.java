package share;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import utils.ToastUtils;

/** 微信分享: 用系统分享 Intent 把链接发到微信(不用 SDK) */
public class MWeChatShare {
	private Context context;

	public MWeChatShare(Context context) {
		this.context = context;
	}

	// isFriend: 0 微信好友, 1 朋友圈; appId 与缩略图只有 SDK 才用得上
	public void sendWxUrl(String appId, String webpageUrl, String title, String description, byte[] thumbData, int isFriend) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName("com.tencent.mm", isFriend == 1
				? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + description + "\n" + webpageUrl);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtils.showShort(context, "请先安装微信");
		}
	}
}

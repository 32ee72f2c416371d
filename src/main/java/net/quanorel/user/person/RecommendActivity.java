/*
 * Shows a referral screen with a QR code and lets the user share a link to WeChat, QQ, Qzone or
 * the ShareSDK one-key panel. initData starts two requests through ShareConnect: one for the QR
 * image, and one for the share title, url, image and content. A non-cancelable mDialog stays up
 * until the share-info reply or a failure arrives. That reply fills the fields every share method
 * reads and then downloads the share image, whose bytes feed the WeChat share. Until then title,
 * shareUrl and shareImg are null and content keeps its default text.
 */
package net.quanorel.user.person;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.tauth.Tencent;
import com.tools.UsualTools;
import com.tools.ViewTools;
import com.tools.http.KiraHttp;

import connect.ShareConnect;

import net.quanorel.user.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import pub.MHttpUtils;
import pub.MyActivity;

import share.MQQShare;
import share.MWeChatShare;

import utils.LoadingDialog;

public class RecommendActivity extends MyActivity implements MHttpUtils.HttpCallback {
	/**
	 * Filled from the SHARE_IMF reply; the default content text is overwritten at that point.
	 */
	private String shareUrl, title, content = "分享内容", shareImg;
	/**
	 * Held so onActivityResult can hand results back to the QQ SDK.
	 */
	private Tencent tencent;
	private Bitmap shareBitmap;
	/**
	 * Raw bytes of the downloaded share image; they stay null until the download succeeds.
	 */
	private byte[] shareByte;
	private LoadingDialog mDialog;
	private MQQShare qqShare;

	@Override
    public void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_recommend);
	}

	@Override
	public void initModule() {
		setBackBtn();
		setMyTitle("推荐有奖");
		initBanner();
		setRListener(R.id.share_layout);
		ViewTools.setButtonListener(this, R.id.share_btn, this);
	}

	private void initBanner() {
		// Sizes the banner to the screen width with an 18:11 aspect; on a 1080-pixel screen the
		// height is 1080*11/18 = 660, and integer division drops any remainder. The cast needs the
		// banner's parent to be a LinearLayout.
		ImageView banner = (ImageView) findViewById(R.id.banner_img);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) banner.getLayoutParams();
		int widthPixels = UsualTools.getScreenWidth(this);
		int heightPixels = widthPixels * 11 / 18;
		params.width = widthPixels;
		params.height = heightPixels;
		banner.setLayoutParams(params);
	}

	private void setRListener(int resId) {
		ViewTools.setRelativeLayoutListener(this, resId, this);
	}

	@Override
    public void initData() {
        // Both requests run together and their replies may come in either order; only the
        // SHARE_IMF reply or a failure dismisses mDialog.
        ShareConnect.getQRCode(this, this);
        mDialog = new LoadingDialog(this, "数据加载中...");
        mDialog.setCancelable(false);
        mDialog.show();
        // qqShare and tencent are created here, so the QQ and Qzone clicks and onActivityResult
        // depend on initData having run.
        qqShare = new MQQShare(this);
        tencent = qqShare.createInstance("YOUR_QQ_APP_ID");
        ShareConnect.getShareImf(this, this);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
	public void setSpecialListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// wechat_layout and friend_group_layout both go to shareToWeChat, passing 0 and 1 as
		// isFriend; tapping share_layout itself hides it.
		case R.id.wechat_layout:
			shareToWeChat(0);
			break;
		case R.id.share_btn:
            showShare();
			break;
		case R.id.share_layout:
			ViewTools.setGone(this, R.id.share_layout);
			break;
		case R.id.qq_layout:
			qqShare.shareToQQ(title, content, shareUrl, shareImg, "一步打车");
			break;
		case R.id.qzone_layout:
            qqShare.shareToQzone(title, content, shareUrl, shareImg);
			break;
		case R.id.friend_group_layout:
			shareToWeChat(1);
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	private void showShare() {
		// ShareSDK is initialised on each call, then the one-key panel opens with the fetched
		// title, text, image and url; the comment and site text are fixed strings.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(title);
		oks.setTitleUrl(shareUrl);
		oks.setText(content);

		oks.setImageUrl(shareImg);
		oks.setUrl(shareUrl);
		oks.setComment("快人一步，你的出行助手");
		oks.setSite("快人一步");
		oks.setSiteUrl(shareUrl);
		oks.show(this);
	}

    private void shareToWeChat(int isFriend) {
        // Sends the link with shareByte as its image data; isFriend is passed through unchanged.
        MWeChatShare wxShare = new MWeChatShare(this);
        wxShare.sendWxUrl("YOUR_WECHAT_APP_ID", shareUrl, title,
                content, shareByte, isFriend);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to the Tencent instance first, so QQ share callbacks are delivered.
        tencent.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
	public void success(int requestCode, String result) {
		switch (requestCode) {
		// On success the data.img URL is loaded into code_img, a false code goes to showMsg, and a
		// malformed reply is ignored without closing mDialog.
		case ShareConnect.QR_CODE:
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean code = jsonObject.getBoolean("code");
				if (code) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					String imgUrl = jsonObject2.getString("img");
					fb.display(findViewById(R.id.code_img), imgUrl);
				} else {
					showMsg(jsonObject);
				}
			} catch (JSONException e) {
			}
			break;
		case ShareConnect.SHARE_IMF:
			Log.i("dali", "http获取分享信息:" + result.toString());
			// Dismissed before parsing, so the screen unlocks even when the JSON is bad.
			mDialog.dismiss();
			try {
				JSONObject jsonObject = new JSONObject(result);
				boolean code = jsonObject.getBoolean("code");
				if (code) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("data");
					title = jsonObject2.getString("title");
					shareUrl = jsonObject2.getString("url");
					shareImg = jsonObject2.getString("img");
					content = jsonObject2.getString("content");
					UsualTools.showPrintMsg("shareImg=" + shareImg);

					// The image download starts only once shareImg is known. Its bytes go to
					// shareByte and are decoded into shareBitmap, while a failure only shows a
					// network toast and leaves both null.
					KiraHttp.downLoadFile(shareImg, new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] binaryData) {
							shareByte = binaryData;
							shareBitmap = BitmapFactory.decodeByteArray(
									binaryData, 0, binaryData.length);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] binaryData, Throwable error) {
                            UsualTools
									.showNetErrorToast(getApplicationContext());
						}
					});
				} else {
					showMsg(jsonObject);
				}
			} catch (JSONException e) {
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void fail(int requestCode, int statusCode, Throwable throwable,
			String errorResponse) {
        // A failure on either request, the QR one included, dismisses mDialog.
        UsualTools.showNetErrorToast(getApplicationContext());
		mDialog.dismiss();
	}
}

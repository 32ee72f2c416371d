/*
 * Asks the server for the current user's share QR code and share details. Each method sends the
 * user id through MHttpUtils.connect with its own request code and the caller's callback, and the
 * share-details call also sends a fixed type.
 */
package connect;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import pub.MHttpUtils;
import pub.Utils;

public class ShareConnect 
{
	public static final int QR_CODE = 1;
	public static final int SHARE_IMF = 2;
	
	//获取二维码
		public static void getQRCode(Context context,MHttpUtils.HttpCallback callback)
		{
			RequestParams params = new RequestParams();
			String userId = Utils.getUserId(context);
			params.put("user_id", userId);
			
			MHttpUtils.connect(context, "http://api.appserver.example/system/get_share_qrcode", params,
					QR_CODE, callback);
		}
	//获取分享的信息
		public static void getShareImf(Context context,MHttpUtils.HttpCallback callback)
		{
			RequestParams params = new RequestParams();
			String userId = Utils.getUserId(context);
			params.put("user_id", userId);
			// The type is always 1 here, and callers cannot choose another.
			params.put("type", 1);
				
			MHttpUtils.connect(context, "http://api.appserver.example/system/get_share", params,
					SHARE_IMF, callback);
		}
}

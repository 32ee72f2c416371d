/*
 * Fetches the current user's wallet data by sending the user id and a caller-supplied order_type
 * to MHttpUtils.connect with request code WALLET_INFO.
 */
package connect;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import pub.MHttpUtils;
import pub.Utils;

public class WalletConnect 
{

	public static final int WALLET_INFO = 1;
	
		//获取钱包的信息
		public static void getWalletImf(Context context,String order_type,MHttpUtils.HttpCallback callback)
		{
			RequestParams params = new RequestParams();
			String userId = Utils.getUserId(context);
			params.put("user_id", userId);
			
			// The order_type is passed on exactly as given.
			params.put("order_type", order_type);
			
			MHttpUtils.connect(context, "http://api.appserver.example/users/user/get_my_wallet", params,
					WALLET_INFO, callback);
		}
				
}

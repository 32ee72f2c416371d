/*
 * Wraps each system-level server call the app makes (system messages, feedback, legal terms, image
 * uploads, update check, ride-driver registration, fetching uploaded images, payment types) as a
 * static method. Each method fills a RequestParams and hands it to MHttpUtils.connect with a fixed
 * request code and the caller's callback. The methods share no state, and those that need the
 * user's id read it through Utils.getUserId(context) at call time. Both upload methods attach a
 * file; if the file cannot be attached, they report through callback.fail with their own code and
 * return without connecting.
 */
package connect;

import android.content.Context;

import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import pub.MHttpUtils;
import pub.Utils;

public class SystemConnect {
	/**
	 * Request codes passed to MHttpUtils.connect, one per method; the values jump from 6 to 27, so
	 * compare against these names rather than assuming a contiguous range.
	 */
	public static final int SYETEM_MESSAGE = 1;
	public static final int SUGGEST = 2;
	public static final int UPLOAD_PIC = 3;
	public static final int UPDATE = 4;
	public static final int GETLAW = 5;
	public static final int UPLOAD_IMG = 6;
	public static final int REGISTER_RIDE_DRIVER = 27;
	public static final int GET_UPLOADED_IMG = 28;
	public static final int PAY_TYPE = 29;
	//获取系统消息
	public static void getMessage(Context context,int page ,MHttpUtils.HttpCallback callback)
	{

		RequestParams params = new RequestParams();
		String userId = Utils.getUserId(context);
		params.put("user_id", userId);
		// The page number is sent as a string, so page 2 goes out as "2".
		params.put("page", ""+page);
		MHttpUtils.connect(context, "http://api.appserver.example/users/user/get_message", params,
				SYETEM_MESSAGE, callback);
		
	}
	
	//意见反馈
	public static void sendSuggest(Context context,String content,MHttpUtils.HttpCallback callback)
	{
		RequestParams params = new RequestParams();
		String userId = Utils.getUserId(context);
		params.put("user_id", userId);
		params.put("content", content);
		MHttpUtils.connect(context, "http://api.appserver.example/users/user/feedback", params,
				SUGGEST, callback);
		
	}
	//获取法律条款
	public static void getLaw(Context context,MHttpUtils.HttpCallback callback)
	{
		RequestParams params = new RequestParams();
		// The request carries only the fixed type 1 and no user id, so it does not depend on who
		// is logged in.
		params.put("type", 1);
		MHttpUtils.connect(context,"http://api.appserver.example/driver/get/get_law" , params, GETLAW, callback);
	}
	
	//上传图片
    public static void uploadPic(Context context,File upFile,MHttpUtils.HttpCallback callback)
	{
		RequestParams params = new RequestParams();
				String userId = Utils.getUserId(context);
				params.put("user_id", userId);
				try {
					// File.length() returns 0 for a missing file, so in that case this logs 0 just
					// before put throws FileNotFoundException.
					System.out.println("upfile="+upFile.length());
					params.put("upfile", upFile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// The failure is reported with status 0 and a null body, and the return skips
					// connect so no upload is sent without the file.
					callback.fail(SystemConnect.UPLOAD_PIC, 0, e, null);
					return;
				}
		// Here img_type is fixed to the string "1", while uploadImg lets the caller pass it as an
		// int.
		params.put("img_type", "1");
		MHttpUtils.connect(context, "http://api.appserver.example/system/upload_img", params, SystemConnect.UPLOAD_PIC, callback);
	}

    //检查更新
    public static void update(Context context,MHttpUtils.HttpCallback callback)
    
    {
    	RequestParams params = new RequestParams();
		// No parameters are set, so the request is identified by its path alone.
		MHttpUtils.connect(context, "http://api.appserver.example/system/app_update/1", params,
				UPDATE, callback);
    }
	  /*图片*/
    public static void  uploadImg(Context context,File head,int img_type,String driver_id,MHttpUtils.HttpCallback callback)
    {
    	RequestParams params = new RequestParams();
    	// The upload is keyed by the given driver id, not the stored user id that uploadPic sends.
    	params.put("driver_id", driver_id);
    	try {
			params.put("upfile", head);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			callback.fail(UPLOAD_IMG, 0, e, null);
			return;
		}
		params.put("img_type",img_type);
		// This is the same endpoint as uploadPic, but with a different request code.
		MHttpUtils.connect(context,  "http://api.appserver.example/system/upload_img", params,
				UPLOAD_IMG, callback);
    }
    
    /*注册成为专车司机*/
    public static void  registerRideDriver(Context context, MHttpUtils.HttpCallback callback)
	{
		RequestParams  params=new RequestParams();
		String userId = Utils.getUserId(context);	
		params.put("user_id", userId);
		
		MHttpUtils.connect(context, "http://api.appserver.example/register/register_ride_driver", params, SystemConnect.REGISTER_RIDE_DRIVER, callback);
	}
	/*获取已经上传的照片*/
	public static void  getUploadimg(Context context,String driver_id,MHttpUtils.HttpCallback callback)
	{
		RequestParams  params=new RequestParams();
		params.put("driver_id", driver_id);
		MHttpUtils.connect(context, "http://api.appserver.example/system/get_uploaded_img", params, SystemConnect.GET_UPLOADED_IMG, callback);
	}
	
//	获取支付方式
	public static void  pay_type(Context context,String order_id,MHttpUtils.HttpCallback callback)
	{
		RequestParams  params=new RequestParams();
		params.put("order_id", order_id);
		MHttpUtils.connect(context, "http://api.appserver.example/system/pay_type", params, SystemConnect.PAY_TYPE, callback);
	}
}

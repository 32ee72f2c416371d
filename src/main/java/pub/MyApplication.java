package pub;

import android.app.Application;

public class MyApplication extends Application {
	public static boolean isLogout;// 是否已退出登录
	public static String userId;
	public static String poiName;// 定位城市名
	public static String cityCode;
	public static boolean havaNewMassage;// 是否有新消息
}

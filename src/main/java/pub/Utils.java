/*
 * Reads and writes account fields in the private "accountImf" preferences file, prefixes relative
 * image paths with UserInfo.HOST_STRING, and maps numeric order statuses to display labels. Every
 * preference method here opens that same file, so values written by saveDriver are what getDriver
 * reads back, and clearMyImf wipes every stored key together with MyApplication.userId.
 */
package pub;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {
    public static String getUserId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "accountImf", Context.MODE_PRIVATE);
        // Returns "0" when no user_id has been stored, for example right after clearMyImf.
        String user_id = sp.getString("user_id", "0");
        return user_id;
    }

    public static String getDriver(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "accountImf", Context.MODE_PRIVATE);
        String user_id = sp.getString("driver_id", "0");
        return user_id;
    }

    public static void saveDriver(Context context, String driver) {
        SharedPreferences sp = context.getSharedPreferences("accountImf",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("driver_id", driver);
        // commit writes synchronously, so a getDriver call made right afterwards already sees the
        // new driver_id.
        editor.commit();
    }

    public static String getChangeStringImageUrl(String url) {
        // An empty url is returned unchanged instead of becoming the bare host; "/a.png" becomes
        // HOST_STRING + "/a.png". A null url throws NullPointerException here.
        if (!url.equals("")) {
            url = UserInfo.HOST_STRING + url;
        }
        return url;
    }

    public static SharedPreferences getMyAccountImf(Context context) {
        SharedPreferences sp = context.getSharedPreferences("accountImf",
                Context.MODE_PRIVATE);
        return sp;
    }

    public static void clearMyImf(Context context) {
        SharedPreferences sp = context.getSharedPreferences("accountImf",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        // Resets the in-memory user id as well, so it does not outlive the erased preferences.
        MyApplication.userId = null;
    }

    public static String getStatusText(int status) {
        // Statuses outside 0 to 10 match no case and return this empty string; 4 and 7 map to the
        // same label.
        String statusText = "";
        switch (status) {
            case 0:
                statusText = "已取消";
                break;
            case 1:
                statusText = "待接单";
                break;
            case 2:
                statusText = "已接单";
                break;
            case 3:
                statusText = "已接客";
                break;
            case 4:
                statusText = "已完成";
                break;
            case 5:
                statusText = "待支付";
                break;
            case 6:
                statusText = "已支付";
                break;
            case 7:
                statusText = "已完成";
                break;
            case 8:
                statusText = "已爽约";
                break;
            case 9:
                statusText = "线上支付";
                break;
            case 10:
                statusText = "已出发";
                break;
        }
        return statusText;

    }
}

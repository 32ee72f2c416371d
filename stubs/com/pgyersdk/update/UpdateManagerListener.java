// Stand-in for the Pgyer SDK: the update-check listener and its helpers; reads Pgyer's update JSON, downloads nothing.
package com.pgyersdk.update;

import android.app.Activity;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    // {"code":0,"data":{"downloadURL":"…"}}
    public static AppBean getAppBeanFromString(String result) {
        AppBean bean = new AppBean();
        try {
            bean.setDownloadURL(new JSONObject(result).getJSONObject("data").optString("downloadURL"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static void startDownloadTask(Activity activity, String downloadURL) {
    }
}

// Stand-in for Mob's ShareSDK (social sharing through Mob's servers, not reachable here): initSDK does nothing.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
    public static void initSDK(Context context) {
    }
}

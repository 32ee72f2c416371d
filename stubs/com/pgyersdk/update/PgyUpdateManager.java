// Stand-in for the Pgyer SDK (an app-update service, not reachable here): register checks nothing.
package com.pgyersdk.update;

import android.app.Activity;

public class PgyUpdateManager {
    public static void register(Activity activity, String appId) {
    }
}

// Stand-in for the helper library com.tools (not served by any registry): JSON reads with defaults ("" / 0) for missing or null keys.
package com.tools;

import org.json.JSONObject;

public class MJsonUtil {

	public static String getString(JSONObject object, String key) {
		return object.isNull(key) ? "" : object.optString(key, "");
	}

	public static int getInt(JSONObject object, String key) {
		return object.optInt(key, 0);
	}

	public static double getDouble(JSONObject object, String key) {
		return object.optDouble(key, 0);
	}
}

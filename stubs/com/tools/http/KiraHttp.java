// Stand-in for the helper library com.tools.http (not served by any registry): a plain loopj GET whose bytes go to the caller's handler.
package com.tools.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class KiraHttp {

	// 下载文件, 结果(含失败)交给handler
	public static void downLoadFile(String url, AsyncHttpResponseHandler handler) {
		new AsyncHttpClient().get(url, handler);
	}
}

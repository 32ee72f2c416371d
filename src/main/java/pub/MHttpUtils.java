package pub;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.nio.charset.StandardCharsets;

/** 网络请求: 异步POST, 结果在主线程回调, requestCode 原样返回 */
public class MHttpUtils {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public interface HttpCallback {
		void success(int requestCode, String result);

		void fail(int requestCode, int statusCode, Throwable throwable, String errorResponse);
	}

	public static void connect(Context context, String url, RequestParams params, final int requestCode,
			final HttpCallback callback) {
		client.post(context, url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				callback.success(requestCode, body == null ? "" : new String(body, StandardCharsets.UTF_8));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable throwable) {
				callback.fail(requestCode, statusCode, throwable,
						body == null ? null : new String(body, StandardCharsets.UTF_8));
			}
		});
	}
}

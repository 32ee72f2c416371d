package pub;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.nio.charset.StandardCharsets;

/** 网络请求: 异步POST, 结果在主线程回调, requestCode 原样返回 */
public class MHttpUtils {
	// 每个请求用自己的 HttpContext: loopj 所有请求共用一个, 并发时 httpclient 会拿到别的请求已释放的连接
	private static final AsyncHttpClient client = new AsyncHttpClient() {
		@Override
		protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest request,
				String contentType, ResponseHandlerInterface handler, Context context) {
			return super.sendRequest(httpClient, new BasicHttpContext(), request, contentType, handler, context);
		}
	};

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

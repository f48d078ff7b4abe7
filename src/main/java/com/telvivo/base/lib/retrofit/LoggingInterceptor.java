/*
 * Logs each request's URL, headers and form fields, then times the call and logs the response
 * code, headers and body, re-indenting JSON bodies. Logging reads the whole response body, so a
 * copy built from the same bytes is returned up the chain.
 */
package com.telvivo.base.lib.retrofit;

import com.telvivo.base.lib.utils.LogUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoggingInterceptor implements Interceptor {
	private static final String TAG = LoggingInterceptor.class.getSimpleName();

	@Override
	public Response intercept(Chain chain) throws IOException {
		// The lock is held across chain.proceed, so calls through one instance run one at a time
		// and their log lines stay grouped.
		synchronized (this) {
			Request request = chain.request();
			// Timing starts before the request is logged, so the reported time includes logging,
			// network time and reading the body. For example, 12,345,678 ns prints as 12.3ms.
			long t1 = System.nanoTime();
			LogUtil.LogW(TAG, String.format(Locale.getDefault(), "Sending request %s on %s%n%s%n%n", request.url(), chain.connection(), request.headers()));
			RequestBody requestBody = request.body();
			if (requestBody instanceof FormBody) {//log param
				FormBody formBody = (FormBody) requestBody;
				for (int i = 0; i < formBody.size(); i++) {
					LogUtil.LogW(TAG, "key=" + formBody.name(i) + ",value=" + formBody.value(i) + "\n");
				}
			} else if (requestBody instanceof MultipartBody) {
				MultipartBody multipartBody = (MultipartBody) requestBody;
				List<MultipartBody.Part> parts = multipartBody.parts();
				for (MultipartBody.Part part : parts) {
					// multipart parts are not logged
				}
			}
			System.out.print("\n");
			LogUtil.LogW(TAG, "-----------------------------DIVIDER---------------------------");
			System.out.print("\n");

			Response response = chain.proceed(request);
			ResponseBody responseBody = response.body();
			// bytes() consumes the body, so a new body is built below from the same bytes. The
			// caller receives the original bytes, not the indented JSON.
			byte[] bodyBytes = responseBody.bytes();
			// Wrapping the bytes in a body lets string() decode them with the charset from the
			// content type, falling back to UTF-8.
			String body = getJsonString(ResponseBody.create(responseBody.contentType(), bodyBytes).string());
			long t2 = System.nanoTime();
			LogUtil.LogW(TAG, String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s%n%s%n%s",
					response.request().url(),
					(t2 - t1) / 1e6d, response.code(), response.headers(), body));
			responseBody = ResponseBody.create(responseBody.contentType(), bodyBytes);
			return response.newBuilder().body(responseBody).build();
		}
	}

	private static final int JSON_INDENT = 3;

	/**
	 * JSON starting with { or [ is re-indented by three spaces per level, so {"a":1} becomes three
	 * lines. Text with leading whitespace, other text and malformed JSON come back unchanged.
	 */
	private static String getJsonString(String msg) {
		String message;
		try {
			if (msg.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(msg);
				message = jsonObject.toString(JSON_INDENT);
			} else if (msg.startsWith("[")) {
				JSONArray jsonArray = new JSONArray(msg);
				message = jsonArray.toString(JSON_INDENT);
			} else {
				message = msg;
			}
		} catch (JSONException e) {
			message = msg;
		}
		return message;
	}


}

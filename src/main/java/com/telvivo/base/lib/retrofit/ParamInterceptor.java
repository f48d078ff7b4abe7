package com.telvivo.base.lib.retrofit;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Adds common parameters to every request. The listener fills getParams() per request; for BODY
 * they are appended to form bodies, leaving keys the request already carries untouched.
 */
public class ParamInterceptor implements Interceptor {

	public enum InterceptType {
		BODY
	}

	public interface OnInterceptListener {
		/**
		 * @return false to send the request unchanged
		 */
		boolean onIntercept(ParamInterceptor interceptor, Interceptor.Chain chain);
	}

	private final InterceptType mType;
	private OnInterceptListener mListener;
	private Map<String, String> mParams;

	public ParamInterceptor(InterceptType type) {
		mType = type;
	}

	public void setInterceptListener(OnInterceptListener listener) {
		mListener = listener;
	}

	public Map<String, String> getParams() {
		return mParams;
	}

	public void setParams(Map<String, String> params) {
		mParams = params;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		return chain.proceed(addParams(chain));
	}

	/**
	 * Synchronized because the listener fills the shared params for the request at hand.
	 */
	private synchronized Request addParams(Chain chain) {
		Request request = chain.request();
		RequestBody body = request.body();
		if (mType != InterceptType.BODY || !(body instanceof FormBody) || mListener == null
				|| !mListener.onIntercept(this, chain) || mParams == null || mParams.isEmpty()) {
			return request;
		}
		FormBody form = (FormBody) body;
		FormBody.Builder builder = new FormBody.Builder();
		for (int i = 0; i < form.size(); i++) {
			builder.addEncoded(form.encodedName(i), form.encodedValue(i));
		}
		for (Map.Entry<String, String> e : mParams.entrySet()) {
			if (e.getValue() != null && !hasName(form, e.getKey())) {
				builder.add(e.getKey(), e.getValue());
			}
		}
		return request.newBuilder().method(request.method(), builder.build()).build();
	}

	private static boolean hasName(FormBody form, String name) {
		for (int i = 0; i < form.size(); i++) {
			if (form.name(i).equals(name)) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Tests the throwable against known types in a fixed order and wraps it with one of the negative
 * codes below, keeping the original as the cause. An ApiException passes through as is, so a
 * server key survives. Anything unmatched falls to UNKNOWN and uses its own message when it has
 * one.
 */
package com.telvivo.base.lib.retrofit;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * Maps any failure to an ApiException with a message fit for a toast. Server errors thrown by
 * CustomGsonConverterFactory keep their key; local failures get negative codes.
 */
public class ExceptionHandle {
	private static final int UNKNOWN = -1;
	private static final int PARSE_ERROR = -2;
	private static final int NETWORK_ERROR = -3;
	private static final int TIMEOUT_ERROR = -4;
	private static final int HTTP_ERROR = -5;
	private static final int SSL_ERROR = -6;

	public static ApiException handleException(Throwable e) {
		if (e instanceof ApiException) {
			return (ApiException) e;
		}
		if (e instanceof HttpException) {
			// The HTTP status goes into the message, e.g. a 404 reply gives a message ending in
			// "(404)".
			return new ApiException(HTTP_ERROR, "网络错误(" + ((HttpException) e).code() + ")", e);
		}
		if (e instanceof JsonParseException || e instanceof JSONException) {
			return new ApiException(PARSE_ERROR, "数据解析错误", e);
		}
		if (e instanceof ConnectException || e instanceof UnknownHostException) {
			return new ApiException(NETWORK_ERROR, "网络连接失败，请检查网络", e);
		}
		if (e instanceof SocketTimeoutException) {
			return new ApiException(TIMEOUT_ERROR, "网络连接超时，请稍后重试", e);
		}
		if (e instanceof SSLException) {
			return new ApiException(SSL_ERROR, "证书验证失败", e);
		}
		// e may be null here, since every instanceof test above is false for null.
		return new ApiException(UNKNOWN, e == null || e.getMessage() == null ? "未知错误" : e.getMessage(), e);
	}
}

/*
 * Turns each Retrofit response body into the requested type after first reading it as an
 * ApiResponseBody envelope. The body text is read once and parsed twice: first for the head check,
 * then by the adapter for the target type. A failing head becomes an ApiException thrown from
 * convert. A token-invalid head also posts a notice to the main thread before that throw.
 */
package com.telvivo.base.lib.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.event.BaseDispatchEventBus;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Gson converter for ApiResponseBody replies. A reply whose key is not ok is thrown as an
 * ApiException(key, message), so it reaches onFailure; key 1001 (token invalid) also tells
 * F.onTokenInvalidListener, or logs the user out when none is set.
 */
public class CustomGsonConverterFactory extends Converter.Factory {
	private final Gson gson;

	private CustomGsonConverterFactory(Gson gson) {
		this.gson = gson;
	}

	public static CustomGsonConverterFactory create() {
		return new CustomGsonConverterFactory(new Gson());
	}

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
		// Looked up once when the converter is built, not on every response.
		final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
		return new Converter<ResponseBody, Object>() {
			@Override
			public Object convert(ResponseBody value) throws IOException {
				try {
					// string() consumes the body, so this one text is reused for both parses
					// below.
					String json = value.string();
					ApiResponseBody<?> head = gson.fromJson(json, ApiResponseBody.class);
					// A null head, as Gson gives for empty text, skips the check and goes straight
					// to the adapter.
					if (head != null && !head.isOk()) {
						if (head.isTokenInvalid()) {
							notifyTokenInvalid(head.getMessage());
						}
						throw new ApiException(head.getKey(), head.getMessage());
					}
					return adapter.fromJson(json);
				} finally {
					// Closes the body both on success and when the ApiException is thrown.
					value.close();
				}
			}
		};
	}

	private static void notifyTokenInvalid(final String message) {
		// Posted to the main looper, so the listener or logout runs on the UI thread after the
		// ApiException has already been thrown on the calling thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (F.onTokenInvalidListener != null) {
					F.onTokenInvalidListener.onTokenInvalid(message);
				} else {
					BaseDispatchEventBus.sendMsgLogout();
				}
			}
		});
	}
}

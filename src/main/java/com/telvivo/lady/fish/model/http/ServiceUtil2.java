/*
 * Builds Retrofit services against F.BASE_URL2 on one shared OkHttp client. That client adds app
 * version and channel headers and uses 30-second timeouts.
 */
package com.telvivo.lady.fish.model.http;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.CustomGsonConverterFactory;
import com.telvivo.base.lib.retrofit.LoggingInterceptor;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.DeviceUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * ServiceUtil over the second line F.BASE_URL2, read on each createService call.
 */
public class ServiceUtil2 {

	/**
	 * Created on the first getClient call and reused by every service built here.
	 */
	private static OkHttpClient client;

	public static <S> S createService(Class<S> serviceClass) {
		// A new Retrofit is built on each call, so a changed F.BASE_URL2 applies to services
		// created afterwards while the client stays the same.
		return new Retrofit.Builder()
				.baseUrl(F.BASE_URL2)
				.addConverterFactory(CustomGsonConverterFactory.create())
				.client(getClient())
				.build().create(serviceClass);
	}

	/**
	 * synchronized, so concurrent first callers cannot build two clients.
	 */
	public static synchronized OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient.Builder()
					.addInterceptor(ServiceUtil.getBodyParamInterceptor())
					.addInterceptor(new LoggingInterceptor())
					.addInterceptor(new Interceptor() {
						// Runs after the body-param and logging interceptors, so they see the
						// request before these headers are set. header() replaces any existing
						// value with the same name.
						@Override
						public Response intercept(Chain chain) throws IOException {
							Request original = chain.request();
							return chain.proceed(original.newBuilder()
									.header("version", "android-v" + DeviceUtil.getAppVersion(F.context))
									.header("channel", "android")
									.method(original.method(), original.body())
									.build());
						}
					})
					.connectTimeout(30000, TimeUnit.MILLISECONDS)
					.readTimeout(30000, TimeUnit.MILLISECONDS)
					.writeTimeout(30000, TimeUnit.MILLISECONDS)
					.build();
		}
		return client;
	}
}

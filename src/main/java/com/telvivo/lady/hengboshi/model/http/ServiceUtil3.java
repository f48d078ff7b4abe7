package com.telvivo.lady.hengboshi.model.http;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.retrofit.CustomGsonConverterFactory;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import retrofit2.Retrofit;

/**
 * ServiceUtil over the third line F.BASE_URL3, read on each createService call. Shares
 * ServiceUtil2's client (same interceptors and timeouts).
 */
public class ServiceUtil3 {

	public static <S> S createService(Class<S> serviceClass) {
		return new Retrofit.Builder()
				.baseUrl(F.BASE_URL3)
				.addConverterFactory(CustomGsonConverterFactory.create())
				.client(ServiceUtil2.getClient())
				.build().create(serviceClass);
	}
}

/*
 * Builds Retrofit service proxies that share one OkHttpClient.Builder and one Retrofit.Builder set
 * up with the base URL and a custom Gson converter. On its first call, createService attaches a
 * version and channel header interceptor to the shared client builder, then builds a new client
 * and Retrofit instance on every call. The body-parameter interceptor is a lazily created
 * singleton, first requested while the static client builder is being initialized. Static helpers
 * turn file paths into multipart parts or bodies, and a string map into a JSON request body.
 */
package com.telvivo.base.lib.retrofit;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * @描述 结合ParamInterceptor, 统一java代码中调用.
 */
public class ServiceUtil {

	/**
	 * Shared by every createService call. Interceptors run in list order: body params, then
	 * logging, then the header interceptor added by the first createService. The logged headers
	 * therefore lack version and channel. Each timeout is 30 seconds.
	 */
	private static OkHttpClient.Builder httpClient =
			getUnsafeOkHttpClient()
					.addInterceptor(getBodyParamInterceptor())
					.addInterceptor(new LoggingInterceptor())
					.connectTimeout(30000, TimeUnit.MILLISECONDS)
					.readTimeout(30000, TimeUnit.MILLISECONDS)
					.writeTimeout(30000, TimeUnit.MILLISECONDS);

	private static Retrofit.Builder builder = new Retrofit.Builder()
			.baseUrl(F.BASE_URL)
			.addConverterFactory(CustomGsonConverterFactory.create());

	public static <S> S createService(Class<S> serviceClass) {
		return createService(serviceClass, null);
	}

	private static boolean headerInterceptorAdded;

	/**
	 * Adds the header interceptor to the shared builder once (one per call made every request run
	 * them all), then builds a fresh client and Retrofit service from it.
	 */
	public static <S> S createService(Class<S> serviceClass, final String authToken) {
		// The flag stops another copy of this interceptor from being appended to the shared
		// builder, which every client built afterwards would inherit.
		if (!headerInterceptorAdded) httpClient.interceptors().add(new Interceptor() {
			@Override
			public Response intercept(Interceptor.Chain chain) throws IOException {
				Request original = chain.request();
				String appVersion = DeviceUtil.getAppVersion(F.context);
				// header() replaces any existing value with the same name. With app version 2.3.1,
				// the request carries version: android-v2.3.1 and channel: android, and its method
				// and body are kept.
				Request request = original.newBuilder()
						.header("version", "android-v" + appVersion)
						.header("channel", "android")
						.method(original.method(), original.body())
						.build();

				return chain.proceed(request);
			}
		});
		headerInterceptorAdded = true;
		OkHttpClient client = httpClient.build();
		return builder.client(client).build().create(serviceClass);
	}

	/**
	 * This field must stay without an initializer. Static fields initialize in textual order and
	 * httpClient above has already called getBodyParamInterceptor, so an "= null" here would wipe
	 * that instance and make the next call create a second one that is not in the client.
	 */
	private static ParamInterceptor mBodyInterceptor;

	public static ParamInterceptor getBodyParamInterceptor() {
		if (mBodyInterceptor == null) {
			mBodyInterceptor = new ParamInterceptor(ParamInterceptor.InterceptType.BODY);
			mBodyInterceptor.setInterceptListener(new AppParamInterceptListener());
		}
		return mBodyInterceptor;
	}

	/**
	 * Each path becomes one form-data part under the same keyName, using the file's name as the
	 * filename. Files are read only when the body is written, and an empty array gives an empty
	 * list.
	 */
	public static List<MultipartBody.Part> files2Parts(String keyName, String[] files, MediaType postImageType) {
		List<MultipartBody.Part> parts = new ArrayList<>(files.length);
		for (String imgPath : files) {
			File file = new File(imgPath);
			RequestBody requestBody = RequestBody.create(postImageType, file);
			MultipartBody.Part create = MultipartBody.Part.createFormData(keyName, file.getName(), requestBody);
			parts.add(create);
		}
		return parts;
	}

	/**
	 * An empty array makes build() throw IllegalStateException, since OkHttp needs at least one
	 * part.
	 */
	public static MultipartBody filesToMultipartBody(String keyName, String[] files, MediaType postImageType) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		for (String imgPath : files) {
			File file = new File(imgPath);
			RequestBody requestBody = RequestBody.create(postImageType, file);
			builder.addFormDataPart(keyName, file.getName(), requestBody);
		}
		builder.setType(MultipartBody.FORM);
		return builder.build();
	}

	/**
	 * Returns null for a null map. Otherwise each entry becomes a JSON string field, so {a=1}
	 * gives {"a":"1"} sent as application/json UTF-8. A null value drops its key, and a
	 * JSONException keeps the entries put so far.
	 */
	public static RequestBody getRequestBody(Map<String, String> paramsMap) {
		if (paramsMap == null) {
			return null;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			Set<String> stringSet = paramsMap.keySet();
			for (String key : stringSet) {
				String value = paramsMap.get(key);
				jsonObject.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
		return RequestBody.create(mediaType, jsonObject.toString());
	}

	/**
	 * 返回普通的 OkHttpClient.Builder, 下面创建的信任所有证书的 SSLContext 并未安装到客户端
	 * @return
	 */
	private static OkHttpClient.Builder getUnsafeOkHttpClient() {
		try {
			// Create a trust manager that does not validate certificate chains
			final TrustManager[] trustAllCerts = new TrustManager[]{
					new X509TrustManager() {
						@Override
						public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						}

						@Override
						public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
						}

						@Override
						public X509Certificate[] getAcceptedIssuers() {
							return new X509Certificate[0];
						}
					}
			};

			final SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(null, trustAllCerts, new SecureRandom());

			final javax.net.ssl.SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

			return new OkHttpClient.Builder();
		} catch (Exception e) {
			// This method is called from a static field initializer, so a failure here surfaces as
			// ExceptionInInitializerError and leaves the class unusable.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Gives the body interceptor an empty parameter map when it has none, stores the map back, and
	 * returns true.
	 */
	private static class AppParamInterceptListener implements ParamInterceptor.OnInterceptListener {
		private static final String TAG = AppParamInterceptListener.class.getSimpleName();

		@Override
		public boolean onIntercept(ParamInterceptor interceptor, Interceptor.Chain chain) {
			Map<String, String> params = interceptor.getParams();
			if (params == null) {
				params = new HashMap<>();
			}
			Request request = chain.request();
			RequestBody body = request.body();
			LogUtil.LogD(TAG, "requestBody===>" + body.getClass().getSimpleName());
			interceptor.setParams(params);
			return true;
		}
	}
}

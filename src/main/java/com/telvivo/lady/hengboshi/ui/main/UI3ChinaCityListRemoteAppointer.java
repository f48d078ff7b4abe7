/*
 * Loads province, city and district lists for the city-list fragment through three Retrofit
 * requests that share one pattern. Each request shows loading, builds a token-bearing parameter
 * map, registers its call with the view, then enqueues it. On completion it dismisses progress,
 * hides every state view, and then shows exactly one outcome: a toast for a non-2xx status, the
 * no-data view for a failure or a missing result, or otherwise the result handed to the matching
 * resp method. The three requests keep no state of their own between calls.
 */
package com.telvivo.lady.hengboshi.ui.main;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CityListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3ChinaCityListRemoteAppointer extends BaseAppointer<UI3ChinaCityListRemoteFragment> {

    public UI3ChinaCityListRemoteAppointer(UI3ChinaCityListRemoteFragment view) {
        super(view);
    }

    /**
     * Sends only the token, so the server returns the full province list.
     */
    public void get_province() {
        view.visibleLoading();
        // Keys and values alternate in paramsOf's arguments.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<CityListVO>> call = ServiceUtil3.createService(APIService.class).get_province(params);
        // The call is registered before enqueue and removed in either callback once it finishes
        // uncancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CityListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CityListVO>> call, Response<ApiResponseBody<CityListVO>> response) {
                // A cancelled call returns before touching the view or its call list.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Hiding every state view first leaves only the branch below to decide what shows.
                view.inVisibleAll();
                // A non-2xx reply shows the HTTP status message and leaves the list hidden. The
                // no-data view appears from onFailure or when a reply carries no result.
                if (!response.isSuccessful()) {
                    // No no-data view appears here, so the screen stays blank apart from the
                    // toast.
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<CityListVO> body = response.body();
                // A 2xx reply with no body or a null result counts as an empty list.
                if (body == null || body.getResult() == null) {
                    view.visibleNoData();
                    return;
                }
                view.respProvinceData(body.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CityListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Network and parse failures show the no-data view without any message.
                view.visibleNoData();
            }
        });
    }

    /**
     * The province value is passed through unchecked under the key "province".
     */
    public void get_city(String province) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "province", province);
        Call<ApiResponseBody<CityListVO>> call = ServiceUtil3.createService(APIService.class).get_city(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CityListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CityListVO>> call, Response<ApiResponseBody<CityListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<CityListVO> body = response.body();
                if (body == null || body.getResult() == null) {
                    view.visibleNoData();
                    return;
                }
                // Only a non-null result reaches respCityData.
                view.respCityData(body.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CityListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
            }
        });
    }

    /**
     * The city value is sent unchecked under the key "city".
     */
    public void get_district(String city) {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "city", city);
        Call<ApiResponseBody<CityListVO>> call = ServiceUtil3.createService(APIService.class).get_district(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CityListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CityListVO>> call, Response<ApiResponseBody<CityListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<CityListVO> body = response.body();
                if (body == null || body.getResult() == null) {
                    view.visibleNoData();
                    return;
                }
                // Only a non-null result reaches respDistrictData.
                view.respDistrictData(body.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CityListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // As in the other two requests, a failure leaves only the no-data view showing.
                view.visibleNoData();
            }
        });
    }
}

/*
 * Loads the three levels of a region picker for UI2ChinaCityListRemoteFragment: provinces, the
 * cities of a province, and the districts of a city. Each method shows loading, creates the
 * service through ServiceUtil2, sends the account token plus the parent name as a parameter map,
 * registers the call with the fragment and enqueues it. All callbacks share one shape. A cancelled
 * call is ignored. Otherwise the call is unregistered and the progress and state views are
 * cleared. An HTTP error then shows its message, a missing body or result shows the no-data view,
 * and a result goes to the matching resp method.
 */
package com.telvivo.lady.fish.ui.main;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CityListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2ChinaCityListRemoteAppointer extends BaseAppointer<UI2ChinaCityListRemoteFragment> {

    public UI2ChinaCityListRemoteAppointer(UI2ChinaCityListRemoteFragment view) {
        super(view);
    }

    /*
    获取省份
     */
    public void get_province() {
        // Loading is shown first; any callback that is not cancelled clears it again through
        // dismissProgress and inVisibleAll.
        view.visibleLoading();
        APIService service = ServiceUtil2.createService(APIService.class);
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<CityListVO>> call = service.get_province(map);
        // The fragment keeps the in-flight call until one of the callbacks below removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CityListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CityListVO>> call, Response<ApiResponseBody<CityListVO>> response) {
                // A cancelled call returns before touching the view, so it changes nothing on
                // screen and is never unregistered here.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response shows only a toast; the no-data view stays hidden, leaving
                // every state view hidden.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A successful response with no body or a null result is shown as no data, not as
                // an error.
                if (response.body() == null || response.body().getResult() == null) {
                    view.visibleNoData();
                    return;
                }
                view.respProvinceData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CityListVO>> call, Throwable t) {
                // Network or parsing failures show the no-data view without any message.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
            }
        });
    }

    /*
    获取城市

     */
    public void get_city(String province) {
        view.visibleLoading();
        APIService service = ServiceUtil2.createService(APIService.class);
        // The province is sent as given alongside the token; it is not checked here for null or
        // empty.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "province", province);
        Call<ApiResponseBody<CityListVO>> call = service.get_city(map);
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
                if (response.body() == null || response.body().getResult() == null) {
                    view.visibleNoData();
                    return;
                }
                view.respCityData(response.body().getResult());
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

    /*
   获取区域

    */
    public void get_district(String city) {
        view.visibleLoading();
        APIService service = ServiceUtil2.createService(APIService.class);
        // Same flow as get_city but keyed by city, with results going to respDistrictData.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "city", city);
        Call<ApiResponseBody<CityListVO>> call = service.get_district(map);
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
                if (response.body() == null || response.body().getResult() == null) {
                    view.visibleNoData();
                    return;
                }
                view.respDistrictData(response.body().getResult());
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
}

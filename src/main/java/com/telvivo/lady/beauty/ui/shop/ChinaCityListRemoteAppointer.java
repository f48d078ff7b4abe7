/*
 * Loads a three-level region list from the remote API for the fragment: provinces first, then the
 * cities of a named province, then the districts of a named city. Each method follows the same
 * path. It shows the loading state and builds parameters with the account token. It registers the
 * call with the view so the call can be cancelled, then enqueues it. On completion it clears
 * progress and all state views, then passes the result to the matching respXxxData method. That
 * method sets the fragment's level, which decides the next request.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CityListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter bound to one ChinaCityListRemoteFragment; every callback reports back through the view
 * field passed to the constructor.
 */
public class ChinaCityListRemoteAppointer extends BaseAppointer<ChinaCityListRemoteFragment> {

    public ChinaCityListRemoteAppointer(ChinaCityListRemoteFragment view) {
        super(view);
    }

    /**
     * <b>省</b>
     * <p>
     * 省列表
     */
    public void get_province() {
        // The loading state shown here is cleared by inVisibleAll on every completed,
        // non-cancelled path.
        view.visibleLoading();
        Map<String, String> parameters = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<CityListVO>> call = ServiceUtil.createService(APIService.class).get_province(parameters);
        // The view holds the call so it can cancel it; each callback removes the call again once
        // it knows the call was not cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CityListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CityListVO>> call, Response<ApiResponseBody<CityListVO>> response) {
                // A cancelled call returns before touching the view, so nothing is shown or
                // removed for it.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status only shows the HTTP message as a toast; the old list stays, and
                // no no-data state is shown.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A 2xx reply with no body or a null result shows the no-data state instead of
                // passing null on to the view.
                if (response.body() == null || response.body().getResult() == null) {
                    view.visibleNoData();
                    return;
                }
                // respProvinceData sets the fragment to level 1, so the next row tap requests that
                // province's cities.
                view.respProvinceData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CityListVO>> call, Throwable e) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Network or conversion failures show the no-data state without a toast, unlike
                // the HTTP-error branch.
                view.visibleNoData();
            }
        });
    }

    /**
     * <b>市</b>
     * <p>
     * 省下的市列表，需要省名称
     */
    public void get_city(String province) {
        view.visibleLoading();
        Map<String, String> parameters = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "province", province
        );
        Call<ApiResponseBody<CityListVO>> call = ServiceUtil.createService(APIService.class).get_city(parameters);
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
                // Switches the fragment to level 2, where a tap requests districts.
                view.respCityData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CityListVO>> call, Throwable e) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
            }
        });
    }

    /**
     * <b>区县</b>
     * <p>
     * 市下的区县列表，需要市名称
     */
    public void get_district(String city) {
        view.visibleLoading();
        Map<String, String> parameters = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "city", city
        );
        Call<ApiResponseBody<CityListVO>> call = ServiceUtil.createService(APIService.class).get_district(parameters);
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
                // Switches the fragment to level 3, where a tap completes the selection.
                view.respDistrictData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CityListVO>> call, Throwable e) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
            }
        });
    }
}

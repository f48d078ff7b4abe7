/*
 * Issues the two network requests behind the order-receiving screen and reports results to the
 * OrderReceiveFragment held as view. Each request carries the saved login token. It is registered
 * with the fragment through retrofitCallAdd before being enqueued and removed when its callback
 * runs, so the fragment can track pending calls. Callbacks return early for cancelled calls.
 * Otherwise they hide the progress indicator and the fragment's status views before passing on the
 * result or showing a toast.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ServiceCityListVO;
import com.telvivo.lady.beauty.model.bean.ServiceListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderReceiveAppointer extends BaseAppointer<OrderReceiveFragment> {

    public OrderReceiveAppointer(OrderReceiveFragment view)
    {
        super(view);
    }

    public void service_city_list() {
        // Progress is shown first, and both callbacks hide it again.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<ServiceCityListVO>> call = ServiceUtil.createService(APIService.class).service_city_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceCityListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceCityListVO>> call, Response<ApiResponseBody<ServiceCityListVO>> response) {
                // A cancelled call returns before touching the view, so it is neither removed from
                // tracking nor has progress dismissed.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows the response message. On success the body's result goes to
                // respCityList.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respCityList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceCityListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Fetches one page of services waiting to be taken in the given city. pageNum and pageSize are
     * sent as decimal strings, so 2 and 20 become "2" and "20". Unlike service_city_list it shows
     * no progress itself, though its callbacks still dismiss it.
     */
    public void wait_get_service_list(String city,int pageNum,int pageSize) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "city",city,
                "pageNum", ""+pageNum,
                "pageSize", ""+pageSize);
        Call<ApiResponseBody<ServiceListVO>> call = ServiceUtil.createService(APIService.class).wait_get_service_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceListVO>> call, Response<ApiResponseBody<ServiceListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respGetServiceList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceListVO>> call, Throwable t) {
                // On a network failure this only clears the loading state. It shows no toast and
                // does not call respGetServiceList.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
}

/*
 * Makes the two network requests of the order publishing screen through Retrofit and returns each
 * result to OrderReceivePublishFragment. service_type_list fetches service types with type "1",
 * and send_service_order posts the new order's fields along with the stored account token. Each
 * request shows progress, hands its Call to the fragment before enqueueing, and in both callbacks
 * first drops canceled calls, then releases the call and clears the progress and status views. A
 * non-success HTTP reply or a failure turns into a toast, and only a success reaches the
 * fragment's resp* method.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.SendServiceOrderVO;
import com.telvivo.lady.beauty.model.bean.ServiceOrderBean;
import com.telvivo.lady.beauty.model.bean.ServiceTypeListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderReceivePublishAppointer extends BaseAppointer<OrderReceivePublishFragment> {

    public OrderReceivePublishAppointer(OrderReceivePublishFragment view) {
        super(view);
    }

    public void service_type_list() {
        view.showProgress();
        // Datas.paramsOf builds the form map from alternating keys and values. Here it holds only
        // the type key.
        Map<String, String> params = Datas.paramsOf("type", "1");
        Call<ApiResponseBody<ServiceTypeListVO>> call = ServiceUtil.createService(APIService.class).service_type_list(params);
        // The call is handed to the fragment before it is enqueued, so the fragment holds it for
        // as long as it is in flight.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceTypeListVO>> call, Response<ApiResponseBody<ServiceTypeListVO>> response) {
                // A canceled call returns before touching any view. A call canceled after the
                // fragment goes away therefore updates nothing.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Non-2xx replies show the HTTP status message. Only a successful reply is
                // unwrapped and passed on.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respServiceTypeList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceTypeListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    public void send_service_order(ServiceOrderBean bean){
        view.showProgress();
        // Numeric order fields are turned into strings with +"", while the text fields and
        // payMoney are passed as they are. The token comes from the account store at the moment of
        // sending.
        Map<String, String> params = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "province", bean.province,
                "city", bean.city,
                "district", bean.district,
                "addressDetail", bean.addressDetail,
                "serviceType", bean.serviceType+"",
                "payMoney", bean.payMoney,
                "serviceDay", bean.serviceDay+"",
                "beginTime", bean.beginTime+"",
                "endTime", bean.endTime+"",
                "username", bean.username,
                "telephone", bean.telephone);
        Call<ApiResponseBody<SendServiceOrderVO>> call = ServiceUtil.createService(APIService.class).send_service_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SendServiceOrderVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SendServiceOrderVO>> call, Response<ApiResponseBody<SendServiceOrderVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The unwrapped result of the body goes to the fragment, which decides what
                // follows a successful publish.
                view.respSendServiceOrder(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SendServiceOrderVO>> call, Throwable t) {
                // The failure path matches the response path, with the same cancel check and
                // cleanup order, and shows the exception message as a toast.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

}

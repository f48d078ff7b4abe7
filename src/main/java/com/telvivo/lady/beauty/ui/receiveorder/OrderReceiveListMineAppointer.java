/*
 * Sends the order requests behind the receive-order "mine" screen and reports each outcome back to
 * its fragment. Every public method puts the account token and its arguments into a string map,
 * builds a call from APIService, registers it with the view and enqueues it. Each callback does
 * nothing if the call was canceled. Otherwise it unregisters the call, dismisses progress, runs
 * inVisibleAll, and then either shows an error toast or passes the result to a matching resp
 * method on the view.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.PayOrderVO;
import com.telvivo.lady.beauty.model.bean.ServiceListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Works only on the view object passed to the constructor. Its methods call retrofitCallAdd,
 * retrofitCallRemove, dismissProgress, inVisibleAll, showToast and the resp callbacks on it.
 */
public class OrderReceiveListMineAppointer extends BaseAppointer<OrderReceiveListMineFragment>{

    public OrderReceiveListMineAppointer(OrderReceiveListMineFragment view) {
        super(view);
    }

    /**
     * 获取服务订单列表 (type=1)
     * */
    public void service_list(int pageNum,int pageSize){
        // The type is fixed at "1". The page numbers are sent as decimal strings, so pageNum 2 and
        // pageSize 20 become "2" and "20". Unlike the other four methods, this one does not call
        // showProgress, although its callbacks still call dismissProgress.
        Map<String, String> params = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "type","1",
                "pageNum",pageNum+"",
                "pageSize",pageSize+"");
        Call<ApiResponseBody<ServiceListVO>> call = ServiceUtil.createService(APIService.class).service_list(params);
        // The call is registered before enqueue, and both callbacks call retrofitCallRemove on it.
        // So while a request is in flight, the view holds a reference to it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceListVO>> call, Response<ApiResponseBody<ServiceListVO>> response) {
                // A canceled call returns here before retrofitCallRemove, so none of the view
                // methods run. This includes respListData, whose null-acceptance the note in
                // onFailure describes.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-2xx response the list callback still receives null before the toast.
                // That way the list side learns the request ended, even though there is no data.
                if (!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }
                // Only the result field of the parsed body is forwarded, and here no toast is
                // shown.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                // On a network failure the list callback gets null, as on a non-2xx response, so
                // respListData must accept null.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Sends the score string unchanged and the id as text, so id 42 becomes "42". Progress is
     * shown before the request, and both callbacks dismiss it unless the call was canceled.
     */
    public void score_service_order(int id,String score){
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "score",score,
                "id",""+id);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).score_service_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-2xx response the toast shows the HTTP status message, and
                // respScoreServiceOrder is not called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the toast shows the message from the server's body, and then the view
                // gets a call with no arguments.
                view.showToast(response.body().getMessage());
                view.respScoreServiceOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Sends morePay as given, together with the order id as text. The reply is typed as
     * PayOrderVO, but the success path reads only the body's message.
     */
    public void pay_more(int id,String morePay){
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "morePay",morePay,
                "id",""+id);
        Call<ApiResponseBody<PayOrderVO>> call = ServiceUtil.createService(APIService.class).pay_more(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<PayOrderVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<PayOrderVO>> call, Response<ApiResponseBody<PayOrderVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
                // respPayMore receives no data, so any follow-up has to rely on state the view
                // already holds.
                view.respPayMore();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<PayOrderVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 服务模块取消訂單
     * */
    public void cancel_service_order(int id){
        // Only the token and the id are sent. The success toast and respCancleServiceOrder follow
        // the same order as the other order actions.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "id",""+id);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).cancel_service_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
                view.respCancleServiceOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * verify_service_order
     * 服务模块验证訂單
     *
     * */
    public void verify_service_order(int id,int status){
        // Both ints are sent as strings, so status 1 and id 7 become "1" and "7". No range is
        // checked on the client side.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "status",""+status,
                "id",""+id);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).verify_service_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response ends here with the HTTP message. respVerifyServiceOrder runs
                // only after the success toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
                view.respVerifyServiceOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // Like every other callback in this class, a canceled call leaves the progress
                // shown and the call still registered with the view.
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

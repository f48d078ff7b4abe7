/*
 * Sends order actions for a fragment to the server: confirming shipment, cancelling or checking a
 * settlement, and checking or cancelling a return. Each method shows progress, builds params from
 * the account token and the order id, and creates a Retrofit call through ServiceUtil3 on one of
 * three service interfaces. It registers the call with the view, then enqueues it. Responses for a
 * cancelled call are ignored. Otherwise the call is unregistered, progress and loading states are
 * hidden, and an HTTP failure or network error is shown as a toast. On success, an optional
 * callback is run.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.resp.CheckSettleOrderResp;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view, held by BaseAppointer, supplies the progress, toast and call-tracking methods that
 * every request here uses.
 */
public class UI3OrderButtonAppointer extends BaseAppointer<LadyBaseFragment> {
    public UI3OrderButtonAppointer(LadyBaseFragment v) {
        super(v);
    }

    // 确定发货
    public void confirm_send_order(int id, final OnResponseCallback callback) {
        // Progress is shown before the request. Every non-cancelled callback path below dismisses
        // it.
        view.showProgress();
        // The order id is sent as a decimal string alongside the current account token.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        // Built on APIService, unlike the cancel and detail requests, which use APIService3.
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class)
                .confirm_send_order(params);
        // Registering the call with the view lets it be cancelled there. Each callback unregisters
        // it again with retrofitCallRemove.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view, without unregistering the
                // call or dismissing progress.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // Only the HTTP status is checked here. Any status carried inside the body is not
                // inspected before the callback runs.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // The callback is optional. When it is present it gets an empty string, not the
                // body.
                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // Network or conversion failures show the throwable's message, and no callback is
                // run.
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Cancels a settlement through APIService3. On success it passes the body's result to the
     * callback, then shows the body's message.
     */
    public void cancel_settle_order(int id, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService3.class)
                .cancel_settle_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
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

                if (callback != null) {
                    // After a 2xx status the body is read without a null check, both here and for
                    // the message toast below.
                    callback.onResponse(response.body().getResult());
                }
                view.showToast(response.body().getMessage());
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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
     * Checks a settlement through APIService2. It passes the typed CheckSettleOrderResp result to
     * the callback.
     */
    public void check_settle_order(int id, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        Call<ApiResponseBody<CheckSettleOrderResp>> call = ServiceUtil3.createService(com.telvivo.lady.fish.model.http.APIService2.class)
                .check_settle_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CheckSettleOrderResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CheckSettleOrderResp>> call, Response<ApiResponseBody<CheckSettleOrderResp>> response) {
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

                if (callback != null) {
                    // The callback gets the typed result; on HTTP failure it is not called at all.
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CheckSettleOrderResp>> call, Throwable t) {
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
     * Checks a return order through APIService2. On success, the callback gets an empty string.
     */
    public void check_back_order(int id, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        Call<ApiResponseBody> call = ServiceUtil3.createService(com.telvivo.lady.fish.model.http.APIService2.class)
                .check_back_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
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

                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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

    // 取消退货
    public void cancel_back_order(int id, final OnResponseCallback callback) {
        // Goes through APIService2 and follows the same flow as check_back_order. Its callback
        // also gets an empty string.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        Call<ApiResponseBody> call = ServiceUtil3.createService(com.telvivo.lady.fish.model.http.APIService2.class)
                .cancel_back_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    // The HTTP status message is shown, and the callback is skipped.
                    view.showToast(response.message());
                    return;
                }

                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // The failure path mirrors every other request in this class.
                view.showToast(t.getMessage());
            }
        });
    }

}

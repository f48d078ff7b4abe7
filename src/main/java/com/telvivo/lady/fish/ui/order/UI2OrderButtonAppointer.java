/*
 * Sends five order actions for a LadyBaseFragment view, each as an authenticated asynchronous
 * request. Every method first shows progress, then builds a form map from the account token and
 * the order id, hands the Retrofit call to the view and enqueues it. Each handler returns at once
 * if the call was cancelled. Otherwise it unregisters the call, hides progress and all state
 * views, and then either toasts the error or reports success to the optional callback. Both
 * subclasses in this package use the inherited view field and follow the same pattern for their
 * own requests.
 */
package com.telvivo.lady.fish.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.CheckSettleOrderResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view type is fixed at LadyBaseFragment, so subclasses that take a detail or list fragment
 * must cast view back to reach their own methods.
 */
public class UI2OrderButtonAppointer extends BaseAppointer<LadyBaseFragment> {

    public UI2OrderButtonAppointer(LadyBaseFragment viewImpl) {
        super(viewImpl);
    }

    /**
     * 确认发货
     */
    public void confirm_send_order(int id, final OnResponseCallback callback) {
        // Progress is shown before the request, and each non-cancelled response or failure
        // dismisses it again in a handler.
        view.showProgress();
        // The id goes as decimal text next to the current token; for example, id 42 becomes "42".
        // Keys and values are given to Datas.paramsOf in turn.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        // This request is declared on APIService rather than APIService2, but it is still created
        // through ServiceUtil2.
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).confirm_send_order(params);
        // The call is handed to the view and removed again once a non-cancelled response or
        // failure arrives; a cancelled call is not removed by these handlers.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view, so it gets no progress
                // dismissal, no toast and no callback.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only the HTTP status is checked here; a non-2xx reply toasts response.message(),
                // the HTTP reason text, and skips the callback.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Success is reported with an empty string because this endpoint's body has no
                // typed result.
                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A network or conversion failure only toasts the exception message and never
                // reaches the callback, so callers hear only of success.
                view.showToast(e.getMessage());
            }
        });
    }

    /**
     * 取消结算
     */
    public void cancel_settle_order(int id, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        // Unlike the shipping call, this one is declared on APIService2.
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).cancel_settle_order(params);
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
                    // The callback gets whatever result the untyped ApiResponseBody carries, not
                    // an empty string.
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(e.getMessage());
            }
        });
    }

    /**
     * 结算
     */
    public void check_settle_order(int id, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        // The body is typed as CheckSettleOrderResp, so the callback below receives that object as
        // its result.
        Call<ApiResponseBody<CheckSettleOrderResp>> call = ServiceUtil2.createService(APIService2.class).check_settle_order(params);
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
                    // The callback is the only place the settlement result leaves this class.
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CheckSettleOrderResp>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(e.getMessage());
            }
        });
    }

    /**
     * 确认退款
     */
    public void check_back_order(int id, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        // The reply is untyped, and success is reported as an empty string, the same as for
        // shipping.
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).check_back_order(params);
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
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(e.getMessage());
            }
        });
    }

    /**
     * 取消退款
     */
    public void cancel_back_order(int id, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
               "id", id + "");
        // This is the same request shape as check_back_order, sent to a different APIService2
        // endpoint.
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).cancel_back_order(params);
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
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(e.getMessage());
            }
        });
    }

}

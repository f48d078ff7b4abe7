/*
 * Sends the two network requests of the balance-transfer screen and reports their outcomes back to
 * the TransferAccountFragment held in view. sendVerification asks the server for a verification
 * code for a phone number, and give_money submits the transfer with the recipient phone, recommend
 * code, amount and that code; both attach the current account token. Each call is registered with
 * the view before it is queued and removed once it completes, and callbacks of canceled calls
 * return at once without touching the view. Failed or non-2xx replies appear as a toast, and
 * successes go to respGivemoney or showVerification.
 */
package com.telvivo.lady.beauty.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransferAccountAppointer extends BaseAppointer<TransferAccountFragment> {

    public TransferAccountAppointer(TransferAccountFragment fragment) {
        super(fragment);
    }

    /**
     * Called by the fragment only after all four fields pass its checks. The progress shown here
     * is dismissed on every outcome of a call that was not canceled, and inVisibleAll runs on both
     * success and failure before any toast or success handling.
     */
    public void give_money(String telPhone, String payMoney, String recommendCode, String code) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "telephone", telPhone,
                "recommend", recommendCode,
                "payMoney", payMoney,
                "token", AccountUtil.getInstance().getToken(),
                "code", code);
        final Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).give_money(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> callAdd, Response<ApiResponseBody> response) {
                // A canceled call stops here, so nothing updates a view that has already canceled
                // its pending calls; retrofitCallRemove is not reached in that case.
                if (callAdd.isCanceled()) return;
                view.retrofitCallRemove(callAdd);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only the HTTP status is checked; the response body is not read before success is
                // reported.
                view.respGivemoney();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> callAdd, Throwable t) {
                if (callAdd.isCanceled()) return;
                view.retrofitCallRemove(callAdd);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * The fragment passes the logged-in account's telephone here. The chat and type values are
     * fixed for every request.
     */
    public void sendVerification(String telephone) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "chat", "2",
                "telephone",telephone,
                "type","50");

        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil.createService(APIService.class).app_sendVerificationCode(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> callAdd, Response<ApiResponseBody<IdentifyVO>> response) {
                if (callAdd.isCanceled()) return;
                view.retrofitCallRemove(callAdd);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The IdentifyVO result is not read; success only triggers the fragment's resend
                // countdown.
                view.showVerification();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> callAdd, Throwable t) {
                if (callAdd.isCanceled()) return;
                view.retrofitCallRemove(callAdd);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

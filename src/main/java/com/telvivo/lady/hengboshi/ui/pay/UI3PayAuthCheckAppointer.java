/*
 * Sends the payment-authorization requests for UI3PayAuthCheckFragment: requesting a verification
 * code, checking the code the user entered, and polling the payment status. Each request adds the
 * user's token from AccountUtil and registers its Call with the fragment through retrofitCallAdd.
 * When the call completes it ignores cancelled calls; otherwise it unregisters the call, hides the
 * progress indicator, and either toasts the error or reports back to a fragment method. Status
 * polling runs in two steps: get_pay_status shows progress and waits 1.5 seconds, then
 * get_pay_status2 sends the real request and hides progress when it returns.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.os.Handler;
import android.os.Looper;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3PayAuthCheckAppointer extends BaseAppointer<UI3PayAuthCheckFragment> {

    public UI3PayAuthCheckAppointer(UI3PayAuthCheckFragment view) {
        super(view);
    }

    Handler mHandler = new Handler();

    /**
     * Asks the server to send a verification code for the order. On an HTTP success, the
     * fragment's respTongCode shows a toast and starts the 120-second resend lockout. The body is
     * not inspected, so only a non-2xx status or a transport failure counts as an error.
     */
    public void t_r_send_identify(String orderCode) {
        view.showProgress();
        Map<String, String> parms = Datas.paramsOf("orderCode", orderCode, "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).t_r_send_identify(parms);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {

                if (call.isCanceled()) {
                    return; // 被取消的Call不做处理
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // isSuccessful covers status codes 200 to 299; response.message() is the HTTP
                // reason phrase, not a server message from the body.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respTongCode();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {

                if (call.isCanceled()) {
                    return; // 被取消的Call不做处理
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Submits the order code, third-party code and the typed code, which the fragment stores in
     * identity just before calling. An HTTP success makes the fragment return RESULT_OK and close.
     */
    public void t_check_pay_identify(PayAuthBean mPayAuthBean) {
        view.showProgress();
        Map<String, String> parms = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "orderCode", mPayAuthBean.orderCode,
                "thirdCode", mPayAuthBean.thirdCode,
                "identity", mPayAuthBean.identity);

        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).t_check_pay_identify(parms);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {

                if (call.isCanceled()) {
                    return; // 被取消的Call不做处理
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respCheckSuccess();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {

                if (call.isCanceled()) {
                    return; // 被取消的Call不做处理
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    public void get_pay_status(String orderCode) {
        view.showProgress();
        // A call that is created but never sent is registered with the fragment. The fragment
        // cancels its registered calls, which skips the delayed request.
        Map<String, String> parms = Datas.paramsOf("orderCode", orderCode, "token", AccountUtil.getInstance().getToken());
        final Call<ApiResponseBody<PayStatusVO>> pending = ServiceUtil3.createService(APIService.class).get_pay_status(parms);
        view.retrofitCallAdd(pending);
        // Posting on the main looper makes the delayed step run on the UI thread, where the
        // fragment's view methods are called. For a call started at time T, the real request
        // leaves at T plus 1.5 s, unless the fragment has cancelled the registered pending call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pending.isCanceled()) {
                    return;
                }
                // pending only serves as a cancellation marker, so it is unregistered here, and
                // get_pay_status2 builds and sends a new Call.
                view.retrofitCallRemove(pending);
                get_pay_status2(orderCode);
            }
        }, 1500);

    }

    /**
     * Shows no progress itself; it relies on get_pay_status having shown it, and dismisses it on
     * every outcome that is not cancelled.
     */
    public void get_pay_status2(String orderCode) {
        Map<String, String> parms = Datas.paramsOf("orderCode", orderCode, "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<PayStatusVO>> call = ServiceUtil3.createService(APIService.class).get_pay_status(parms);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<PayStatusVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<PayStatusVO>> call, Response<ApiResponseBody<PayStatusVO>> response) {

                if (call.isCanceled()) {
                    return; // 被取消的Call不做处理
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs before the status check, so it applies to failed and
                // successful replies alike.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // The fragment's respPayStatus accepts a null result and acts only on status 2.
                view.respPayStatus(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<PayStatusVO>> call, Throwable t) {

                if (call.isCanceled()) {
                    return; // 被取消的Call不做处理
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

}

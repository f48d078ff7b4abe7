/*
 * Sends the payment-check requests for PayAuthCheckFragment and reports each outcome back to it.
 * Every request follows one pattern: show progress, register the Retrofit call with the fragment,
 * enqueue it, and on return either stop silently if the call was cancelled, or unregister it, hide
 * progress, and then toast the error or call the fragment's response method. Cancelled calls never
 * touch the view, so callbacks stay off a fragment that has cancelled its calls. get_pay_status
 * delays the status query, and get_pay_status2 sends it.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.os.Handler;
import android.os.Looper;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * className：PayAuthCheckAppointer
 */
public class PayAuthCheckAppointer extends BaseAppointer<PayAuthCheckFragment> {


    public PayAuthCheckAppointer(PayAuthCheckFragment view) {
        super(view);
    }

    //发送tong code
    public void t_r_send_identify(String orderCode) {

        // t_r_send_identify, t_check_pay_identify and get_pay_status each start by showing this
        // progress indicator; in get_pay_status it stays up through the 1500 ms wait.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("orderCode", orderCode, "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).t_r_send_identify(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A call that the fragment cancelled still gets a callback; returning here leaves
                // the view and its progress state alone.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                // isSuccessful covers HTTP 2xx only; for any other code the HTTP reason phrase
                // from response.message() is shown.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // On success the fragment shows its code-sent toast and starts the resend
                // countdown.
                view.respTongCode();


            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });

    }

    //tong card check
    public void t_check_pay_identify(PayAuthBean bean) {

        view.showProgress();

        // The verification code typed by the user travels as identity, next to the thirdCode and
        // the order code.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "orderCode", bean.orderCode, "thirdCode", bean.thirdCode, "identity", bean.identity);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).t_check_pay_identify(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody body = response.body();

                // The server's message is shown before the fragment sets RESULT_OK and finishes.
                view.showToast(body.getMessage());
                view.respCheckSuccess();


            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Transport failures such as no network, a timeout or a parse error show the
                // throwable's message.
                view.showToast(t.getMessage());
            }
        });

    }

    //延迟查询POS支付状态
    public void get_pay_status(final String orderCode) {

        view.showProgress();

        // The progress indicator shows at once, and the request follows on the main thread after
        // 1500 ms.
        // A call that is created but never sent is registered with the fragment. The fragment
        // cancels its registered calls, which skips the delayed request.
        Map<String, String> params = Datas.paramsOf("orderCode", orderCode,"token",AccountUtil.getInstance().getToken());
        final Call<ApiResponseBody<PayStatusVO>> pending = ServiceUtil.createService(APIService.class).get_pay_status(params);
        view.retrofitCallAdd(pending);
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pending.isCanceled()) {
                    return;
                }
                // Unregistering pending before get_pay_status2 registers its own call keeps one
                // registered entry per status query.
                view.retrofitCallRemove(pending);
                get_pay_status2(orderCode);
            }
        }, 1500);


    }

    /**
     * Does not show progress itself; it dismisses the progress that get_pay_status showed, on
     * success and on failure alike.
     */
    public void get_pay_status2(String orderCode) {
        Map<String, String> params = Datas.paramsOf("orderCode", orderCode,"token",AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<PayStatusVO>> call = ServiceUtil.createService(APIService.class).get_pay_status(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<PayStatusVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<PayStatusVO>> call, Response<ApiResponseBody<PayStatusVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs whether or not the HTTP status is 2xx.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<PayStatusVO> body = response.body();
                // The PayStatusVO result goes to respPayStatus, which finishes the screen only
                // when its data equals 2.
                view.respPayStatus(body.getResult());


            }

            @Override
            public void onFailure(Call<ApiResponseBody<PayStatusVO>> call, Throwable t) {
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


}

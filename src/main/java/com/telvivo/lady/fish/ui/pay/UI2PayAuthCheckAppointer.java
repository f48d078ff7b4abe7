/*
 * Sends the payment-confirmation requests for UI2PayAuthCheckFragment and reports the results back
 * to it. Each request shows progress, builds a form map with the order code and the stored account
 * token, and creates an APIService through ServiceUtil2. It registers the call with the fragment
 * before enqueuing it, so the fragment can cancel pending calls. Callbacks ignore cancelled calls;
 * otherwise they unregister the call, hide progress, and either toast the error or call back into
 * the fragment. Order status is fetched in two stages: get_pay_status waits 1.5 s, then
 * get_pay_status2 sends the request.
 */
package com.telvivo.lady.fish.ui.pay;

import android.os.Handler;
import android.os.Looper;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.PayAuthBean;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2PayAuthCheckAppointer extends BaseAppointer<UI2PayAuthCheckFragment> {
    public UI2PayAuthCheckAppointer(UI2PayAuthCheckFragment view) {
        super(view);
    }


    //获取验证码
    public void t_r_send_identify(String orderCode) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("orderCode", orderCode, "token", AccountUtil.getInstance().getToken());
        APIService service = ServiceUtil2.createService(APIService.class);
        Call<ApiResponseBody> call = service.t_r_send_identify(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Returning before touching the view matters because a cancelled call belongs to a
                // fragment that has already let it go.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // isSuccessful covers only HTTP codes 200 to 299. For those codes the body is not
                // checked here for an error result.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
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


    /**
     * 校验支付验证码
     *
     * @param payAuthBean
     */
    public void t_check_pay_identify(PayAuthBean payAuthBean) {
        // The identity field must already hold the code the user typed. The fragment sets it just
        // before this call.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "orderCode", payAuthBean.orderCode, "thirdCode", payAuthBean.thirdCode, "identity", payAuthBean.identity);
        APIService service = ServiceUtil2.createService(APIService.class);
        Call<ApiResponseBody> call = service.t_check_pay_identify(params);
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
                // The server's message is toasted, then respCheckSuccess sets RESULT_OK and
                // finishes the activity.
                view.showToast(response.body().getMessage());
                view.respCheckSuccess();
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


    /**
     * 主动查询订单状态
     *
     * @param orderCodeParam
     */
    public void get_pay_status(String orderCodeParam) {
        // Progress shown here stays up through the 1.5 s wait. It is dismissed only by
        // get_pay_status2's callbacks.
        view.showProgress();
        // A call that is created but never sent is registered with the fragment. The fragment
        // cancels its registered calls, which skips the delayed request.
        Map<String, String> params = Datas.paramsOf("orderCode", orderCodeParam, "token", AccountUtil.getInstance().getToken());
        final Call<ApiResponseBody<PayStatusVO>> pending = ServiceUtil2.createService(APIService.class).get_pay_status(params);
        view.retrofitCallAdd(pending);
        // Posting to the main looper runs the delayed step on the UI thread, the same thread the
        // view callbacks use.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pending.isCanceled()) {
                    return;
                }
                // The placeholder is unregistered before the real request is built, so only the
                // live call remains for the fragment to cancel.
                view.retrofitCallRemove(pending);
                get_pay_status2(orderCodeParam);
            }
        }, 1500);
    }

    /**
     * Sends the status request without showing progress itself. When called through
     * get_pay_status, it relies on the progress that method already showed.
     */
    public void get_pay_status2(String orderCodeParam) {
        Map<String, String> params = Datas.paramsOf("orderCode", orderCodeParam, "token", AccountUtil.getInstance().getToken());

        APIService service = ServiceUtil2.createService(APIService.class);
        Call<ApiResponseBody<PayStatusVO>> call = service.get_pay_status(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<PayStatusVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<PayStatusVO>> call, Response<ApiResponseBody<PayStatusVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on both the response and the failure path, before the outcome
                // is checked.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result may be null. respPayStatus returns early in that case, so polling
                // simply continues.
                view.respPayStatus(response.body().getResult());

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

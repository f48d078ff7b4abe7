/*
 * Runs the two network requests of the phone-binding screen: asking for a verification code
 * (tong_code) and submitting the code the user typed (bind_t_tel). Each method reads the account
 * token at call time, shows progress, hands the Retrofit call to the view with retrofitCallAdd,
 * then enqueues it. Both callbacks first drop cancelled calls. Otherwise they remove the call from
 * the view, dismiss progress, and then either toast the error text or call the fragment's matching
 * resp method.
 */
package com.telvivo.lady.fish.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2PayPhoneBindingAppointer extends BaseAppointer<UI2PayPhoneBindingFragment> {
    public UI2PayPhoneBindingAppointer(UI2PayPhoneBindingFragment fragment) {
        super(fragment);
    }

    /**
     * Sends only the token. Any HTTP success calls respTongCode; the IdentifyVO body is never
     * read.
     */
    public void tong_code() {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
        );
        view.showProgress();
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil2.createService(APIService.class).tong_code(
                map
        );
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {
                // A cancelled call returns before touching the view, so neither retrofitCallRemove
                // nor dismissProgress runs for it.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // isSuccessful checks only the HTTP status (2xx). A 2xx reply whose body reports a
                // business error still reaches respTongCode.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respTongCode();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable t) {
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
     * Sends the token plus the code exactly as typed. The fragment has already rejected an empty
     * code.
     */
    public void bind_t_tel(String code) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "code", code
        );
        view.showProgress();
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).bind_t_tel(
                map
        );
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
                // The server's message is toasted before respBindPhoneSuccess, because that call
                // starts the next screen and finishes this activity.
                view.showToast(response.body().getMessage());
                view.respBindPhoneSuccess();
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


}

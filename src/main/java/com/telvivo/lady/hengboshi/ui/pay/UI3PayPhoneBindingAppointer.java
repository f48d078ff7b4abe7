/*
 * Sends the two phone-binding requests for UI3PayPhoneBindingFragment: tong_code asks for a code
 * and bind_t_tel submits it. Both add the user's token from AccountUtil and register their Call
 * with the fragment so it can cancel them. Cancelled calls are skipped; otherwise each call is
 * unregistered and progress is hidden, then the error is toasted or the fragment is called back.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view field from BaseAppointer is the fragment passed to the constructor, and every callback
 * calls it directly.
 */
public class UI3PayPhoneBindingAppointer extends BaseAppointer<UI3PayPhoneBindingFragment> {

    public UI3PayPhoneBindingAppointer(UI3PayPhoneBindingFragment view) {
        super(view);
    }

    /**
     * Sends only the token; the IdentifyVO body is not read, so any 2xx reply triggers
     * respTongCode.
     */
    public void tong_code() {
        view.showProgress();
        Map<String, String> parms = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil3.createService(APIService.class).tong_code(parms);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {

                if (call.isCanceled()) {
                    return; // 被取消的Call不做处理
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx status shows the HTTP reason phrase; transport errors go to onFailure
                // and show the exception message instead.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respTongCode();

            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable t) {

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
     * Sends the token together with the code the user typed, under the key "code".
     */
    public void bind_t_tel(String tongCode) {
        view.showProgress();
        Map<String, String> parms = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "code", tongCode);
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).bind_t_tel(parms);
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
                // On a 2xx reply, the server's message from the body is toasted before
                // respBindPhoneSuccess runs.
                view.showToast(response.body().getMessage());
                view.respBindPhoneSuccess();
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
}

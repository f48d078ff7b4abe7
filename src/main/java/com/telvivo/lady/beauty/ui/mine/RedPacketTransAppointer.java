/*
 * Sends the transfer from the red-packet balance for RedPacketTransFragment and reports the result
 * through it. change_red shows progress, posts the login token with the amount string and
 * registers the call on the fragment. Its callback unregisters the call, hides the progress and
 * state views, then toasts a message. Only an HTTP success leads to respChangeRed, which closes
 * the screen.
 */
package com.telvivo.lady.beauty.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RedPacketTransAppointer extends BaseAppointer<RedPacketTransFragment>{
    public RedPacketTransAppointer(RedPacketTransFragment view) {
        super(view);
    }

    public void change_red(String balance) {// 红包转账
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "balance", balance);

        final Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).change_red(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the fragment, leaving its progress and
                // its call list as they are.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // isSuccessful checks only the HTTP status; on success the message from the body
                // is still toasted.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
                view.respChangeRed();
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
}

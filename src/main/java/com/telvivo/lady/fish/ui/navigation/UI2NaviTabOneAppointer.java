/*
 * Fetches the home tab's index data for UI2NaviTabOneFragment. get_index shows progress, sends the
 * stored token through APIService2 and registers the call with the fragment. Each completion that
 * is not cancelled removes the call and dismisses progress. A successful reply passes its result,
 * which may be null, to respIndex. An HTTP error toasts the response message, and a transport
 * failure toasts the exception message.
 */
package com.telvivo.lady.fish.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.Ui2IndexVo;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2NaviTabOneAppointer extends BaseAppointer<UI2NaviTabOneFragment> {

    public UI2NaviTabOneAppointer(UI2NaviTabOneFragment v) {
        super(v);
    }

    public void get_index() {
        // Shown before the request is built, so both callbacks must dismiss it. A cancelled call
        // skips that step.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<Ui2IndexVo>> call = ServiceUtil2.createService(APIService2.class).get_index(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<Ui2IndexVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<Ui2IndexVo>> call, Response<ApiResponseBody<Ui2IndexVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                Ui2IndexVo result = response.body().getResult();
                view.respIndex(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<Ui2IndexVo>> call, Throwable t) {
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

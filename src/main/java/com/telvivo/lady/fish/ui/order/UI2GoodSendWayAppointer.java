/*
 * Sends the count_mutil_order request for UI2GoodSendWayFragment with the account token as its
 * only parameter. The Retrofit call is registered with the fragment while it is pending. The
 * callbacks remove it, dismiss the progress and toast the message on an HTTP error or failure.
 */
package com.telvivo.lady.fish.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2GoodSendWayAppointer extends BaseAppointer<UI2GoodSendWayFragment> {

    public UI2GoodSendWayAppointer(UI2GoodSendWayFragment view) {
        super(view);
    }


    public void count_mutil_order() {
        // Unlike the checking screen's version, no order, address or goods fields are sent, and no
        // progress is shown here before the call.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).count_mutil_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before removing itself or touching the view.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A successful status ends here with no further action and without reading the
                // body.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable throwable) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(throwable.getMessage());

            }
        });
    }
}

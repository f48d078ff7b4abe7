/*
 * Posts a settlement request to the count_mutil_order endpoint, with the account token as its only
 * parameter. A canceled call makes both callbacks return at once. Otherwise the callbacks
 * unregister the call and dismiss progress, and only an HTTP error or a network failure reaches
 * the fragment, as a toast.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3GoodSendWayAppointer extends BaseAppointer<UI3GoodSendWayFragment> {

    public UI3GoodSendWayAppointer(UI3GoodSendWayFragment view) {
        super(view);
    }

    public void count_mutil_order() {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        // Uses the same service method as UI3GoodSendCheckAppointer, but the map holds only the
        // token, with no order ids, goods or addresses.
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService2.class).count_mutil_order(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A 2xx reply ends here without any call back to the fragment, and the body is not
                // read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Sends a request to apply for a role for the join-group fragment. The call is shown with a
 * progress indicator and handed to the view so it can be tracked. The server result goes to the
 * caller's callback only when the HTTP response succeeds. Errors are shown to the user as toasts.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3joinAppointer extends BaseAppointer<UI3JoinGroupFragment> {
    public UI3joinAppointer(UI3JoinGroupFragment view) {
        super(view);
    }


    /**
     * The callback may be null, in which case a successful result is simply dropped. The telephone
     * value is prefixed with "" so it is always sent as a string.
     */
    public void apply_top_role(String telephone, final String username, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "telephone", "" + telephone,
                "username", username);
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService3.class).apply_top_role(params);
        // Each callback removes the call from the view again, except when the call was cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view, so no progress dismissal or
                // toast runs after cancellation.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // On a non-2xx status the callback is never invoked, so the caller learns nothing
                // beyond the toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                if (callback != null) {
                    callback.onResponse(response.body().getResult());
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A host lookup failure gets a fixed message. Every other failure shows the
                // throwable's own message.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }


}

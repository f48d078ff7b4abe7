/*
 * Network helper for LiveStreamCenterFragment. It posts a token-authenticated delete for one
 * address id and drives the fragment's progress, call tracking and visibility.
 */
package com.telvivo.lady.beauty.ui.livestream;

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

public class LiveStreamCenterAppointer extends BaseAppointer<LiveStreamCenterFragment> {

    public LiveStreamCenterAppointer(LiveStreamCenterFragment baseView) {
        super(baseView);
    }

    public void del_address(final int position, int addressId) {
        // The progress indicator is shown before the request; both callbacks dismiss it unless the
        // call was cancelled.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId", "" + addressId);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(map);
        // The call is registered with the fragment so it can be tracked and removed once it
        // completes.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns at once, leaving the view untouched.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only an unsuccessful HTTP status shows a toast; a successful response only hides
                // the views.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // On failure the views are hidden, but no message is shown.
                view.inVisibleAll();
            }
        });
    }

}

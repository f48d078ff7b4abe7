/*
 * Sends a delete request keyed by an address id for ClassVerifyMgrFragment, with the account token
 * in the parameters. Progress is shown and the call is registered with the fragment before it is
 * enqueued. Both callbacks ignore cancelled calls, unregister the call and hide the progress and
 * loading views; the fragment hears back only on errors, through a toast.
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

public class ClassVerifyMgrAppointer extends BaseAppointer<ClassVerifyMgrFragment> {

    public ClassVerifyMgrAppointer(ClassVerifyMgrFragment view) {
        super(view);
    }

    //删除地址
    public void del_address(final int posi, int addressId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "addressId", addressId + ""
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows the status message; a successful response needs nothing
                // beyond the view updates above.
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
                view.inVisibleAll();
                // Falls back to the throwable's toString when it has no message, so the toast text
                // is never null.
                view.showToast(t.getMessage() != null ? t.getMessage() : t.toString());
            }
        });

    }

}

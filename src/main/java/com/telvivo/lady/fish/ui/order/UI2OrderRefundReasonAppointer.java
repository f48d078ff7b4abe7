/*
 * Sends a refund application and reports the outcome to UI2OrderRefundReasonFragment.
 * apply_back_order shows progress, builds a form map with the account token, ids, amount and
 * remark, then enqueues the call and registers it with the fragment. Both callbacks skip cancelled
 * calls; otherwise they unregister the call and dismiss progress before reporting.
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

public class UI2OrderRefundReasonAppointer extends BaseAppointer<UI2OrderRefundReasonFragment> {

    public UI2OrderRefundReasonAppointer(UI2OrderRefundReasonFragment ui2OrderRefundReasonFragment) {
        super(ui2OrderRefundReasonFragment);
    }

    public void apply_back_order(String id,String  totalMoney,String  commend) {
        this.view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id",id,
                "totalMoney",totalMoney,
                "commend",commend
        );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).apply_back_order(map);
        this.view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view, so neither the call removal
                // nor the progress dismissal happens on this path.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Only the HTTP status is checked; a successful response goes to
                // respApplyBackOrder without the ApiResponseBody being read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respApplyBackOrder();
                return;
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A network or conversion failure shows the throwable's message as a toast.
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Fetches one order's detail for UI2OrderDetailFragment and passes the parsed result to its
 * respResult. The shipping, settlement and refund actions come from the inherited
 * UI2OrderButtonAppointer. The request starts by showing the loading view instead of progress.
 * Both handlers still clear progress and all state views before showing data or a toast.
 */
package com.telvivo.lady.fish.ui.order;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.OrderDetailResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2OrderDetailAppointer extends UI2OrderButtonAppointer {

    /**
     * Accepting only UI2OrderDetailFragment is what keeps the later cast of view valid.
     */
    public UI2OrderDetailAppointer(UI2OrderDetailFragment viewImpl) {
        super(viewImpl);
    }

    public void order_detail(int id) {
        // The loading view, not the progress dialog, marks this fetch; inVisibleAll in the
        // handlers hides it again.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id+"");
        Call<ApiResponseBody<OrderDetailResp>> call = ServiceUtil2.createService(APIService2.class).order_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderDetailResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderDetailResp>> call, Response<ApiResponseBody<OrderDetailResp>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // There is no callback here; the result goes straight into the fragment through
                // the cast below.
                OrderDetailResp detailResp = response.body().getResult();
                ((UI2OrderDetailFragment) view).respResult(detailResp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderDetailResp>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On failure the state views have just been hidden, so only the toast tells the
                // user what happened.
                view.showToast(e.getMessage());
            }
        });
    }

}

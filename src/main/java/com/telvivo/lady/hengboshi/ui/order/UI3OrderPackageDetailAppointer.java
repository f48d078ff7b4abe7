/*
 * Requests the shipping detail for one order and hands the sorted result to
 * UI3OrderPackageDetailFragment. way_detail builds the token, id and send_type parameters,
 * registers the Retrofit call with the fragment so it is tracked, and enqueues it. Both callbacks
 * ignore cancelled calls. Otherwise they untrack the call, dismiss the progress and hide the state
 * views, then show either a toast or the result.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3OrderPackageDetailAppointer extends BaseAppointer<UI3OrderPackageDetailFragment> {
    public UI3OrderPackageDetailAppointer(UI3OrderPackageDetailFragment view) {
        super(view);
    }

    public void way_detail(int order_id, int type) {
        // The token comes from AccountUtil, and both int arguments are sent as strings.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", "" + order_id, "send_type", "" + type);
        Call<ApiResponseBody<WayDetailVO>> call = ServiceUtil2.createService(APIService.class).way_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<WayDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<WayDetailVO>> call, Response<ApiResponseBody<WayDetailVO>> response) {
                // A cancelled call returns before touching the fragment, so nothing is updated
                // after cancellation.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A null body or null result ends silently, without a toast.
                WayDetailVO result = response.body() == null ? null : response.body().getResult();
                if (result == null) return;
                //排序
                result.sortListUp();
                view.respWayDetail(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<WayDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Fetches the waybill detail for one order and hands it, after sortListUp, to the package detail
 * fragment. way_detail builds a parameter map from the token, the order id and send_type,
 * registers the call with the fragment, and enqueues it. Both callbacks remove the call, dismiss
 * the progress and call inVisibleAll before they show either a toast or the result.
 */
package com.telvivo.lady.fish.ui.order;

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

public class UI2OrderPackageDetailAppointer extends BaseAppointer<UI2OrderPackageDetailFragment> {
    public UI2OrderPackageDetailAppointer(UI2OrderPackageDetailFragment view) {
        super(view);
    }

    /**
     * The order id and send type are sent as strings next to the current account token.
     */
    public void way_detail(int orderId, int sendType) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", orderId + "",
                "send_type", sendType + "");
        Call<ApiResponseBody<WayDetailVO>> call = ServiceUtil2.createService(APIService.class).way_detail(map);
        // Each callback removes the call again, unless the call was cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<WayDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<WayDetailVO>> call, Response<ApiResponseBody<WayDetailVO>> response) {
                // A cancelled call returns at once and leaves the fragment untouched.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    // A non-success HTTP status shows the response message and delivers no data.
                    view.showToast(response.message());
                    return;
                }
                // An empty body or a missing result ends here; otherwise the list is sorted
                // ascending before display.
                WayDetailVO resp = response.body() == null ? null : response.body().getResult();
                if (resp == null)
                    return;
                resp.sortListUp();//数据整理 升序
                view.respWayDetail(resp);//处理数据
            }

            @Override
            public void onFailure(Call<ApiResponseBody<WayDetailVO>> call, Throwable t) {
                // A cancelled call returns here too, before any change to the fragment.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Shows the failure message of the throwable and delivers no data.
                view.showToast(t.getMessage());
            }
        });
    }

}

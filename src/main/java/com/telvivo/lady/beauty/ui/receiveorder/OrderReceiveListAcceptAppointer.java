/*
 * Loads one page of the user's accepted service orders and hands it to
 * OrderReceiveListAcceptFragment. The request sends the account token, type "2", and the page
 * number and size as strings. The call is registered with the view before it is enqueued and
 * removed when it finishes. A cancelled call returns without touching the view.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ServiceListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderReceiveListAcceptAppointer extends BaseAppointer<OrderReceiveListAcceptFragment> {

    public OrderReceiveListAcceptAppointer(OrderReceiveListAcceptFragment view) {
        super(view);
    }

    public void service_list(int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "2",
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize);
        Call<ApiResponseBody<ServiceListVO>> call = ServiceUtil.createService(APIService.class).service_list(params);
        // The call is registered before enqueue, so it is already known to the view while the
        // request is in flight.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceListVO>> call, Response<ApiResponseBody<ServiceListVO>> response) {
                // A cancelled call leaves the view alone: no progress dismissal and no list
                // update.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx HTTP status only shows the status message and does not call
                // respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // A failure passes null, and respListData shows the empty state for it only when
                // page 1 was requested.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

}

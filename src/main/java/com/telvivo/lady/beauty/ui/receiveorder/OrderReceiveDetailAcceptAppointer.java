/*
 * Loads one order's detail for OrderReceiveDetailAcceptFragment and returns it through
 * respOrderDetail. The request carries the login token, a fixed type of "2" and the id as a
 * decimal string. It is tracked with retrofitCallAdd and retrofitCallRemove, and both callbacks
 * skip cancelled calls.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.OrderReceiveDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderReceiveDetailAcceptAppointer extends BaseAppointer<OrderReceiveDetailAcceptFragment> {

    public OrderReceiveDetailAcceptAppointer(OrderReceiveDetailAcceptFragment view)
    {
        super(view);
    }

    /**
     * An id of 15 is sent as "15". No progress is shown here, though the callbacks dismiss it.
     */
    public void order_receive_detail(int id) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type","2",
                "id", ""+id
        );
        Call<ApiResponseBody<OrderReceiveDetailVO>> call = ServiceUtil.createService(APIService.class).order_receive_detail(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderReceiveDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderReceiveDetailVO>> call, Response<ApiResponseBody<OrderReceiveDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error only shows the response message, and respOrderDetail is not
                // called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respOrderDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderReceiveDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                // Unlike the HTTP error path, a network failure also calls respOrderDetail, with
                // null, after the toast, so the fragment gets a null detail on this path.
                view.respOrderDetail(null);
            }
        });
    }


}

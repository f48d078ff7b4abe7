/*
 * Sends order requests for OrderReceiveDetailMineFragment and passes the outcome back to it: the
 * detail, scoring, cancelling and status-check calls. Each call sends the stored token with its
 * parameters and registers the Retrofit call with the fragment. Every callback first drops a
 * cancelled call. It then removes the call from the fragment, dismisses progress and resets its
 * state views before it shows a toast or a response method. Only the detail request skips
 * showProgress at the start, yet its callbacks still dismiss progress.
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

public class OrderReceiveDetailMineAppointer extends BaseAppointer<OrderReceiveDetailMineFragment> {
    public OrderReceiveDetailMineAppointer(OrderReceiveDetailMineFragment v) {
        super(v);
    }

    /**
     * 订单详情
     *
     * @param id 订单ID
     */
    public void order_receive_detail(final int id) {
        // Parameters are all strings: the token from AccountUtil, a fixed type of "1", and the
        // order id turned to text.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"type","1","id",id+"");
        Call<ApiResponseBody<OrderReceiveDetailVO>> request = ServiceUtil.createService(APIService.class).order_receive_detail(params);
        // Registering the call with the fragment lets it cancel the call later; the isCanceled
        // checks in the callbacks then skip all view work.
        view.retrofitCallAdd(request);
        request.enqueue(new Callback<ApiResponseBody<OrderReceiveDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderReceiveDetailVO>> call, Response<ApiResponseBody<OrderReceiveDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // On a non-2xx response only the HTTP message is toasted and respOrderDetail is
                // not called, so the fragment keeps what it showed before.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // 将body中的result实体取出
                OrderReceiveDetailVO responseBody = response.body().getResult();
                view.respOrderDetail(responseBody);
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
                // After a failure, null is passed so the fragment gets the same call path as an
                // empty result.
                view.respOrderDetail(null);
            }
        });
    }

    /**
     * 打分
     *
     * @param id
     * @param score
     */
    public void score_service_order(int id, String score) {
        // Progress shown here is dismissed in both callbacks unless the call was cancelled.
        view.showProgress();
        // The score goes to the server as the string given, next to the token and the stringified
        // order id.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"score",score,"id",id+"");
        Call<ApiResponseBody> request = ServiceUtil.createService(APIService.class).score_service_order(params);
        view.retrofitCallAdd(request);
        request.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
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
                // On success the server's message is toasted before the fragment is told the
                // scoring is done.
                view.showToast(response.body().getMessage());
                view.respScoreServiceOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 更改支付金额（仅显示进度，未发起请求）
     *
     * @param id
     * @param pay_money
     */
    public void pay_more(int id, String pay_money) {
        view.showProgress();
    }

    /**
     * 取消订单
     *
     * @param id
     */
    public void cancel_service_order(int id) {
        view.showProgress();
        // Only the token and order id are sent.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"id",id+"");
        Call<ApiResponseBody> request = ServiceUtil.createService(APIService.class).cancel_service_order(params);
        view.retrofitCallAdd(request);
        request.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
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
                // The fragment is told only after a 2xx response; failures end with a toast alone.
                view.showToast(response.body().getMessage());
                view.respCancleServiceOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 确认订单状态
     *
     * @param id
     * @param status
     */
    public void verify_service_order(int id, int status) {
        view.showProgress();
        // The target status is sent as text, e.g. status 3 becomes "3", together with the token
        // and order id.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "status", status+"","id",id+"");
        Call<ApiResponseBody> request = ServiceUtil.createService(APIService.class).verify_service_order(params);
        view.retrofitCallAdd(request);
        request.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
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
                view.showToast(response.body().getMessage());
                // Like the other update calls, success shows the server message and then notifies
                // the fragment.
                view.respVerifyServiceOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Loads one page of the shop list for PayRecordListFragment and sends the result back into that
 * fragment. service_shop_list shows progress, builds the token, pageNum and pageSize parameters,
 * registers the call with the view, and enqueues it. Both callbacks return at once for a cancelled
 * call. Otherwise they unregister the call, hide progress and overlays, and then either pass the
 * body's result to respDicBankListVO or show the HTTP or exception message as a toast.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.bean.ServiceShopListBean;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PayRecordAppointer extends BaseAppointer<PayRecordListFragment> {

    public PayRecordAppointer(PayRecordListFragment view) {
        super(view);
    }

    /**
     * 门店服务列表
     */
    public void service_shop_list(int pageNum, int pageSize) {
        // Progress is shown first so that each non-cancelled callback path below can dismiss it.
        view.showProgress();

        //构造请求参数
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");

        //生成调用网络请求的对象
        Call<ApiResponseBody<ServiceShopListBean>> call = ServiceUtil3.createService(APIService3.class).service_shop_list(params);
        // The view holds the call until a callback removes it. A cancelled call returns early in
        // both callbacks, so it is never removed here.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceShopListBean>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<ServiceShopListBean>> call, Response<ApiResponseBody<ServiceShopListBean>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status stops here with the status message. Only a successful response
                // reaches the fragment's list handler.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respDicBankListVO(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceShopListBean>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

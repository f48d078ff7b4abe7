/*
 * Submits a service-fee application on behalf of PayRecordListDetailFragment. apply_service_pay
 * sends the token, fee type, amount string and shop user id, and tracks the call on the view. On a
 * successful HTTP response it shows a toast built from the body's message, then hands the body's
 * result to respServiceListVO, which leaves the screen. Cancelled calls are ignored in both
 * callbacks. On every other path, progress and overlays are cleared before any toast appears.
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

public class PayRecordListAppointer extends BaseAppointer<PayRecordListDetailFragment> {

    public PayRecordListAppointer(PayRecordListDetailFragment view) {
        super(view);
    }

    /**
     * 申请服务费
     */
    public void apply_service_pay(int infoType, String payMoney, int shopUserId) {
        view.showProgress();

        //构造请求参数
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "infoType", infoType + "",
                "payMoney", payMoney + "",
                "shopUserId", shopUserId + "");

        //生成调用网络请求的对象
        Call<ApiResponseBody<ServiceShopListBean>> call = ServiceUtil3.createService(APIService3.class).apply_service_pay(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServiceShopListBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceShopListBean>> call, Response<ApiResponseBody<ServiceShopListBean>> response) {
                // The cancel check comes before any view work, so a cancelled request changes
                // nothing on screen.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The toast runs before respServiceListVO because that handler navigates away from
                // this fragment.
                view.showToast("提交服务费用" + response.body().getMessage());
                view.respServiceListVO(response.body().getResult());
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

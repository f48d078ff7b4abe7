/*
 * Adds the order detail screen's own requests to the shared order actions: loading one order's
 * detail and changing its shipping address. Both use the inherited pattern of registering the
 * Retrofit call, ignoring cancelled calls, hiding loading states and toasting errors. Results go
 * back by casting the view to UI3OrderDetailFragment and calling respResult or respSendOrderAddr.
 * The constructor only accepts that fragment, so those casts hold.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.bean.UI3OrderDetailResp;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3OrderDetailAppointer extends UI3OrderButtonAppointer {
    /**
     * Taking UI3OrderDetailFragment here is what makes the downcasts in the callbacks valid.
     */
    public UI3OrderDetailAppointer(UI3OrderDetailFragment v) {
        super(v);
    }

    public void order_detail(int id) {
        // Uses the loading state instead of the progress dialog. The callbacks clear it with both
        // dismissProgress and inVisibleAll.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        Call<ApiResponseBody<UI3OrderDetailResp>> call = ServiceUtil3.createService(APIService3.class)
                .order_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UI3OrderDetailResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UI3OrderDetailResp>> call, Response<ApiResponseBody<UI3OrderDetailResp>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // On a non-2xx status only a toast is shown, and the fragment gets no result.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // After a 2xx status the body is read without a null check, and its result is
                // passed to the fragment as is.
                UI3OrderDetailResp cmd = response.body().getResult();
                ((UI3OrderDetailFragment) view).respResult(cmd);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UI3OrderDetailResp>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // Network failures only toast, and the fragment's respResult is not called.
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Sends the new address id together with the order id taken from resp.map.normalUserOrder, so
     * resp, map and normalUserOrder must all be non-null here.
     */
    public void up_send_order_address(final UI3OrderDetailResp resp, final AddressVO vo) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "address_id", vo.id + "",
                "id", resp.map.normalUserOrder.id + "");
        // The address change goes through APIService rather than APIService3.
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class)
                .up_send_order_address(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // On success, the fragment gets back the same resp and vo objects passed into this
                // method. The response body is not read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                ((UI3OrderDetailFragment) view).respSendOrderAddr(resp, vo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                // The failure path only shows a toast, and the fragment is not notified.
                view.showToast(t.getMessage());
            }
        });
    }
}

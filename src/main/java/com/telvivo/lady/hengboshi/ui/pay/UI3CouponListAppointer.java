/*
 * Loads one page of coupons for a given status and feeds it to UI3CouponListFragment. Each call
 * shows progress, sends token, pageNum, pageSize and status as string parameters, and registers
 * the Retrofit call with the fragment. On every outcome that was not cancelled it removes the
 * call, hides progress and calls responseCouponList. After an HTTP error or a network failure it
 * passes null, so the fragment can end its paging state.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.bean.CouponListBean;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3CouponListAppointer extends BaseAppointer<UI3CouponListFragment> {

    public UI3CouponListAppointer(UI3CouponListFragment view) {
        super(view);
    }


    public void getCouponList(int currentPage, int pageSize, int status) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", currentPage + "", "pageSize", pageSize + "","status",status+"");

        Call<ApiResponseBody<CouponListBean>> call = ServiceUtil3.createService(APIService3.class).getCouponList(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CouponListBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CouponListBean>> call, Response<ApiResponseBody<CouponListBean>> response) {
                // A cancelled call returns before touching the view, which may already be gone.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Null tells the fragment the page failed; on page 1 that leads to the empty
                    // state.
                    view.responseCouponList(null);
                    return;
                }
                CouponListBean couponListBean = response.body().getResult();
                view.responseCouponList(couponListBean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CouponListBean>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An unknown host is treated as lost connectivity and gets a fixed reconnect
                // message instead of the exception text.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
                view.responseCouponList(null);
            }
        });
    }
}

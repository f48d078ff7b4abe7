/*
 * Fetches one page of the coupon list for the given status and hands the parsed result back to
 * UI3CouponListFragment. The call is registered with the view before it is enqueued and removed
 * once it completes. Both callbacks ignore a cancelled call, and on every other outcome they
 * dismiss the progress indicator.
 */
package com.telvivo.lady.hengboshi.ui.coupon;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.bean.CouponListBean;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3CouponListAppointer extends BaseAppointer<UI3CouponListFragment> {


    public UI3CouponListAppointer(UI3CouponListFragment view) {
        super(view);
    }

    public void coupon_list(int pageNum, int pageSize, int status) {
        // All parameters are sent as strings, with the token taken from AccountUtil; for example,
        // page 2 of size 10 for usable coupons sends pageNum "2", pageSize "10" and status "1".
        Map<String, String> stringStringMap = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "",
                "status", status + ""
        );
        final Call<ApiResponseBody<CouponListBean>> call = ServiceUtil3.createService(APIService3.class).getCouponList(stringStringMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CouponListBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CouponListBean>> call, Response<ApiResponseBody<CouponListBean>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx reply only shows the HTTP message and skips respRecordList, so the
                // list keeps whatever it showed before.
                if (!response.isSuccessful()) {
                    // 这一层的错误是http协议层的错误 eg 403 502 ，而非应用层的错误
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<CouponListBean> body = response.body();
                CouponListBean resp = body.getResult();
                view.respRecordList(resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CouponListBean>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Network and response-conversion failures switch the list to its no-data state
                // through respFail.
                view.respFail();
            }
        });
    }


}

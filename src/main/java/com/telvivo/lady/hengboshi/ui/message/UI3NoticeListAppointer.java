/*
 * Fetches the shop notice list for UI3NoticeListFragment and hands the result back to its
 * respListData. The request carries only the user's token, with no page number or size. The call
 * is registered with the fragment through retrofitCallAdd before it is enqueued, and it is removed
 * again in either callback. Both callbacks first dismiss the progress and hide all state views
 * before they report.
 */
package com.telvivo.lady.hengboshi.ui.message;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ShopNoticeIndexVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3NoticeListAppointer extends BaseAppointer<UI3NoticeListFragment> {

    public UI3NoticeListAppointer(UI3NoticeListFragment view) {
        super(view);
    }

    public void shop_notice_index() {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());

        Call<ApiResponseBody<ShopNoticeIndexVO>> call = ServiceUtil3.createService(APIService.class).shop_notice_index(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopNoticeIndexVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopNoticeIndexVO>> call, Response<ApiResponseBody<ShopNoticeIndexVO>> response) {
                // A canceled call returns without calling retrofitCallRemove or any other view
                // method.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // Only a 2xx response reaches here, and the parsed body's result goes to the
                // fragment as it is.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopNoticeIndexVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A failure shows the no-data view. A non-2xx response shows the HTTP message as a
                // toast instead. Both end the page through respListData(null).
                view.visibleNoData();
                view.respListData(null);
            }
        });
    }

}

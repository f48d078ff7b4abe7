/*
 * Loads the notice index for NoticeListFragment with one Retrofit call. The call is registered
 * with the view before it is enqueued. Each callback drops a cancelled call; otherwise it
 * unregisters the call, dismisses progress and hides the state views, then reports to
 * respListData.
 */
package com.telvivo.lady.beauty.ui.message;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ShopNoticeIndexVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeListAppointer extends BaseAppointer<NoticeListFragment> {
    public NoticeListAppointer(NoticeListFragment view) {
        super(view);
    }

    /**
     * Only the token is sent. The result goes to respListData, and a failed call shows the no-data
     * view. An HTTP error shows the status message and keeps the current view. Both pass null to
     * respListData, so the page ends.
     */
    public void shop_notice_index(){
        // Unlike the message list request, no paging values go with it, so the index arrives in a
        // single response.
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<ShopNoticeIndexVO>> call = ServiceUtil.createService(APIService.class).shop_notice_index(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopNoticeIndexVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopNoticeIndexVO>> call, Response<ApiResponseBody<ShopNoticeIndexVO>> response) {
                // A cancelled call returns before any view update, leaving the view as it was.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // The state views are hidden before any result is reported; on failure,
                // visibleNoData then shows the no-data view again.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // On success the body's result goes straight to the fragment, with no check here.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopNoticeIndexVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
                view.respListData(null);
            }
        });
    }

}

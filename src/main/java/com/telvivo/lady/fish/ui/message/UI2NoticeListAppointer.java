/*
 * Loads the shop notice list for the logged-in account and passes it to UI2NoticeListFragment. The
 * request sends only the token, so every call fetches the same unpaged list, whatever page the
 * fragment asked for. Each callback that is not for a cancelled call removes the call from the
 * view, dismisses progress and hides the state views. It then ends in respListData, with the
 * result on success and null on an HTTP error or a network failure.
 */
package com.telvivo.lady.fish.ui.message;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ShopNoticeIndexVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2NoticeListAppointer extends BaseAppointer<UI2NoticeListFragment> {
    public UI2NoticeListAppointer(UI2NoticeListFragment view) {
        super(view);
    }


    /**
     * Takes no page arguments, because the list endpoint is called with the token alone.
     */
    public void shop_notice_index() {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<ShopNoticeIndexVO>> call = ServiceUtil2.createService(APIService.class).shop_notice_index(params);
        // Registered with the view before enqueueing; each non-cancelled callback below removes it
        // again.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopNoticeIndexVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopNoticeIndexVO>> call, Response<ApiResponseBody<ShopNoticeIndexVO>> response) {
                // A cancelled call returns before touching the view, so the progress and refresh
                // state stay as they were.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows the status message and leaves the current rows as they were;
                // respListData(null) ends the page.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // getResult() is passed as it is; respListData treats a null result as no data and
                // only ends the page.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopNoticeIndexVO>> call, Throwable throwable) {
                if (call.isCanceled()) {
                    return;
                }
                // A network failure shows the empty state instead of a toast, then ends the page.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
                view.respListData(null);
            }
        });
    }
}

/*
 * Sends the two notice requests of the message list and hands the results back to MsgListFragment.
 * Each method builds a form map that carries the account token, enqueues a Retrofit call and
 * registers that call with the view. Both callbacks drop cancelled calls; otherwise they
 * unregister the call, dismiss progress and hide the state views before reporting.
 * shop_notice_list feeds respListData, while look_notice marks the item read and feeds
 * respLookNotice with the row position so only that row is redrawn.
 */
package com.telvivo.lady.beauty.ui.message;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.LookNoticeVO;
import com.telvivo.lady.beauty.model.bean.ShopNoticeListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgListAppointer extends BaseAppointer<MsgListFragment> {
    public MsgListAppointer(MsgListFragment view) {
        super(view);
    }

    /**
     * Loads one page of notices of the given infoType. The page goes to respListData, and a failed
     * call shows the no-data view. An HTTP error shows the status message as a toast and keeps the
     * current list. Both pass null to respListData, so the page ends.
     */
    public void shop_notice_list(int infoType,int pageNum,int pageSize){
        // Numbers are sent as decimal strings. pageNum is the page the fragment stored in mPage,
        // which respListData later reads to choose between replacing and appending.
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "infoType", "" + infoType,
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize);
        Call<ApiResponseBody<ShopNoticeListVO>> call = ServiceUtil.createService(APIService.class).shop_notice_list(map);
        // The call is registered with the view before it is enqueued, and either callback removes
        // it again.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopNoticeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopNoticeListVO>> call, Response<ApiResponseBody<ShopNoticeListVO>> response) {
                // A cancelled call returns before touching the view, so it causes no list or toast
                // update.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopNoticeListVO>> call, Throwable t) {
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

    public void look_notice(int position, ShopNoticeListVO.ListBean item) {
        // Unlike the list request, this one shows a progress indicator, which each non-cancelled
        // callback dismisses.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + item.id
                );
        Call<ApiResponseBody<LookNoticeVO>> call = ServiceUtil.createService(APIService.class).look_notice(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LookNoticeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LookNoticeVO>> call, Response<ApiResponseBody<LookNoticeVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On an HTTP error the item keeps its read_status and respLookNotice is not
                // called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Value 2 moves the item off 1, the only value for which the fragment's bind shows
                // the unread dot and the red-packet marker, so the redrawn row loses both.
                item.read_status = 2;
                view.respLookNotice(position, item, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LookNoticeVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A network failure only shows the error text; the item stays unread and can be
                // clicked again.
                view.showToast(t.getMessage());
            }
        });
    }

}

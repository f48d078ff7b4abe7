/*
 * Sends the notice-list and mark-read requests through Retrofit and passes the outcomes to
 * UI2MsgListFragment. Each call is registered with the fragment before it is enqueued and removed
 * in its callback; a callback for a canceled call returns at once without touching the view. Every
 * other list callback ends in respListData, with null on failure, so the fragment's refresh state
 * is closed. look_notice sets the notice's read status locally only after a successful response.
 */
package com.telvivo.lady.fish.ui.message;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.LookNoticeVO;
import com.telvivo.lady.beauty.model.bean.ShopNoticeListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2MsgListAppointer extends BaseAppointer<UI2MsgListFragment> {

    public UI2MsgListAppointer(UI2MsgListFragment view) {
        super(view);
    }

    //获取通知消息列表
    public void shop_notice_list(int infoType,int page,int pageSize){
        // All values are sent as strings. The fragment treats page 1 as the first page and
        // replaces its list for it.
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "infoType", infoType + "",
                "pageNum", page + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<ShopNoticeListVO>> call = ServiceUtil2.createService(APIService.class).shop_notice_list(map);
        // Both callbacks remove the call again unless it was canceled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopNoticeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopNoticeListVO>> call, Response<ApiResponseBody<ShopNoticeListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-2xx response, the HTTP message is shown as a toast and the list is left
                // unchanged; respListData(null) ends the page.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // A 2xx response whose result is null reaches respListData as null, which only
                // ends the page.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopNoticeListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only a transport failure shows the empty-data view; an HTTP error response does
                // not.
                view.visibleNoData();
                view.respListData(null);
            }
        });
    }

    //查看通知
    public void look_notice(int posi,ShopNoticeListVO.ListBean listBean){
        // Unlike the list request, this one shows progress first; every callback that is not
        // canceled dismisses it.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", listBean.id + "");
        Call<ApiResponseBody<LookNoticeVO>> call = ServiceUtil2.createService(APIService.class).look_notice(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LookNoticeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LookNoticeVO>> call, Response<ApiResponseBody<LookNoticeVO>> response) {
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
                // The item itself is set to 2 before its row is redrawn, so the unread marker,
                // shown only for status 1, disappears. On any failure the status is left as it
                // was.
                listBean.read_status = 2;
                view.respLookNotice(posi,listBean,response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LookNoticeVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A transport failure shows the exception's message; an HTTP error shows the
                // response message instead.
                view.showToast(t.getMessage());
            }
        });
    }


}

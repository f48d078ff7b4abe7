/*
 * Handles networking for the message list. Each request builds a token-bearing parameter map and
 * registers the call with the fragment so it can be cancelled. It then enqueues the call
 * asynchronously. Each callback returns at once if the call was cancelled. Otherwise it
 * deregisters the call, dismisses progress and resets visibility before handing the result to the
 * fragment. shop_notice_list feeds the paged list, and look_notice marks a notice as read.
 */
package com.telvivo.lady.hengboshi.ui.message;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.LookNoticeVO;
import com.telvivo.lady.beauty.model.bean.ShopNoticeListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MsgListAppointer extends BaseAppointer<UI3MsgListFragment> {
    public UI3MsgListAppointer(UI3MsgListFragment view) {
        super(view);
    }

    /**
     * Loads one page; the fragment treats page 1 as a refresh that replaces the list. A failed
     * call shows the empty state, while an HTTP error shows a toast; both then end the page
     * through respListData(null).
     */
    public void shop_notice_list(int infoType, int page, int pageSize) {
        // Numbers are sent as strings; for example, page 2 with size 10 sends pageNum "2" and
        // pageSize "10".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "infoType", infoType + "",
                "pageNum", page + "",
                "pageSize", pageSize + "");

        Call<ApiResponseBody<ShopNoticeListVO>> call = ServiceUtil3.createService(APIService.class).shop_notice_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopNoticeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopNoticeListVO>> call, Response<ApiResponseBody<ShopNoticeListVO>> response) {
                // A cancelled call touches nothing on the view.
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

                // On success the result goes to the fragment, which replaces the list or appends
                // to it depending on its current page.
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

    /**
     * Decides whether look_notice shows a spinner; it is recomputed on every call.
     */
    private boolean isShow;

    /**
     * No spinner for info_type 2, or for info_type 5 or 6 with second_type 138; every other case
     * shows one. For example, type 5 with second_type 138 shows none, and type 5 with second_type
     * 10 shows one.
     */
    public void look_notice(int position, ShopNoticeListVO.ListBean listBean) {
        if (listBean.info_type == 2) {
            isShow = false;
        } else {
            if (listBean.info_type == 5 || listBean.info_type == 6) {
                if (listBean.second_type == 138) {
                    isShow = false;
                } else {
                    isShow = true;
                }
            } else {
                isShow = true;
            }
        }

        if (isShow) {
            view.showProgress();
        }
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", listBean.id + "");

        Call<ApiResponseBody<LookNoticeVO>> call = ServiceUtil3.createService(APIService.class).look_notice(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<LookNoticeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<LookNoticeVO>> call, Response<ApiResponseBody<LookNoticeVO>> response) {
                if (call.isCanceled())
                    return;

                view.retrofitCallRemove(call);
                // dismissProgress is called whether or not a spinner was shown.
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The local bean is marked read before the row is refreshed, so the redrawn row
                // hides the unread icon, which bind shows only for read_status 1.
                listBean.read_status = 2;
                view.respLookNotice(position, listBean, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<LookNoticeVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On failure only a toast is shown; the bean keeps its unread status.
                view.showToast(t.getMessage());
            }
        });
    }
}

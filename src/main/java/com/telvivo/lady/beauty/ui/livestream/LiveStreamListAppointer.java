/*
 * Sends the live-stream list and access-code requests for LiveStreamListFragment through Retrofit
 * and reports the results back to it. Each call is registered with the view before it is enqueued
 * and removed when it completes. A canceled call returns before touching the view.
 */
package com.telvivo.lady.beauty.ui.livestream;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.DirectWatchListVO;
import com.telvivo.lady.beauty.model.bean.DirectWatchVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveStreamListAppointer extends BaseAppointer<LiveStreamListFragment> {

    public LiveStreamListAppointer(LiveStreamListFragment view) {
        super(view);
    }

    /**
     * Sends the token, a fixed type of 2, the page's openType (1 or 2), the page number and the
     * page size. A non-2xx response shows the HTTP message as a toast and leaves the list
     * unchanged. A network failure passes null to respListData, which shows the empty view only on
     * page 1.
     */
    public void direct_watch_list(int openType, int page, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", "2",
                "openType", openType + "",//1内部 2用户
                "pageNum", page + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<DirectWatchListVO>> call = ServiceUtil.createService(APIService.class)
                .direct_watch_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DirectWatchListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DirectWatchListVO>> call, Response<ApiResponseBody<DirectWatchListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The HTTP status is the only check here; the body's result goes straight to
                // respListData.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DirectWatchListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);

                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * Shows progress, then submits the entered code with the stream's id. Success hands the same
     * bean back through respConfirmWatch, which opens the audience screen. An HTTP error shows the
     * response message and a network failure shows the exception message, both as toasts.
     */
    public void confirm_in_watch(final DirectWatchVO bean, String authCode) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", bean.id + "",
                "code", authCode);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
                .confirm_in_watch(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respConfirmWatch(bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

}

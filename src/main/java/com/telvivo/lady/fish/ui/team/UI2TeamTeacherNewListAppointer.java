/*
 * Makes the network requests for UI2TeamTeacherNewListFragment. down_user_list sends the token,
 * keyword, a fixed type "1" and paging values through ServiceUtil2 and hands the result to the
 * fragment's respListData. has_link_user sends a logId through ServiceUtil, with a progress
 * indicator, and calls an optional callback on success. Each call is registered with
 * retrofitCallAdd before it is enqueued and removed once it completes. A canceled call returns
 * before any view update.
 */
package com.telvivo.lady.fish.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.DownUserListResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2TeamTeacherNewListAppointer extends BaseAppointer<UI2TeamTeacherNewListFragment> {

    public UI2TeamTeacherNewListAppointer(UI2TeamTeacherNewListFragment view) {
        super(view);
    }



    /**
     * Unlike has_link_user, this method shows no progress indicator, yet its callbacks still call
     * dismissProgress.
     */
    public void down_user_list(String keyword, int pageNum, int pageSize) {
        // Page values are turned into strings by concatenation, so pageNum 2 becomes "2".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "keyword", keyword,
                "type", "1",
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );
        Call<ApiResponseBody<DownUserListResp>> call = ServiceUtil2
                .createService(APIService2.class).down_user_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DownUserListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DownUserListResp>> call,
                                   Response<ApiResponseBody<DownUserListResp>> response) {
                // A canceled call leaves the fragment untouched, including its registered-call
                // list.
                if (call.isCanceled()) return;

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // On a non-2xx response the HTTP message is shown as a toast, and respListData(null)
                // ends the page.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // On a 2xx response, the result inside the parsed body goes to respListData.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DownUserListResp>> call, Throwable t) {
                // A failure resets the progress and visibility state, shows its message and ends
                // the page through respListData(null).
                if (call.isCanceled()) return;

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }

    public void has_link_user(String logId, OnResponseCallback callbacks) {
        // Progress is shown before the request and dismissed in both callbacks, unless the call
        // was canceled.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "logId", logId
        );
        Call<ApiResponseBody> call = ServiceUtil
                .createService(APIService.class).has_link_user(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx response shows the HTTP message and does not invoke the callback.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // The callback is optional. On success it receives an empty string, so it carries
                // no data.
                if (callbacks != null) {
                    callbacks.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // A transport failure shows the throwable's message and never invokes the
                // callback.
                if (call.isCanceled()) return;

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Loads one page of the user list for ScoreUserListFragment over Retrofit. The result is handed to
 * the fragment's respListData, or null is handed over when the HTTP status fails or the call
 * fails. Each call is registered with the fragment while it is in flight and removed in whichever
 * callback runs, and a cancelled call skips every view update.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ScoreUserListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreUserListAppointer extends BaseAppointer<ScoreUserListFragment> {
    public ScoreUserListAppointer(ScoreUserListFragment fragment) {
        super(fragment);
    }

    /**
     * 获取用户列表
     */
    public void score_user_list(final int userType, final int pageNum, final int pageSize) {
        // Every parameter is sent as a string, together with the stored token; a userType of 0 is
        // sent as an empty string and any other value as its number, for example 3 becomes "3".
        Map<String, String> datas = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "userType", userType == 0 ? "" : (userType + ""),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<ScoreUserListVO>> call = ServiceUtil.createService(APIService.class).score_user_list(datas);
        // The call is added to the fragment before it is enqueued, and each callback removes it
        // again unless the call was cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ScoreUserListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ScoreUserListVO>> call, Response<ApiResponseBody<ScoreUserListVO>> response) {
                // A cancelled call returns here before touching the fragment, so it neither
                // removes itself nor ends the page.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // Progress and loading views are cleared before any result is delivered, whatever
                // the HTTP status.
                view.dismissProgress();
                view.inVisibleAll();
                // Only a successful HTTP status delivers a result. Otherwise the HTTP message is
                // shown as a toast and the page ends.
                if (response.isSuccessful()) {
                    view.respListData(response.body().getResult());
                } else {
                    view.showToast(response.message());
                    view.respListData(null);
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody<ScoreUserListVO>> call, Throwable t) {
                // On failure the message is shown. Progress and loading views are cleared, the
                // list is left unchanged and the page ends.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }


}

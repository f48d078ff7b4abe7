/*
 * Fetches one page of the year group list for UI3YearGroupListFragment, filtered by type and
 * username, and hands the result to the fragment's respListData. The request carries the stored
 * login token. The call is registered with the view before it is enqueued and removed from it in
 * whichever callback runs, unless the call was cancelled. Every outcome for a call that was not
 * cancelled first dismisses progress and hides the state views. Both HTTP and transport failures
 * pass null so the fragment can end its paging state.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.YearGroupListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3YearGroupListAppointer extends BaseAppointer<UI3YearGroupListFragment> {
    public UI3YearGroupListAppointer(UI3YearGroupListFragment view) {
        super(view);
    }

    /**
     * username is passed through unchanged, while type, pageNum and pageSize become decimal
     * strings.
     */
    public void year_group_list(int type, String username, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", type + "",
                "username", username,
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );
        Call<ApiResponseBody<YearGroupListVO>> responseBodyCall = ServiceUtil3.createService(APIService.class).year_group_list(params);
        view.retrofitCallAdd(responseBodyCall);
        responseBodyCall.enqueue(new Callback<ApiResponseBody<YearGroupListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<YearGroupListVO>> call, Response<ApiResponseBody<YearGroupListVO>> response) {
                // Callbacks for cancelled calls return at once without touching the view.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response shows the HTTP status message, leaves the list unchanged and
                // ends the page.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<YearGroupListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                // Passing null ends the pending refresh or load-more and leaves the rows already
                // shown unchanged.
                view.respListData(null);
            }
        });
    }
}

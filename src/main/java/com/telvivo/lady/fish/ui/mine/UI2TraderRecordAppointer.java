/*
 * Loads one page of trade records for the list fragment. trial_list builds a parameter map that
 * carries the account token, enqueues an asynchronous request through the shared service factory,
 * and registers the call with the fragment. When the callback arrives, a cancelled call is
 * ignored. Otherwise the call is unregistered, progress and state views are cleared, and either
 * the page result or null is handed to respListData, which handles paging.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2TraderRecordAppointer extends BaseAppointer<UI2TraderRecordFragment> {
    public UI2TraderRecordAppointer(UI2TraderRecordFragment view) {
        super(view);
    }

    /**
     * A userId of 0 is sent as an empty string and any other value as its decimal text. type is
     * always "1", and pageNum and pageSize are passed through unchanged.
     */
    public void trial_list(int userId, int cutType, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
            "type", "1",
            "userId", userId == 0 ? "" : ("" + userId),
            "cutType", cutType == 0 ? "0" : ("" + cutType),
            "pageNum", "" + pageNum,
            "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<TrialListVO>> trial_list = ServiceUtil2.createService(APIService.class).trial_list(params);
        view.retrofitCallAdd(trial_list);
        trial_list.enqueue(new Callback<ApiResponseBody<TrialListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<TrialListVO>> call, Response<ApiResponseBody<TrialListVO>> response) {
                // Cancelled calls return before touching the view, so an abandoned request never
                // updates the fragment.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx HTTP response shows the status message and passes null, so the
                // fragment ends its refresh state without changing the list.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<TrialListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.respListData(null);

                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
}

/*
 * Fetches one page of the user's complaint list for the stored account token and hands it back to
 * FeedbackListFragment, which tracks the page number and decides whether to replace or append
 * rows. Each request is registered with the fragment before it is enqueued and unregistered when
 * it completes. Every callback first checks for cancellation, so a canceled call leaves the view
 * untouched. On an uncanceled HTTP or network failure the fragment still receives
 * respListData(null), so its paging state is ended.
 */
package com.telvivo.lady.beauty.ui.complain;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ComplainListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackListAppointer extends BaseAppointer<FeedbackListFragment> {

    public FeedbackListAppointer(FeedbackListFragment view) {
        super(view);
    }

    /**
     * pageNum and pageSize are sent as decimal strings next to the current token; for example page
     * 2 of size 10 sends pageNum "2" and pageSize "10".
     */
    public void complain_list(final int pageNum, final int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum" ,""+pageNum,
                "pageSize",""+pageSize);

        Call<ApiResponseBody<ComplainListVO>> responseBodyCall = ServiceUtil.createService(APIService.class).complain_list(params);
        // Registered before enqueue so the call is already recorded when any callback runs and
        // removes it.
        view.retrofitCallAdd(responseBodyCall);
        responseBodyCall.enqueue(new Callback<ApiResponseBody<ComplainListVO>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<ComplainListVO>> call, Response<ApiResponseBody<ComplainListVO>> response) {
                // Returning here, before retrofitCallRemove and the view updates, keeps a canceled
                // request from changing list, progress or empty-view state.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Null is passed so the fragment still ends its paging state and, on page 1,
                    // shows the empty view; the HTTP reason phrase goes to the toast.
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ComplainListVO>> call, Throwable t) {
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

    public void del_address(final int position, int addressId) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId" ,""+addressId);

        Call<ApiResponseBody> responseBodyCall = ServiceUtil.createService(APIService.class).del_address(params);
        view.retrofitCallAdd(responseBodyCall);
        responseBodyCall.enqueue(new Callback<ApiResponseBody>() {

            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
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
                view.respDelAddress(position);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
}

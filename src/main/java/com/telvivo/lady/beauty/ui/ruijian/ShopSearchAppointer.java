/*
 * Sends the two network requests behind the shop search screen and reports the results to its
 * ShopSearchFragment. Each call is registered with the fragment before it is enqueued and removed
 * when it completes. A cancelled call returns early without touching the fragment. On completion,
 * progress and all state views are hidden and errors go to a toast; success either hands the
 * result to respListData or triggers the caller's callback.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import androidx.annotation.NonNull;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.SGroupCountListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopSearchAppointer extends BaseAppointer<ShopSearchFragment> {
    public ShopSearchAppointer(ShopSearchFragment view) {
        super(view);
    }

    /**
     * Fetches one page of group counts filtered by username for the current user, with a fixed
     * roleType; every value is sent as a string, so the ints are appended to an empty string.
     */
    public void s_group_count_list(String username, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "username", username,
                "userId", AccountUtil.getInstance().getUserId() + "",
                "roleType", "17",
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );

        Call<ApiResponseBody<SGroupCountListVO>> call = ServiceUtil.createService(APIService.class)
                .s_group_count_list(params);

        // Registering lets the fragment track the call; the callbacks remove it again unless it
        // was cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SGroupCountListVO>>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponseBody<SGroupCountListVO>> call, @NonNull Response<ApiResponseBody<SGroupCountListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                // This method never calls showProgress, unlike has_link_user, but it still
                // dismisses progress here.
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx HTTP status shows the status message and skips respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respListData(response.body().getResult());
            }

            // On a transport failure, the loading state is cleared and the error message shown;
            // respListData is not called.
            @Override
            public void onFailure(@NonNull Call<ApiResponseBody<SGroupCountListVO>> call, @NonNull Throwable throwable) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(throwable.getMessage());
            }
        });
    }

    /**
     * Shows progress, then sends logId with the token; on a successful HTTP response, callback (if
     * given) receives an empty string and the response body is not read.
     */
    public void has_link_user(String logId,OnResponseCallback callback){
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "logId",logId
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
                .has_link_user(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ApiResponseBody> call, @NonNull Response<ApiResponseBody> response) {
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
                if (callback!=null)
                    callback.onResponse("");
            }

            @Override
            public void onFailure(@NonNull Call<ApiResponseBody> call, @NonNull Throwable throwable) {
                // A failure never reaches callback, so the caller learns of it only through the
                // toast.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(throwable.getMessage());
            }
        });
    }
}

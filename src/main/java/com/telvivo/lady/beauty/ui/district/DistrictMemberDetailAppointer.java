/*
 * Loads a user's base info and sends has_link_user for a log id, on behalf of the member detail
 * fragment. Both requests follow the same pattern: register the call, skip the callback if it was
 * cancelled, otherwise unregister it and clear progress and placeholders. Only has_link_user shows
 * progress first. On a network failure service_normal_user_base_info also shows the no-data state,
 * but an HTTP error only shows a toast. has_link_user reports success through an optional callback
 * rather than through the view.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserBaseInfoVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictMemberDetailAppointer extends BaseAppointer<DistrictMemberDetailFragment> {
    public DistrictMemberDetailAppointer(DistrictMemberDetailFragment view) {
        super(view);
    }

    public void service_normal_user_base_info(int userId, int logId) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "userId", userId + "", "log_id", logId==0?"":(logId + ""));
        Call<ApiResponseBody<ServiceNormalUserBaseInfoVo>> apiResponseBodyCall =
                ServiceUtil.createService(APIService.class).service_normal_user_base_info(params);
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody<ServiceNormalUserBaseInfoVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServiceNormalUserBaseInfoVo>> call,
                                   Response<ApiResponseBody<ServiceNormalUserBaseInfoVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // getResult is passed straight through and may be null; respBaseInfo receives it
                // as it is.
                view.respBaseInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServiceNormalUserBaseInfoVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Called after inVisibleAll, so the placeholders are cleared first and then only
                // the no-data state is shown.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * logId is sent exactly as given. onResponseCallback may be null.
     */
    public void has_link_user(String logId, OnResponseCallback onResponseCallback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "logId", logId);
        Call<ApiResponseBody> apiResponseBodyCall =
                ServiceUtil.createService(APIService.class).has_link_user(params);
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call,
                                   Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (onResponseCallback != null) {
                    // Only success is signalled; the callback always gets "" and never the
                    // response body.
                    onResponseCallback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A failure shows a toast but does not call onResponseCallback.
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Sends the new-proxy screen's requests through Retrofit and reports the results back to
 * DistrictNewProxyListFragment. Each method builds form parameters that start with the account
 * token, registers the call with the view and enqueues it. A cancelled call returns at once; any
 * other outcome removes the call from the view, dismisses progress and runs inVisibleAll before
 * the result is handled. new_in_list passes the result to respListData, or null on a network
 * failure, while has_link_user shows progress itself and reports success only through its optional
 * callback.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.NewInListVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictNewProxyListAppointer extends BaseAppointer<DistrictNewProxyListFragment> {

    public DistrictNewProxyListAppointer(DistrictNewProxyListFragment view) {
        super(view);
    }

    public void new_in_list(String username, int type, int pageNum, int pageSize) {
        // Numbers are sent as strings by concatenation, e.g. a pageNum of 2 becomes "2".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "username", username,
                "type", "" + type,
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<NewInListVo>> call = ServiceUtil.createService(APIService.class).new_in_list(params);
        // Registered so the view can track the request; each callback removes it again unless the
        // call was cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewInListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewInListVo>> call, Response<ApiResponseBody<NewInListVo>> response) {
                // A cancelled call touches no view state, neither the progress nor the call list.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx reply shows the HTTP message and returns without calling respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewInListVo>> call, Throwable t) {
                // A network failure ends the list's loading with no data and shows the message.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.respListData(null);
                view.showToast(t.getMessage());
            }
        });
    }

    public void has_link_user(String logId, OnResponseCallback callback) {
        // Progress is shown here, and every callback that is not cancelled dismisses it.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "logId", logId
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).has_link_user(params);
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
                // The callback is optional and receives an empty string, because this reply passes
                // no result on.
                if (callback != null) {
                    callback.onResponse("");
                }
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

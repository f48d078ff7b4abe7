/*
 * Issues the two requests behind the new agent list screen: a paged list lookup filtered by name
 * and type, and a per-user check that reports through a callback. Each call is tracked by the
 * fragment while it runs and ignored once cancelled. Both calls hide the progress and state views
 * when they finish. The list call reports to respListData, while the check calls its callback only
 * on a successful HTTP response.
 */
package com.telvivo.lady.hengboshi.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.NewInListVo;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3DistrictNewProxyListAppointer extends BaseAppointer<UI3DistrictNewProxyListFragment> {

    public UI3DistrictNewProxyListAppointer(UI3DistrictNewProxyListFragment view) {
        super(view);
    }

    /**
     * Sends the token, username and type, plus pageNum and pageSize converted to strings.
     */
    public void new_in_list( String name, int type, int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "username", name, "type", type + "","pageNum",pageNum+"","pageSize",pageSize+"");
        Call<ApiResponseBody<NewInListVo>> call = ServiceUtil3.createService(APIService.class).new_in_list( params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewInListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewInListVo>> call, Response<ApiResponseBody<NewInListVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Unlike a failure, an HTTP error returns without calling respListData, so the
                    // fragment receives no null in this case.
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewInListVo>> call, Throwable t) {
                // Failures end the list's loading with no data and show the error message.
                if(call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.respListData(null);
                view.showToast(t.getMessage());
            }
        });
    }

    public void has_link_user(String username, OnResponseCallback callback){
        // Unlike the list call, this method shows the progress itself before sending.
        view.showProgress();
        // The username argument is sent under the logId key.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "logId", username);
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).has_link_user(params );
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
                // The body is not read; the callback gets an empty string only to signal that the
                // HTTP call succeeded.
                if (callback != null) {
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if(call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On failure the callback is never called, so the caller sees only the toast.
                view.showToast(t.getMessage());
            }
        });
    }
}

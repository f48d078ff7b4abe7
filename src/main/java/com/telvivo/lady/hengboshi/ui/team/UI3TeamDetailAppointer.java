/*
 * Requests another user's profile for UI3TeamDetailFragment and hands the result to its
 * respOtherInfo. Each call is registered with the fragment through retrofitCallAdd before it is
 * enqueued. Both callbacks remove it again unless the call was cancelled, in which case they
 * return at once without touching the fragment.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.OtherInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3TeamDetailAppointer extends BaseAppointer<UI3TeamDetailFragment> {

    public UI3TeamDetailAppointer(UI3TeamDetailFragment v) {
        super(v);
    }

    //查看他人资料
    public void other_info(int userId) {
        // Both values are sent as strings, so 42 becomes "42"; an id of 0 is sent as "0", not as
        // an empty string.
        Map<String, String> map = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),"userId","" + userId);
        Call<ApiResponseBody<OtherInfoVO>> call = ServiceUtil3.createService(APIService.class).other_info(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OtherInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OtherInfoVO>> call, Response<ApiResponseBody<OtherInfoVO>> response) {
                // A cancelled call returns before retrofitCallRemove or any view update.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Progress is dismissed for every non-cancelled response before the result is
                // checked.
                view.dismissProgress();

                // On a non-2xx status or a missing result only the HTTP message is shown, and
                // respOtherInfo is not called.
                if (!response.isSuccessful() || response.body() == null || response.body().getResult() == null) {
                    view.showToast(response.message());
                    return;
                }
                OtherInfoVO listData = response.body().getResult();
                view.respOtherInfo(listData);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OtherInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // On a network or conversion failure, the message is toasted and the no-data view
                // is shown; respOtherInfo is not called.
                view.showToast(t.getMessage());
                view.visibleNoData();
            }
        });
    }

}

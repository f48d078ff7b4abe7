/*
 * Sends a follow-up record for a user and reports the outcome to UI3DistrictRecordAddFragment. The
 * call is registered with the fragment while it is in flight and removed once it completes.
 * Success shows a toast and calls respReport, and an HTTP error or failure shows its message.
 */
package com.telvivo.lady.hengboshi.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3DistrictRecordAddAppointer extends BaseAppointer<UI3DistrictRecordAddFragment> {

    public UI3DistrictRecordAddAppointer(UI3DistrictRecordAddFragment fragment) {
        super(fragment);
    }

    public void add_service_normal_user_follow(int userId, String message) {
        view.showProgress();
        // All values are sent as strings, so userId is converted; the token comes from the current
        // account.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "message", message,
                "userId", userId+"");
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).add_service_normal_user_follow(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns here without removing itself, hiding progress or
                // showing anything.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only the HTTP status is checked; the body is not read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast("新增成功");
                view.respReport();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

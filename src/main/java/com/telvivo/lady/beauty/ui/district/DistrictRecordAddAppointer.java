/*
 * Sends one new customer follow-up message to the server and reports the outcome to the owning
 * fragment. The fragment calls add_service_normal_user_follow with a user id and the text. The
 * method shows progress, hands the Retrofit call to the view for tracking and enqueues it. Each
 * callback first ignores a canceled call; otherwise it untracks the call, clears progress and
 * loading, then toasts, and on success also calls respReport.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictRecordAddAppointer extends BaseAppointer<DistrictRecordAddFragment> {

    public DistrictRecordAddAppointer(DistrictRecordAddFragment fragment) {
        super(fragment);
    }


    /**
     * 新增客户沟通记录接口
     */
    public void add_service_normal_user_follow(int mUserId, String mContent) {
        view.showProgress();
        // Keys and values alternate; the int id is sent as text, so 42 becomes "42".
        Map<String, String> stringStringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "message", mContent, "userId", mUserId + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).add_service_normal_user_follow(stringStringMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A canceled call returns before touching the view.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Only the HTTP status decides success; the response body is never read here.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast("新增成功");
                view.respReport();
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

/*
 * Sends the user's cancellation reason with the account token through the same feed_back service
 * call and reports back to UI2LogoffFragment. The call is registered with the fragment before it
 * is enqueued and removed when it completes. Cancelled calls return early from both callbacks. On
 * success a fixed confirmation toast is shown instead of a server message, and the fragment closes
 * its activity.
 */
package com.telvivo.lady.fish.ui.setting;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2LogoffAppointer extends BaseAppointer<UI2LogoffFragment> {
    public UI2LogoffAppointer(UI2LogoffFragment view) {
        super(view);
    }

    public void user_report(String content) {
        view.showProgress();
        Map<String, String> param = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "content", content + "");
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).feed_back(param);
        // Registered before enqueue so the call is already known to the view when either callback
        // removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Checked first: a cancelled call neither removes itself nor hides the progress
                // indicator.
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only 2xx codes pass; any other status toasts the HTTP reason phrase and leaves
                // the screen open.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The toast is a fixed string, so the body is not read on this path.
                view.showToast("提交成功");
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
                // Network or conversion failures show the exception message and keep the typed
                // reason on screen.
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Sends the account cancellation reason to the server's feed_back endpoint, together with the
 * current account token. It shows progress while the request runs. In both callbacks it
 * unregisters the call from the fragment, clears the progress display and reports the outcome with
 * a toast. A successful submission ends with respReport on the fragment.
 */
package com.telvivo.lady.beauty.ui.login;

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

public class LogoffAppointer extends BaseAppointer<LogoffFragment> {
    public LogoffAppointer(LogoffFragment target) {
        super(target);
    }

    /**
     *提交 注销申请
     */
//@formatter:off
    public void user_report(String subject){
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "content", subject+""
        );
        Call<ApiResponseBody> call= ServiceUtil.createService(APIService.class).feed_back(map);
        // The call is registered with the fragment, and both callbacks remove it again.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view at all.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only the HTTP status decides success here; any 2xx response counts as submitted.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast("提交成功");
                // On success the fragment finishes its host activity.
                view.respReport();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The failure toast shows the throwable's own message.
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Sends the text of a feedback form to the server and reports the outcome to the FeedbackFragment
 * it was built with. user_report shows a progress indicator, registers the Retrofit call with the
 * view so the view can track it, and enqueues it. Each callback first ignores a cancelled call,
 * then unregisters it, hides the progress and loading states, and shows a toast. Only a successful
 * HTTP response lets the view finish its screen through respReport.
 */
package com.telvivo.lady.beauty.ui.complain;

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

public class FeedbackAppointer extends BaseAppointer<FeedbackFragment> {
    public FeedbackAppointer(FeedbackFragment view) {
        super(view);
    }

    /**
     * The caller has already rejected empty text; the + "" turns a null argument into the text
     * "null" rather than a null parameter value.
     */
    public void user_report(String contentStr) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "content", contentStr + "");

        final Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).feed_back(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view, so nothing is shown or
                // unregistered for it.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status shows the HTTP reason phrase and stops; respReport runs only
                // after a 2xx, and the toast then carries the server's own message.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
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

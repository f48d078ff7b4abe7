/*
 * Sends the two requests for ShareTalkFragment: one fetches an upload token and the other submits
 * a work for an article. Each builds its parameters with the account token and registers the call
 * with the fragment through retrofitCallAdd before enqueueing it. The call is unregistered when a
 * response or failure arrives. A successful result goes to respToken or respUpLoad, while an HTTP
 * error or network failure only shows a toast.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareTalkAppointer extends BaseAppointer<ShareTalkFragment> {

    public ShareTalkAppointer(ShareTalkFragment view) {
        super(view);
    }


    public void getQiniuToken() {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());

        Call<ApiResponseBody<CourseDetailVO>> call = ServiceUtil.createService(APIService.class).get_qiniu_token(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseDetailVO>> call, Response<ApiResponseBody<CourseDetailVO>> response) {
                // A cancelled call returns at once and touches neither the view nor its call list.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                // A non-2xx reply shows the HTTP status message and passes no result on.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only the result inside the response body reaches the fragment.
                view.respToken(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Submits url as the twoWork parameter for article aId, along with the account token.
     */
    public void addWork(String aId, String url) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "articleId", aId, "twoWork", url);

        Call<ApiResponseBody<CourseDetailVO>> call = ServiceUtil.createService(APIService.class).do_card_work(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseDetailVO>> call, Response<ApiResponseBody<CourseDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result goes to respUpLoad; failures are handled the same way as in
                // getQiniuToken.
                view.respUpLoad(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.showToast(t.getMessage());
            }
        });
    }
}

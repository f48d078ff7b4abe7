/*
 * Loads one complaint's details and closes a complaint with a given status, for the
 * FeedbackDetailFragment. Both methods send the account token with the complaint id, register the
 * call with the view and enqueue it. Their callbacks skip cancelled calls, then unregister the
 * call and clear the progress and loading states before acting. complain_detail hands the server
 * result to respComplainDetail. close_complain passes its own status and reComplain arguments
 * through to respCloseComplain, which decides what happens next.
 */
package com.telvivo.lady.beauty.ui.complain;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ComplainDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackDetailAppointer extends BaseAppointer<FeedbackDetailFragment> {
    public FeedbackDetailAppointer(FeedbackDetailFragment view) {
        super(view);
    }

    /**
     * Called from the fragment's refresh and load-more actions; unlike close_complain, it does not
     * call showProgress itself.
     */
    public void complain_detail(int id) {

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "id", id + "");

        final Call<ApiResponseBody<ComplainDetailVO>> call = ServiceUtil.createService(APIService.class).complain_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ComplainDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ComplainDetailVO>> call, Response<ApiResponseBody<ComplainDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The whole ComplainDetailVO result is passed on; the fragment reads data,
                // data.details and data.status from it.
                view.respComplainDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ComplainDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * The fragment passes status 1 from its accept button and 2 from its reject dialog. Both
     * status and reComplain are read inside the anonymous callback, so neither may be reassigned
     * in this method.
     */
    public void close_complain(int id,int status,final boolean reComplain) {

        view.showProgress();

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "status", status + "" ,"id", id + "");

        final Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).close_complain(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The reply body is not read; the view acts only on the values this call was
                // started with.
                view.respCloseComplain(status,reComplain);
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

/*
 * Sends the two requests of the complaint form for PublishFeedbackFragment: a multipart upload of
 * local files whose returned list goes to respUploadFileMulti, and a complaint submission carrying
 * an order id, the complaint text and a detailPic string, answered by respSendComplain. Nothing
 * here links the two calls. Each shows progress and registers its call with the fragment. On
 * completion each ignores canceled calls, unregisters the call, dismisses progress and reports
 * HTTP or network errors as a toast.
 */
package com.telvivo.lady.beauty.ui.complain;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishFeedbackAppointer extends BaseAppointer<PublishFeedbackFragment> {

    public PublishFeedbackAppointer(PublishFeedbackFragment view) {
        super(view);
    }

    public void send_complain(String orderId,String commend,String detailPicStr) {
        view.showProgress();

        // All values are sent as plain form parameters next to the account token; detailPicStr is
        // passed through as given, with no parsing here.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id" ,orderId,
                "commend",commend,
                "detailPic",detailPicStr);

        Call<ApiResponseBody> responseBodyCall = ServiceUtil.createService(APIService.class).send_complain(params);
        view.retrofitCallAdd(responseBodyCall);
        responseBodyCall.enqueue(new Callback<ApiResponseBody>() {

            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Unlike uploadFileMulti, this also calls inVisibleAll on both outcomes.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Reached only on an HTTP success. A network failure dismisses progress and shows
                // the throwable's message.
                view.respSendComplain();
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

    public void uploadFileMulti(List<String> fileList) {
        view.showProgress();
        List<MultipartBody.Part> files = new ArrayList<>();
        // Each path becomes its own part under the same field name "files", so three paths send
        // three "files" parts; an empty list sends only the token part.
        for(String file : fileList){
            // Uses the fragment's context, so the fragment must still be attached when this is
            // called.
            MultipartBody.Part part = OkHttps.prepareFilePart(view.getContext(),"files", file);
            files.add(part);
        }

        Map<String, RequestBody> partMap = new HashMap<>();
        // The token travels as a string part in the multipart body rather than as a query or form
        // field.
        partMap.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));

        Call<ApiResponseBody<UploadFileBean>> responseBodyCall = ServiceUtil.createService(APIService.class).uploadFileMulti(files,partMap);
        view.retrofitCallAdd(responseBodyCall);
        responseBodyCall.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if(!response.isSuccessful()){
                    // response.message() is the HTTP reason phrase, not a message from the
                    // response body.
                    view.showToast(response.message());
                    return;
                }
                UploadFileBean uploadFileBean = response.body().getResult();
                // Only the list field of the result is handed to the fragment.
                view.respUploadFileMulti(uploadFileBean.list);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // As in send_complain, a network failure here shows the throwable's message.
                view.showToast(t.getMessage());
            }
        });
    }
}

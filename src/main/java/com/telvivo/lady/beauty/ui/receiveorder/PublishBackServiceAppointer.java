/*
 * Sends the back-order request and uploads photos for PublishBackServiceFragment through Retrofit,
 * then reports the results back to that fragment. Each call shows progress and is registered with
 * the view. When it completes, it is unregistered before any result is shown. A cancelled call
 * returns early and leaves the view untouched. The fragment chains the two requests: the photo
 * upload first, then the back-order request with the returned paths.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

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

public class PublishBackServiceAppointer extends BaseAppointer<PublishBackServiceFragment> {

    public PublishBackServiceAppointer(PublishBackServiceFragment view) {
        super(view);
    }

    public void back_service_order(String id,String backCommend,String backPic) {
        view.showProgress();
        // backPic is the comma-joined list of uploaded paths, or null when the fragment submits
        // without photos; the token comes from the current account.
        Map<String,String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id",id,
                "backCommend",backCommend,
                "backPic",backPic
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).back_service_order(paramsMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Once the call was cancelled, every view update is skipped, including
                // unregistering the call and dismissing progress.
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on both success and failure, before the status check.
                view.inVisibleAll();

                // isSuccessful tests only the HTTP status (200 to 299); the ApiResponseBody
                // content is not checked before success is reported.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respBackServiceOrder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // Like the upload failure, this path shows a toast.
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 网络文件上传(多图)
     * @param list
     */
    public void uploadFileMulti(List<String> list) {
        view.showProgress();

        List<MultipartBody.Part> parts = new ArrayList<>();
        for(String item : list) {
            // Each path becomes one part under the same field name files, so the files go out as a
            // repeated field in list order.
            MultipartBody.Part part =  OkHttps.prepareFilePart(view.getContext(),"files",item);
            parts.add(part);
        }

        Map<String,RequestBody> paramsMap = new HashMap<>();
        // The token travels as a text part next to the file parts instead of in a plain form map.
        paramsMap.put("token",OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));

        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).uploadFileMulti(parts,paramsMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Progress is dismissed even on success; the fragment's follow-up back-order
                // request shows it again.
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                UploadFileBean bean = response.body().getResult();
                // A missing result is passed on as null, which respUploadFileMulti turns into a
                // toast instead of a submission.
                view.respUploadFileMulti(bean == null ? null : bean.list);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

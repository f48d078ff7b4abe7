/*
 * Uploads a list of local image files together with the account token in one multipart request,
 * and reports the outcome to RoleAddressReasonFragment. The call is registered with the fragment
 * while it is in flight and removed when it completes. The progress indicator shown at the start
 * is dismissed in either callback unless the call was canceled.
 */
package com.telvivo.lady.beauty.ui.grade;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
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

public class RoleAddressReasonAppointer extends BaseAppointer<RoleAddressReasonFragment> {
    public RoleAddressReasonAppointer(RoleAddressReasonFragment view) {
        super(view);
    }

    /**
     * 上传文件
     */
    public void uploadFileMulti(List<String> pathList){
        view.showProgress();

        List<MultipartBody.Part> imgPartList = new ArrayList<>();
        for (String path : pathList) {
            // Each path becomes its own part, all under the same field name "files".
            imgPartList.add(OkHttps.prepareFilePart(view.getContext(), "files", path));
        }
        Map<String, RequestBody> map = new HashMap<>();
        // The token travels as a text part alongside the files.
        map.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));



        Call<ApiResponseBody<UploadFileBean>> call=ServiceUtil.createService(APIService.class).uploadFileMulti(imgPartList, map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                // A canceled call returns before touching the view at all.
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx HTTP response shows the HTTP status message.
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }

                ApiResponseBody<UploadFileBean> body=response.body();
                // A missing body or missing result is reported the same way, with
                // response.message().
                UploadFileBean fileBean=body==null?null:body.getResult();
                if(fileBean==null){
                    view.showToast(response.message());
                    return;
                }
                // Only the list of uploaded files is handed to the fragment.
                view.respUploadFileMulti(fileBean.list);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

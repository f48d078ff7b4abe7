/*
 * Network side of the real-name screen. user_submitIdCardInfo posts the token, name and ID number.
 * uploadFile sends one file as a multipart request with the token as a form part. Both follow the
 * same pattern: show progress, register the call with the view, enqueue, and on completion ignore
 * cancelled calls, unregister the call, dismiss progress and toast any error. The submit path also
 * calls the fragment's inVisibleAll on every non-cancelled completion, and calls
 * respSubmitIdCardInfo only on HTTP success.
 */
package com.telvivo.lady.fish.ui.pay;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IdCardBean;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2PhoneRealAuthAppointer extends BaseAppointer<UI2PhoneRealAuthFragment> {
    public UI2PhoneRealAuthAppointer(UI2PhoneRealAuthFragment fragment) {
        super(fragment);
    }

    /**
     * The bean's name and idCode are sent as the realName and idCode parameters. The fragment has
     * checked both are non-empty before calling.
     */
    public void user_submitIdCardInfo(IdCardBean bean) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "realName", bean.name,
                "idCode", bean.idCode
        );
        view.showProgress();
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).do_real_info(
                map
        );
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {

            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Runs before the success check, so inVisibleAll is applied on both success and
                // HTTP error; onFailure does the same.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Success is judged by the HTTP status alone; the response body is not read.
                view.respSubmitIdCardInfo();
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

    /**
     * 上传文件
     */
    public void uploadFile(boolean front, String filePath) {
        // A null path returns before showProgress, so no progress indicator is left showing.
        if (filePath == null) {
            return;
        }
        view.showProgress();
        List<MultipartBody.Part> files = new ArrayList<>();
        // An empty path still shows progress and sends the request, but with an empty file list,
        // so only the token part goes out.
        if (!TextUtils.isEmpty(filePath)) {
            files.add(OkHttps.prepareFilePart(view.getContext(), "file", filePath));
        }
        Map<String, RequestBody> params = new HashMap<>();
        // The multipart endpoint takes named RequestBody parts, so the token is wrapped as one
        // instead of being sent as a plain string.
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil2.createService(APIService.class).uploadFile(
                files, params
        );
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());

            }
        });
    }

}

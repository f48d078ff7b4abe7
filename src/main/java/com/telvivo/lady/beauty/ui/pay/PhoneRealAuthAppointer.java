/*
 * Network side of the real-name screen. Both requests show progress and register their Retrofit
 * call with the fragment before enqueueing it. On completion, a cancelled call is ignored;
 * otherwise the call is removed, progress is hidden, and errors appear as the response message or
 * exception text. user_submitIdCardInfo sends token, realName and idCode and calls
 * respSubmitIdCardInfo on an HTTP success. uploadFile sends one multipart file with the token and
 * reports only failures.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IdCardBean;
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

public class PhoneRealAuthAppointer extends BaseAppointer<PhoneRealAuthFragment> {
    public PhoneRealAuthAppointer(PhoneRealAuthFragment view) {
        super(view);
    }


    /**
     * 提交用户信息认证
     */
    public void user_submitIdCardInfo(IdCardBean fBean) {
        view.showProgress();

        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "realName", fBean.name,
                "idCode", fBean.idCode
        );

        final Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).do_real_info(map);
        // The call is registered before enqueue so the fragment can cancel it; callbacks for
        // cancelled calls return before touching the view.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on both success and failure, before the status is checked.
                view.inVisibleAll();

                // Only the HTTP status is checked; the ApiResponseBody content is not inspected
                // before respSubmitIdCardInfo.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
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


    public void uploadFile(boolean isFront, String filePath) {
        // A null path returns without showing progress; an empty path still sends the request, but
        // with no file part.
        if (filePath == null) {
            return;
        }
        view.showProgress();
        List<MultipartBody.Part> fileList = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath)) {
            fileList.add(OkHttps.prepareFilePart(view.getContext(), "file", filePath));
        }

        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class)
                .uploadFile(fileList, params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A successful response body is not read and triggers no callback to the view.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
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

/*
 * Sends the identity-verification requests for SafetyAuthFragment: submitting a name and ID
 * number, uploading an image file, and accepting the agreement. Each request shows progress,
 * registers its call with the fragment, and on the callback skips cancelled calls, unregisters,
 * dismisses progress, and either toasts the HTTP reason or failure message or calls the matching
 * fragment method. All three send the cached account token.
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

public class SafetyAuthAppointer extends BaseAppointer<SafetyAuthFragment> {

    public SafetyAuthAppointer(SafetyAuthFragment view) {
        super(view);
    }

    /**
     * 增加用户身份证信息
     */
    public void user_submitIdCardInfo(IdCardBean idCardBean) {
        view.showProgress();
        // The name and number are sent as given; the fragment is expected to have checked them
        // first.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "realName", idCardBean.name,
                "idCode", idCardBean.idCode
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).do_real_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before unregistering or dismissing progress, leaving
                // that to whoever cancelled it.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only the HTTP status is checked; the body's own content is not inspected before
                // reporting success.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Success is reported with no data; the fragment reads back the values it
                // submitted itself.
                view.user_submitIdCardInfo();

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * isFront is final so the anonymous callback can capture it and tell the fragment which side
     * the upload was for.
     */
    public void uploadFile(final boolean isFront, String mFilePath) {
        // A null path returns before progress is shown, so no request or spinner happens.
        if(mFilePath == null) return;

        view.showProgress();
        List<MultipartBody.Part> partList = new ArrayList<>();
        // An empty path still sends the request, with only the token part and no file part.
        if (!TextUtils.isEmpty(mFilePath)) {
            partList.add(OkHttps.prepareFilePart(view.getContext(), "file", mFilePath));
        }
        Map<String, RequestBody> params = new HashMap<>();
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).
                uploadFile(partList, params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The body's result, not its message, is passed on as the uploaded file data.
                view.respUploadFile(isFront, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 同意协议
     */
    public void up_agree() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).up_agree(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The server message is shown as a toast before respUpagree runs.
                view.showToast(response.body().getMessage());
                view.respUpagree();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Runs three network actions for the real-name authentication fragment: submitting the name and ID
 * code, uploading an image for the front or back side, and confirming the agreement. Each one
 * sends the account token, shows progress, registers the Retrofit call with the fragment and
 * enqueues it. Each callback returns at once if the call was canceled. Otherwise it removes the
 * call, dismisses progress and reports through a toast or a fragment method.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

/**
 * The fragment given here is reached as view in every callback below.
 */
public class UI3SafetyAuthAppointer extends BaseAppointer<UI3SafetyAuthFragment> {
    public UI3SafetyAuthAppointer(UI3SafetyAuthFragment view) {
        super(view);
    }

    /**
     * 提交实名信息
     *
     * @param idCardBean
     */
    public void user_submitIdCardInfo(IdCardBean idCardBean) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "realName", idCardBean.name,
                "idCode", idCardBean.idCode
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).do_real_info(params);
        // Registering the call lets the fragment track it; a canceled call returns before touching
        // the view.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on success and on failure, before the HTTP status is checked.
                view.inVisibleAll();
                // A non-2xx status shows the HTTP message. Any 2xx response counts as success
                // whatever the body holds.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.user_submitIdCardInfo();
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
        // A null path returns before any progress is shown. An empty path still sends the request,
        // with no file part and only the token.
        if (filePath == null) {
            return;
        }
        view.showProgress();
        List<MultipartBody.Part> parts = new ArrayList<>();
        // 添加文件
        if (!TextUtils.isEmpty(filePath)) {
            MultipartBody.Part part = OkHttps.prepareFilePart(view.getContext(), "file", filePath);
            parts.add(part);
        }

        Map<String, RequestBody> params = new HashMap<>();
        // 添加token
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).uploadFile(parts, params);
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
                // isFront is passed through unchanged so the fragment knows which side the
                // uploaded file belongs to.
                view.respUploadFile(isFront, response.body().getResult());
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

    /**
     * 确认协议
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
                // The server's message from the body is shown before the fragment is told the
                // agreement was accepted.
                view.showToast(response.body().getMessage());
                view.respUpagree();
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

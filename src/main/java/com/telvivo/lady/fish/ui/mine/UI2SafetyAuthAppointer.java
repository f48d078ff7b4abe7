/*
 * Network presenter for the real-name verification screen, covering three requests: submitting
 * name and ID number, uploading an ID image, and sending agreement. Each request shows progress
 * and registers its Retrofit call with the fragment. Each callback then ignores cancelled calls,
 * unregisters the call, dismisses progress and reports to the fragment. The user token from
 * AccountUtil goes into every request.
 */
package com.telvivo.lady.fish.ui.mine;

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

public class UI2SafetyAuthAppointer extends BaseAppointer<UI2SafetyAuthFragment> {
    public UI2SafetyAuthAppointer(UI2SafetyAuthFragment view) {
        super(view);
    }


    /**
     * 提交实名认证
     */
    public void user_submitIdCardInfo(IdCardBean idCardBean) {
        view.showProgress();
        // Datas.paramsOf takes alternating key/value arguments: the token, then realName and
        // idCode taken from the bean.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "realName", idCardBean.name,
                "idCode", idCardBean.idCode
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).do_real_info(params);
        // Registering the call with the view lets it be cancelled together with the view. The
        // isCanceled checks in the callbacks then stop a cancelled call from touching the view.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs before the success check, so it happens whether or not the
                // request succeeded.
                view.inVisibleAll();
                // Only the HTTP status is checked here before reporting success to the fragment.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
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
     * 上传身份证图片获取uri
     *
     * @param cardImgPath
     */
    public void uploadFile(boolean isFrom, String cardImgPath) {
        // A null path returns before any progress is shown. An empty path still sends the request,
        // with no file part and only the token.
        if (cardImgPath == null) {
            return;
        }
        view.showProgress();
        List<MultipartBody.Part> prepareFileParts = new ArrayList<>();
        if (!TextUtils.isEmpty(cardImgPath)) {
            prepareFileParts.add(OkHttps.prepareFilePart(view.getContext(), "file", cardImgPath));
        }
        Map<String, RequestBody> params = new HashMap<>();
        // Multipart text fields are RequestBody values, so the token is wrapped with
        // createPartFromString.
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).uploadFile(prepareFileParts, params);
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
                // isFrom is passed back unchanged, so the fragment can tell which upload this
                // result belongs to.
                view.respUploadFile(isFrom, response.body().getResult());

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
     * 同意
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
                // As with the submit call, the screen is hidden on success and on failure alike.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success, the server's own message is shown before the fragment is told to go
                // on.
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

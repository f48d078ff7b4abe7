/*
 * Presenter for the personal-edit screen that runs its server requests and hands the results back
 * to the fragment held in the inherited view field. Each public method reads the account token,
 * builds its parameters, and creates a Retrofit service through ServiceUtil3. It registers the
 * call with the view and enqueues it. In both callbacks it returns at once if the call was
 * canceled; otherwise it unregisters the call, hides the progress indicator, and forwards the
 * result to a resp* method or shows a toast. The methods share no state of their own, so they can
 * be called in any order and may overlap.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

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
 * Binds to UI3PersonalEditFragment through BaseAppointer, so every view call below goes straight
 * to that fragment's methods.
 */
public class UI3PersonalEditAppointer extends BaseAppointer<UI3PersonalEditFragment> {

    public UI3PersonalEditAppointer(UI3PersonalEditFragment view) {
        super(view);
    }

    /**
     * Loads the current user's profile, using the full loading state instead of the progress
     * dialog used by the other requests.
     */
    public void my_info() {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MineInfoHengVo>> infoCall = ServiceUtil3
                .createService(APIService3.class).my_info(params);
        view.retrofitCallAdd(infoCall);
        infoCall.enqueue(new Callback<ApiResponseBody<MineInfoHengVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoHengVo>> call,
                                   Response<ApiResponseBody<MineInfoHengVo>> response) {
                // A canceled call returns before any view method runs, so the view is left as it
                // was and the call is not unregistered here.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Every placeholder state is cleared before the result is applied, so a previous
                // no-data or no-network screen does not stay over the loaded profile.
                view.inVisibleNoData();
                view.inVisibleAll();
                view.inVisibleNoNetWork();
                view.inVisibleAll();
                // isSuccessful is true only for HTTP 2xx; the payload is unwrapped from
                // ApiResponseBody through getResult and then its data field.
                if (response.isSuccessful()) {
                    MineInfoHengVo vo = response.body().getResult();
                    view.respUserInfoBean(vo.data);
                } else {
                    view.showToast(response.message());
                    // On an HTTP error the toast is shown and null is still passed on, so the
                    // fragment always receives a respUserInfoBean callback after a completed
                    // response.
                    view.respUserInfoBean(null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoHengVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A transport failure, such as no connection or a timeout, shows the no-data
                // placeholder with the throwable's message, and respUserInfoBean is not called.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Uploads a head image as a multipart request; file is handed to OkHttps.prepareFilePart
     * together with the view's context and the part name "file".
     */
    public void uploadFile(String file) {
        view.showProgress();

        List<MultipartBody.Part> parts = new ArrayList<>();
        // For a null or empty file string no file part is added, so the request carries only the
        // token field.
        if (!TextUtils.isEmpty(file)) {
            MultipartBody.Part partFile = OkHttps.prepareFilePart(view.getContext(), "file", file);
            parts.add(partFile);
        }
        Map<String, RequestBody> fields = new HashMap<>();
        // Multipart text fields must be RequestBody values, so the token is wrapped instead of
        // going through Datas.paramsOf.
        fields.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> fileBeanCall = ServiceUtil3
                .createService(APIService.class).up_user_head(parts, fields);
        view.retrofitCallAdd(fileBeanCall);
        fileBeanCall.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call,
                                   Response<ApiResponseBody<UploadFileBean>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (response.isSuccessful()) {
                    UploadFileBean body = response.body().getResult();
                    // The fragment receives the unwrapped UploadFileBean; on an HTTP error only a
                    // toast is shown and respUploadFile is not called.
                    view.respUploadFile(body);
                } else {
                    view.showToast(response.message());
                }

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
     * Saves headImg as the user's avatar field; the fragment is told through respUpdateOwnInfoImg
     * with no payload.
     */
    public void user_editUserInfo(String headImg) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token",
                AccountUtil.getInstance().getToken(),
                "avatar", headImg);
        Call<ApiResponseBody> infoCall = ServiceUtil3
                .createService(APIService.class).user_editUserInfo(params);
        view.retrofitCallAdd(infoCall);
        infoCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    view.respUpdateOwnInfoImg();
                } else {
                    view.showToast(response.message());
                }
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
     * sex is final because the anonymous callback reads it after the request completes.
     */
    public void up_base_info(final int sex) {
        view.showProgress();
        Map<String, String> fields = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "sex", sex + ""
        );
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).up_base_info(fields);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    // The fragment gets back the sex value this method sent, not a value read from
                    // the response.
                    view.respUpBaseInfo(sex);
                } else {
                    view.showToast(response.message());
                }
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
     * Links the chat account given by openId to the logged-in user; success is reported through
     * respBindChat with no payload.
     */
    public void bind_chat(String openId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token",
                AccountUtil.getInstance().getToken(),
                "openId", openId);
        Call<ApiResponseBody> infoCall = ServiceUtil3
                .createService(APIService.class).bind_chat(params);
        view.retrofitCallAdd(infoCall);
        infoCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    view.respBindChat();
                } else {
                    view.showToast(response.message());
                }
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
     * Removes the chat binding using only the token, so no account id is needed; success is
     * reported through respLoseBindChat.
     */
    public void lose_bind_chat() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token",
                AccountUtil.getInstance().getToken());
        Call<ApiResponseBody> infoCall = ServiceUtil3
                .createService(APIService.class).lose_bind_chat(params);
        view.retrofitCallAdd(infoCall);
        infoCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    view.respLoseBindChat();
                } else {
                    view.showToast(response.message());
                }
            }

            // As in the other requests, a failure here only toasts the message, so the fragment's
            // bound state is not changed by this method.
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

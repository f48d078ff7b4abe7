/*
 * Runs the network requests for the personal-info screen: loading the profile, uploading a head
 * image, saving an avatar value, changing sex, and binding or unbinding an openId. Each method
 * first shows a loading or progress state and sends the session token along with its own fields.
 * It registers the call with the fragment and removes it when a response or failure arrives,
 * ignoring callbacks for calls that were cancelled. Successful outcomes reach the fragment through
 * a matching resp method, and failures are reported as toasts carrying the status or exception
 * message.
 */
package com.telvivo.lady.fish.ui.mine;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2PersonalEditAppointer extends BaseAppointer<UI2PersonalEditFragment> {
    public UI2PersonalEditAppointer(UI2PersonalEditFragment view) {
        super(view);
    }

    /**
     * 用户详情
     */
    public void my_info() {
        // Unlike the other requests here, the profile load uses the page loading state instead of
        // the progress dialog.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<MineInfoRuiVo>> call = ServiceUtil2.createService(APIService2.class).my_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoRuiVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoRuiVo>> call, Response<ApiResponseBody<MineInfoRuiVo>> response) {
                // A cancelled call returns before any view method runs, so nothing is removed,
                // dismissed or redrawn for it.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // The no-data, no-network and general placeholder states are hidden before the
                // status is checked, so they are cleared on HTTP errors too.
                view.inVisibleNoData();
                view.inVisibleAll();
                view.inVisibleNoNetWork();
                view.inVisibleAll();
                // On an HTTP error, the toast is followed by a call to respUserInfoBean with null.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respUserInfoBean(null);
                    return;
                }

                MineInfoRuiVo body = response.body().getResult();
                view.respUserInfoBean(body.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoRuiVo>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A network failure shows the no-data placeholder and toasts the exception
                // message, and respUserInfoBean is not called.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 上传文件
     */
    public void uploadFile(String path) {
        view.showProgress();
        // 文件路径
        List<MultipartBody.Part> requestBodyList = new ArrayList<>();
        // An empty or null path sends the request with no file part at all, only the token.
        if (!TextUtils.isEmpty(path))
            requestBodyList.add(OkHttps.prepareFilePart(view.getContext(), "file", path));
        // 参数
        HashMap<String, RequestBody> params = new HashMap<>();
        // In a multipart request each text field must be its own RequestBody, so the token is
        // wrapped instead of going into a plain string map.
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));

        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil2.createService(APIService.class)
                .up_user_head(requestBodyList, params);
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
                    // An HTTP error toasts the status message and leaves respUploadFile uncalled.
                    view.showToast(response.message());
                    return;
                }

                UploadFileBean body = response.body().getResult();
                view.respUploadFile(body);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UploadFileBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // The progress dialog opened at the start is closed on each outcome that is not a
                // cancellation: success, HTTP error or network failure.
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 修改用户信息
     */
    public void user_editUserInfo(String head) {
        view.showProgress();
        // The head argument goes out unchanged as the avatar value, alongside the token.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "avatar", head
        );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).user_editUserInfo(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on every completed call here, success or HTTP error, before
                // the outcome is reported.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // Success carries no data, so the fragment only learns that the avatar change was
                // accepted.
                view.respUpdateOwnInfoImg();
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
     * 用户修改个人信息
     */
    public void up_base_info(final int sex) {
        // sex is final so the callback can report back the value that was sent. For example,
        // up_base_info(1) ends in respUpBaseInfo(1).
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "sex", sex + ""
        );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).up_base_info(params);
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
                    // A rejected change only shows a toast, and respUpBaseInfo is skipped.
                    view.showToast(response.message());
                    return;
                }

                view.respUpBaseInfo(sex);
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
     * 绑定微信
     */
    public void bind_chat(String openid) {
        view.showProgress();
        // The caller's openid value is sent under the key openId, next to the token.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "openId", openid
        );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).bind_chat(params);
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

                // Success reports only that the binding was accepted, and no account data is
                // refreshed here.
                view.respBindChat();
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
     * 解绑微信
     */
    public void lose_bind_chat() {
        // Unbinding sends nothing but the token.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).lose_bind_chat(params);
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

                // As with binding, success carries no data back to the fragment.
                view.respLoseBindChat();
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

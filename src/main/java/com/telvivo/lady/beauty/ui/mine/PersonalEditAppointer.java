/*
 * Sends the personal-info screen's network requests, each authenticated by the token from
 * AccountUtil: load the profile, upload an avatar file, save the avatar, save sex, and bind or
 * unbind a chat account. Every method shows a loading indicator, builds the call, registers it
 * with the view and enqueues it. Both callbacks return at once for a canceled call; otherwise they
 * remove it from the view, dismiss progress and reset state layers. A non-2xx reply or a transport
 * failure becomes a toast with its message, and a success goes to the matching resp method on
 * PersonalEditFragment; only my_info picks its service by login type.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OkHttps;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonalEditAppointer extends BaseAppointer<PersonalEditFragment> {
    public PersonalEditAppointer(PersonalEditFragment view) {
        super(view);
    }

    /**
     * Shows the full loading state rather than the progress dialog the other requests use.
     */
    public void my_info() {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MineInfoVO>> call;
        // Login type 3 goes through ServiceUtil3 and any other type through ServiceUtil; the same
        // APIService interface and params are used either way.
        if (AccountUtil.getInstance().getLoginType() == 3) {
            call = ServiceUtil3.createService(APIService.class).my_info(params);
        } else {
            call = ServiceUtil.createService(APIService.class).my_info(params);
        }
        // Registered with the view; since each callback checks isCanceled first, a canceled call
        // never touches the view.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Clears any no-data or no-network layer left from an earlier attempt before the
                // result is handled.
                view.inVisibleNoData();
                view.inVisibleAll();
                view.inVisibleNoNetWork();
                view.inVisibleAll();

                // isSuccessful is true only for HTTP 2xx; otherwise the view gets a toast with the
                // status message and a null user.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respUserInfoBean(null);
                    return;
                }

                MineInfoVO mineInfoVO = response.body().getResult();
                // The helper is updated before the view, so it already holds the new data when
                // respUserInfoBean runs.
                ActKillGoodUtil.setUserInfo(mineInfoVO.data);
                view.respUserInfoBean(mineInfoVO.data);
            }

            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A transport failure, unlike a non-2xx reply, shows the no-data layer along with
                // the error message.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    public void uploadFile(String path) {
        view.showProgress();
        List<MultipartBody.Part> Parts = new ArrayList<>();
        // A null or empty path sends the request with only the token part and no file.
        if (!TextUtils.isEmpty(path)) {
            // The file goes in the multipart part named "file".
            Parts.add(OkHttps.prepareFilePart(view.getContext(), "file", path));
        }

        Map<String, RequestBody> params = new HashMap<>();
        // The token travels as a text form part alongside the file.
        params.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        // Always uses ServiceUtil, whatever the login type.
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil.createService(APIService.class).up_user_head(Parts, params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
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
                view.respUploadFile(response.body().getResult());
            }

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
     * Sends the given avatar string with the token; on success respUpdateOwnInfoImg is called
     * without reading the reply body.
     */
    public void user_editUserInfo(String avatar) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "avatar", avatar
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).user_editUserInfo(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // State layers are hidden before the result is checked, so they are cleared on
                // error as well as on success.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respUpdateOwnInfoImg();
            }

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
     * sex is sent as its decimal text, e.g. 1 becomes "1"; on success the same value goes back to
     * respUpBaseInfo, since the reply body is not read.
     */
    public void up_base_info(int sex) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "sex", "" + sex
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).up_base_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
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
                view.respUpBaseInfo(sex);
            }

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
     * Sends the given openId with the token; success calls respBindChat with no data from the
     * reply.
     */
    public void bind_chat(String openId) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "openId", openId
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).bind_chat(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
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
                view.respBindChat();
            }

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
     * Sends only the token; success calls respLoseBindChat.
     */
    public void lose_bind_chat() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).lose_bind_chat(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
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
                view.respLoseBindChat();
            }

            // As with the other edit requests, a failure leaves every state layer hidden and shows
            // only the toast.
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

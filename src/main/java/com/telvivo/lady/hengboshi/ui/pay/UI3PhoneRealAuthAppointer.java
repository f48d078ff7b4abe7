/*
 * Makes the network calls for the real-name authentication screen. It submits the typed name and
 * ID number with the account token through ServiceUtil3, and it uploads a file as a multipart
 * request through ServiceUtil2. Each call is registered with the view through retrofitCallAdd and
 * removed when it completes. Callbacks for a cancelled call return at once, so they make no change
 * to the view. A successful submit hands control back through respSubmitIdCardInfo, while a
 * successful upload only dismisses the progress indicator.
 */
package com.telvivo.lady.hengboshi.ui.pay;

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

public class UI3PhoneRealAuthAppointer extends BaseAppointer<UI3PhoneRealAuthFragment> {
    public UI3PhoneRealAuthAppointer(UI3PhoneRealAuthFragment view) {
        super(view);
    }


    public void user_submitIdCardInfo(IdCardBean data) {
        // The progress indicator shown here is dismissed in both the response and the failure
        // callback.
        view.showProgress();
        // The parameters are given as key and value pairs: the token, then realName and idCode
        // from the bean.
        Map<String, String> param = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "realName", data.name,
                "idCode", data.idCode);
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).do_real_info(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before retrofitCallRemove and before any view change.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                // The form is hidden on every completed response, before the outcome is checked.
                view.inVisibleAll();

                // Only the HTTP status is checked; the response body is not read before the
                // fragment moves on.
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

                // A network failure shows the throwable's message as a toast and keeps the user on
                // this screen.
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * 上传文件
     */
    public void uploadFile(final boolean isFront, String filePath) {
        // A null path returns before the progress indicator is shown. An empty path still sends a
        // request that carries only the token part.
        if (filePath == null) {
            return;
        }
        view.showProgress();
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(filePath)) {
            parts.add(OkHttps.prepareFilePart(view.getContext(), "file", filePath));
        }
        Map<String, RequestBody> maps = new HashMap<>();
        // The token is sent as a text form part next to the file part.
        maps.put("token", OkHttps.createPartFromString(AccountUtil.getInstance().getToken()));
        Call<ApiResponseBody<UploadFileBean>> call = ServiceUtil2.createService(APIService.class).uploadFile(parts, maps);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UploadFileBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UploadFileBean>> call, Response<ApiResponseBody<UploadFileBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();

                // On HTTP success no further view callback follows; the uploaded file result is
                // not read here.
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

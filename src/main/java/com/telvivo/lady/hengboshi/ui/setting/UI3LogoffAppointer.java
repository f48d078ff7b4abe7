/*
 * Sends the user's logoff reason, with the stored account token, to the server through the
 * feed_back endpoint and reports the outcome to UI3LogoffFragment. Progress is shown before the
 * request and hidden on every uncanceled completion. On success a toast comes first, then
 * respReport closes the screen.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3LogoffAppointer extends BaseAppointer<UI3LogoffFragment> {
    public UI3LogoffAppointer(UI3LogoffFragment view) {
        super(view);
    }

    /**
     * 提交反馈
     * token	TRUE	密钥
     * content	TRUE	反馈内容
     */
    public void user_report(String reason) {
        view.showProgress();

        // reason + "" turns a null reason into the text "null"; the fragment never passes null or
        // empty text here.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "content", reason + ""
        );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).feed_back(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A canceled call returns here before it is removed from the view's tracked calls
                // and before progress is dismissed.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.showToast("提交成功");

                view.respReport();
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

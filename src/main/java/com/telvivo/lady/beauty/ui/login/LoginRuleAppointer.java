/*
 * Records the signed-in user's agreement on the server and reports back to LoginRuleFragment. The
 * request shows loading, is registered with the view, and is sent with the current token as its
 * only parameter. Either outcome hides progress and the state views. A successful HTTP status then
 * calls respUpagree, and any other status or a failure shows a toast.
 */
package com.telvivo.lady.beauty.ui.login;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginRuleAppointer extends BaseAppointer<LoginRuleFragment> {

    public LoginRuleAppointer(LoginRuleFragment v) {
        super(v);
    }

    public void up_agree() {
        view.visibleLoading();
        // The token comes from the AccountUtil singleton at call time, so this requests only makes
        // sense once a user is logged in.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).up_agree(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Both callbacks undo the loading shown by visibleLoading before reporting
                // anything to the user.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respUpagree();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

}

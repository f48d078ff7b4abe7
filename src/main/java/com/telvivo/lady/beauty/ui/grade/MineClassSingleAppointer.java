/*
 * Fetches the role info for MineClassSingleFragment. get_role_info sends the account token to
 * APIService, registers the call with the view and, on an HTTP 2xx reply, passes the body's result
 * to respRoleInfo. Any other reply shows the HTTP status message as a toast.
 */
package com.telvivo.lady.beauty.ui.grade;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineClassSingleAppointer extends BaseAppointer<MineClassSingleFragment> {

    public MineClassSingleAppointer(MineClassSingleFragment mineClassSingleFragment) {
        super(mineClassSingleFragment);
    }

    /**
     * Sends the token alone and does not call showProgress, though both callbacks dismiss
     * progress.
     */
    public void get_role_info() {

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<GetRoleInfoVO>> call = ServiceUtil.createService(APIService.class).get_role_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, Response<ApiResponseBody<GetRoleInfoVO>> response) {
                // A canceled call returns before the call is removed or the view is touched.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Only codes 200 to 299 reach respRoleInfo. Any other code toasts
                // response.message().
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // Only the result field of the body reaches the view.
                GetRoleInfoVO roleInfoVO = response.body().getResult();
                view.respRoleInfo(roleInfoVO);
            }

            // A failure shows a toast with the error message. The call is deregistered and the views
            // are hidden.
            @Override
            public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

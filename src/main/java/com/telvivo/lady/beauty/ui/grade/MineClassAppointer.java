/*
 * Fetches the signed-in user's role information and reports the outcome to MineClassFragment.
 * get_role_info sends only the account token and registers the call with the fragment. In either
 * callback a canceled call is ignored; otherwise the call is removed, the progress indicator is
 * dismissed and inVisibleAll is called before any result is handled. A successful HTTP reply
 * passes getResult() unchecked to respRoleInfo, while an HTTP error or a transport failure ends
 * with a toast instead.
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

public class MineClassAppointer extends BaseAppointer<MineClassFragment> {

    public MineClassAppointer(MineClassFragment view) {
        super(view);
    }

    public void get_role_info() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<GetRoleInfoVO>> call = ServiceUtil.createService(APIService.class).get_role_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, retrofit2.Response<ApiResponseBody<GetRoleInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // This runs before the success check, so it also happens on HTTP errors.
                view.inVisibleAll();//访问结束才显示
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                GetRoleInfoVO result = response.body().getResult();
                view.respRoleInfo(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Falls back to toString when the throwable has no message, so the toast always
                // has text.
                view.showToast(t.getMessage() != null ? t.getMessage() : t.toString());

                view.inVisibleAll();//访问结束才显示
            }
        });
    }

}

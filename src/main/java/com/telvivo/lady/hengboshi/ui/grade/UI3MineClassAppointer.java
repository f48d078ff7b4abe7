/*
 * Loads the current user's role info for UI3MineClassFragment. get_role_info sends the account
 * token in one request through ServiceUtil3 and APIService, and registers the call with the
 * fragment. It then passes either the result or an error toast back to the fragment.
 */
package com.telvivo.lady.hengboshi.ui.grade;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineClassAppointer extends BaseAppointer<UI3MineClassFragment> {

    public UI3MineClassAppointer(UI3MineClassFragment view) {
        super(view);
    }

    /*我的等级*/
    public void get_role_info(){
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken() );
        Call<ApiResponseBody<GetRoleInfoVO>> call = ServiceUtil3.createService(APIService.class).get_role_info(map);
        // The call is registered before enqueue. Each callback that finds it not cancelled removes
        // it again before updating the view.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, Response<ApiResponseBody<GetRoleInfoVO>> response) {
                // A cancelled call returns before anything else, so it skips retrofitCallRemove
                // and every view update.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // isSuccessful is Retrofit's 2xx check. Any other status toasts only the HTTP
                // message, and respRoleInfo runs only on success, with the body's result.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respRoleInfo(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Falls back to toString when the throwable has no message, so the toast still
                // gets readable text.
                view.showToast(t.getMessage() != null ? t.getMessage() : t.toString());
                view.inVisibleAll();
            }
        });
    }
}

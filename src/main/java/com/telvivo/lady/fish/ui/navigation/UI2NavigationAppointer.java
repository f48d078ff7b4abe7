/*
 * Loads the logged-in user's information for the navigation screen in one request. my_info shows
 * the loading state, sends the token and registers the call with the view. The callbacks ignore
 * canceled calls; otherwise they clear loading and progress. A successful reply passes the
 * result's data field to initUserInfo, a non-2xx reply only shows its status message, and a
 * network failure shows the no-data state instead of a message.
 */
package com.telvivo.lady.fish.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2NavigationAppointer extends BaseAppointer<UI2NavigationFragment> {
    public UI2NavigationAppointer(UI2NavigationFragment view) {
        super(view);
    }

    /**
     * 获取用户信息
     */
    public void my_info() {
        // Loading is shown before the request is built so it covers the whole call; both callbacks
        // clear it with inVisibleAll.
        view.visibleLoading();

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());

        Call<ApiResponseBody<MineInfoRuiVo>> call = ServiceUtil2.createService(APIService2.class).my_info(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoRuiVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoRuiVo>> call, Response<ApiResponseBody<MineInfoRuiVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                MineInfoRuiVo info = response.body().getResult();
                view.initUserInfo(info.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoRuiVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.visibleNoData();
            }
        });
    }

}

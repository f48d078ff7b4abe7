/*
 * Loads the signed-in user's profile data for UI2NaviTabFourFragment and hands its parts back to
 * that fragment. my_info sends the stored token through APIService2 and registers the call with
 * the fragment. On completion it removes the call again and dismisses the progress display. A
 * successful body is split in two: its data part goes to respUserInfoBean and its map part to
 * respAreaInfo. An HTTP error shows the response message as a toast, and a transport failure shows
 * no message.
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

public class UI2NaviTabFourAppointer extends BaseAppointer<UI2NaviTabFourFragment> {

    public UI2NaviTabFourAppointer(UI2NaviTabFourFragment v) {
        super(v);
    }

    public void my_info() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<MineInfoRuiVo>> call = ServiceUtil2.createService(APIService2.class).my_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoRuiVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoRuiVo>> call, Response<ApiResponseBody<MineInfoRuiVo>> response) {
                // A cancelled call returns before touching the view, so it is neither removed from
                // the fragment's tracked calls nor allowed to dismiss progress.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A null result is ignored. The two view methods below each handle a null part of
                // the result themselves.
                MineInfoRuiVo minfo = response.body().getResult();
                if (minfo == null) {
                    return;
                }
                view.respUserInfoBean(minfo.data);
                view.respAreaInfo(minfo.map);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoRuiVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // Unlike the other tabs' appointers, a failure here only cleans up and tells the
                // user nothing.
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }
}

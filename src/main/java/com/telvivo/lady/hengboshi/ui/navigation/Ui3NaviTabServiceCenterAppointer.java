/*
 * Fetches the signed-in user's info for NaviTabServiceCenterFragment. my_info sends the account
 * token through APIService3 and passes the response's data to respUserInfoBean. The call is
 * registered with the fragment before it is queued and removed when it completes. A canceled call
 * returns without touching the fragment.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ui3NaviTabServiceCenterAppointer extends BaseAppointer<NaviTabServiceCenterFragment> {
    public Ui3NaviTabServiceCenterAppointer(NaviTabServiceCenterFragment view) {
        super(view);
    }

    public void my_info(){
        Map<String,String> params=Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MineInfoHengVo>> call=ServiceUtil3.createService(APIService3.class).my_info(params);
        // Tracked by the fragment from here until a callback removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoHengVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoHengVo>> call, Response<ApiResponseBody<MineInfoHengVo>> response) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx reply shows the HTTP message. A 2xx reply hands on the data, or null
                // if the body or its result is missing.
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<MineInfoHengVo> body=response.body();
                MineInfoHengVo obj=body==null?null:body.getResult();
                view.respUserInfoBean(obj==null?null:obj.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoHengVo>> call, Throwable t) {
                // A failure only stops tracking the call and dismisses the progress indicator; no
                // message is shown.
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }
}

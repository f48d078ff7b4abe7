/*
 * Loads the signed-in user's info for Ui3NaviTabThreeFragment. my_info sends the stored token to
 * APIService3's my_info endpoint and delivers the resulting data to respUserInfoBean. The fragment
 * tracks the call from before it is queued until a callback finishes it, and a canceled call
 * leaves the fragment untouched.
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

public class Ui3NaviTabThreeAppointer extends BaseAppointer<Ui3NaviTabThreeFragment> {
    public Ui3NaviTabThreeAppointer(Ui3NaviTabThreeFragment view) {
        super(view);
    }

    public void my_info(){
        Map<String,String> params= Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MineInfoHengVo>> call=ServiceUtil3.createService(APIService3.class).my_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoHengVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoHengVo>> call, Response<ApiResponseBody<MineInfoHengVo>> response) {
                // When canceled, the call is neither removed from tracking nor does it dismiss the
                // progress indicator.
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An unsuccessful HTTP status shows its message; otherwise null reaches
                // respUserInfoBean whenever the body or result is absent.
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
                // On failure the progress indicator is dismissed without any toast or callback to
                // respUserInfoBean.
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }
}

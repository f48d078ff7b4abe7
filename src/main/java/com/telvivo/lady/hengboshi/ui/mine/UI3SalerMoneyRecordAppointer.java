/*
 * Fetches one page of the user's money records and hands it to UI3SalerMoneyRecordFragment. The
 * call is registered with the fragment and clears its loading state when done.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.bean.UI3UserMoneyListResp;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3SalerMoneyRecordAppointer extends BaseAppointer<UI3SalerMoneyRecordFragment>{

    public UI3SalerMoneyRecordAppointer(UI3SalerMoneyRecordFragment view) {
        super(view);
    }

    /**
     * All values are sent as strings, for example page 2 of 20 becomes "2" and "20"; type goes out
     * as infoType, alongside the current account token.
     */
    public void user_money_list(int pageNum,int pageSize,int type){

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum+"",
                "pageSize", pageSize+"",
                "infoType", type+""
        );

        Call<ApiResponseBody<UI3UserMoneyListResp>> call = ServiceUtil3.createService(APIService3.class).user_money_list(params);
        // Registered with the fragment and removed in both callbacks.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UI3UserMoneyListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UI3UserMoneyListResp>> call, Response<ApiResponseBody<UI3UserMoneyListResp>> response) {
                // A cancelled call returns before touching the view.
                if(call.isCanceled())return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Progress and placeholder views are cleared before the response is checked, so
                // they go away even on errors.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A missing body or result ends quietly, with no toast.
                if (response.body() == null || response.body().getResult() == null) {
                    return;
                }

                view.respListData(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<UI3UserMoneyListResp>> call, Throwable t) {
                // A network failure clears the loading state without telling the user anything.
                if(call.isCanceled())return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

            }
        });
    }
}

/*
 * Fetches index data through APIService and ServiceUtil rather than the APIService2 used by the
 * other tabs, and keeps a single value from it. get_index sends the stored token, registers the
 * call with UI2NaviTabThreeFragment, and on completion removes the call and dismisses progress. A
 * successful reply copies result.map.scoreFee into the static field F.scoreFee and passes nothing
 * to the fragment. HTTP errors toast the response message and transport failures toast the
 * exception message.
 */
package com.telvivo.lady.fish.ui.navigation;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.IndexVO;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2NaviTabThreeAppointer extends BaseAppointer<UI2NaviTabThreeFragment> {

    public UI2NaviTabThreeAppointer(UI2NaviTabThreeFragment v) {
        super(v);
    }

    public void get_index() {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<IndexVO>> call = ServiceUtil.createService(APIService.class).get_index(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IndexVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IndexVO>> call, Response<ApiResponseBody<IndexVO>> response) {
                // A cancelled call returns before touching the view, and F.scoreFee keeps its
                // previous value.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                IndexVO result = response.body().getResult();
                // A static field, so the value outlives this fragment and each later load
                // overwrites it. result and result.map must both be non-null here.
                F.scoreFee = result.map.scoreFee;
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IndexVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

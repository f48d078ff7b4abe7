/*
 * Requests the signing page address for the current account and hands it to the web fragment.
 * get_sign_url shows a loading state, sends the account token in an asynchronous call and
 * registers that call with the view. On completion it unregisters the call, clears the loading
 * indicators and routes the result. A successful response's message goes to respSignUrl, an
 * unsuccessful one to a toast, and a transport failure to the no-data state plus a toast.
 */
package com.telvivo.lady.fish.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.SignUrlVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2PhoneX5WebAppointer extends BaseAppointer<UI2PhoneX5WebFragment> {
    public UI2PhoneX5WebAppointer(UI2PhoneX5WebFragment v) {
        super(v);
    }

    public void get_sign_url() {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<SignUrlVO>> call = ServiceUtil2.createService(APIService.class).get_sign_url(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SignUrlVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SignUrlVO>> call, Response<ApiResponseBody<SignUrlVO>> response) {
                // A cancelled call returns before touching the view, so unregistering and the
                // progress reset are skipped too.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The page address is read from the body's message field, not from its result.
                view.respSignUrl(response.body().getMessage());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SignUrlVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Unlike an HTTP error, a failed call leaves the no-data placeholder showing.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }
}

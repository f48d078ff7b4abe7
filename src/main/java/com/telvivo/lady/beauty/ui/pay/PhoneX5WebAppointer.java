/*
 * Fetches the signing URL for the current token and hands it back to PhoneX5WebFragment, showing
 * loading, no-data or toast states around the request.
 */
package com.telvivo.lady.beauty.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.SignUrlVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhoneX5WebAppointer extends BaseAppointer<PhoneX5WebFragment> {

    public PhoneX5WebAppointer(PhoneX5WebFragment view) {
        super(view);
    }

    /**
     * 获取签约地址
     */
    public void get_sign_url() {
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<SignUrlVO>> call = ServiceUtil.createService(APIService.class).get_sign_url(params);
        // Registering the call with the fragment lets it cancel pending requests; cancelled calls
        // return below before touching the view.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SignUrlVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SignUrlVO>> call, Response<ApiResponseBody<SignUrlVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The URL is taken from the body's message, not its result; respSignUrl ignores an
                // empty value.
                view.respSignUrl(response.body().getMessage());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<SignUrlVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A network failure leaves the no-data state visible, while an HTTP error only
                // toasts.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Fetches the signing URL for the web fragment by posting the account token through ServiceUtil3.
 * A loading state is shown first, and the call is registered with the view so that it can be
 * cancelled. On HTTP success the URL goes to respSignUrl. On a network failure a no-data state and
 * a toast are shown instead. Callbacks for a cancelled call return without touching the view.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.SignUrlVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3PhoneX5WebAppointer extends BaseAppointer<UI3PhoneX5WebFragment> {
    public UI3PhoneX5WebAppointer(UI3PhoneX5WebFragment view) {
        super(view);
    }

    public void get_sign_url() {
        // Loading is shown through visibleLoading, yet both callbacks also call dismissProgress.
        view.visibleLoading();
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken());

        Call<ApiResponseBody<SignUrlVO>> call = ServiceUtil3.createService(APIService.class).get_sign_url(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SignUrlVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SignUrlVO>> call, Response<ApiResponseBody<SignUrlVO>> response) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                // The loading state is cleared before the outcome is checked, so an HTTP error
                // leaves only the toast.
                view.inVisibleAll();
                // A non-success HTTP status shows the status message and does not call
                // respSignUrl.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The sign url is read from the body's message field and handed on unchanged.
                String body = response.body().getMessage();
                view.respSignUrl(body);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SignUrlVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A network failure shows the no-data state instead of the page content.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }
}

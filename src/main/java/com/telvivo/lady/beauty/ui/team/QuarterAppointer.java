/*
 * Fetches the stepped-target data for QuarterFragment from the year_my_new endpoint, using only
 * the token, and delivers the YearMyVO result to QuarterFragment.respYearMine. Each call is
 * registered with retrofitCallAdd before enqueue and removed with retrofitCallRemove in its
 * callback. A cancelled call returns before any view update. Otherwise progress is dismissed and
 * state views are hidden before the error toast or the result. del_address posts a token and
 * addressId and reports only HTTP errors.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.YearMyVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuarterAppointer extends BaseAppointer<QuarterFragment> {

    public QuarterAppointer(QuarterFragment view) {
        super(view);
    }

    /**季度奖详情*/
    public void year_my() {
        // Sends only the token; unlike del_address, it does not show progress before enqueueing.
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<YearMyVO>> call = ServiceUtil.createService(APIService.class).year_my_new(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<YearMyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<YearMyVO>> call, Response<ApiResponseBody<YearMyVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // For a non-2xx status, the HTTP message is toasted and respYearMine is not
                // called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // respYearMine guards against a null result or null map itself.
                YearMyVO resp = response.body().getResult();
                view.respYearMine(resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<YearMyVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A network failure shows the no-data view in addition to the toast.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**删除地址*/
    public void del_address(final int position, int addressId) {
        // Shows progress, then sends the token and the addressId as a decimal string; success only
        // runs the shared cleanup.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "addressId", "" + addressId
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Failures here end after cleanup with no toast, unlike the same method in
                // MineYearGroupAppointer.
                view.inVisibleAll();
            }
        });
    }



}

/*
 * Sends three Retrofit requests on behalf of UI3MineAchievementFragment: the sales totals, a paged
 * sales list and an address deletion. Each method builds a parameter map that starts with the
 * account token, registers the call with the fragment and enqueues it. Every callback returns
 * early on cancellation, and otherwise removes the call, dismisses progress and hides the state
 * views before acting on the result. The methods share no state apart from the fragment, so they
 * can be called in any order. Only del_address shows the progress indicator itself.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.bean.ServicePayListBean;
import com.telvivo.lady.hengboshi.model.bean.UI3SaleCountTotalVO;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineAchievementAppointer extends BaseAppointer<UI3MineAchievementFragment> {
    public UI3MineAchievementAppointer(UI3MineAchievementFragment view) {
        super(view);
    }

    public void sale_count_total() {
        // The totals request carries only the token.
        Map<String, String> parmars = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<UI3SaleCountTotalVO>> call = ServiceUtil3.createService(APIService3.class).sale_count_total(parmars);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UI3SaleCountTotalVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UI3SaleCountTotalVO>> call, Response<ApiResponseBody<UI3SaleCountTotalVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-successful response shows only a toast. Neither respSaleCountTotal nor
                // visibleNoData is called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respSaleCountTotal(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UI3SaleCountTotalVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A transport failure shows the no-data view along with the error message.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }
    public void del_address(int setedPosition,int addressId) {

        // Progress is shown here so that dismissProgress in either callback has something to
        // close.
        view.showProgress();
        Map<String, String> parmars = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "addressId", "" + addressId);
        // The response body is untyped and is never read. On success the fragment only sees
        // progress and the state views cleared.
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).del_address(parmars);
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
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A failed deletion closes progress without any message to the user.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    public void sale_count_list(int userType, int pageNum, int pageSize, long startTime, long endTime, String shopUserId) {
        // A time of 0 means no bound and is sent as an empty string, so startTime 0 gives "" and
        // startTime 1500 gives "1500". shopUserId is passed through as given.
        Map<String, String> parmars = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "userType", "" + userType, "pageNum", "" + pageNum, "pageSize", "" + pageSize,
                "startTime", startTime == 0 ? "" : "" + startTime, "endTime", endTime == 0 ? "" : "" + endTime, "shopUserId", shopUserId);
        // This method calls the service_user_pay_list endpoint, and its page is typed as
        // ServicePayListBean.
        Call<ApiResponseBody<ServicePayListBean>> call = ServiceUtil3.createService(APIService3.class).service_user_pay_list(parmars);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServicePayListBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServicePayListBean>> call, Response<ApiResponseBody<ServicePayListBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-successful response also passes null to respListData, after the toast, so
                // the fragment can handle it.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServicePayListBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A transport failure passes null without showing any message.
                view.respListData(null);
            }
        });
    }

}

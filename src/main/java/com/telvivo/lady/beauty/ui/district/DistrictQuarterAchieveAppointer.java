/*
 * Sends the two network requests for the quarterly assessment screen and hands the results back to
 * the fragment it was built with. new_in_user_num fetches the summary header and shows a loading
 * view first. new_in_user_list fetches one page of the user list. Each call is registered with the
 * fragment before it is queued and removed in both callbacks, and a callback for a cancelled call
 * returns without touching the view.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.NewInUserListVo;
import com.telvivo.lady.beauty.model.bean.NewInUserNumVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictQuarterAchieveAppointer extends BaseAppointer<DistrictQuarterAchieveFragment> {

    public DistrictQuarterAchieveAppointer(DistrictQuarterAchieveFragment fragment) {
        super(fragment);
    }

    /**
     * The month strings are sent as given. loadData passes the first and last month of the current
     * quarter, and any result goes to respNewInUserNum.
     */
    public void new_in_user_num(int userId, String  fromMonth, String endMonth) {
        view.visibleLoading();
        // A userId of 0 is sent as an empty string rather than "0"; any other id is sent as its
        // decimal text.
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userId", userId == 0 ? "" : userId + "",
                "fromMonth", fromMonth,
                "endMonth", endMonth
        );
        Call<ApiResponseBody<NewInUserNumVo>> call = ServiceUtil.createService(APIService.class).new_in_user_num(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewInUserNumVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewInUserNumVo>> call, Response<ApiResponseBody<NewInUserNumVo>> response) {
                // A cancelled call returns here before the call is removed and before the loading
                // state is cleared.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // On an HTTP error the response message is shown as a toast and the header is left
                // as it was.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respNewInUserNum(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewInUserNumVo>> call, Throwable t) {
                // On failure only the loading state is cleared. No message is shown and
                // respNewInUserNum is not called.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * Unlike new_in_user_num, this request does not call visibleLoading first.
     */
    public void new_in_user_list(int userId, float roleTypeFilter, String fromMonth, String endMonth, int page, int pageSize) {
        // A roleTypeFilter of exactly -100 sends an empty roleType. Any other value is sent as
        // float text, so the default role 1 goes out as "1.0". Page and page size are sent as
        // decimal text.
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userId", userId== 0 ? "" : userId + "",
                "roleType", roleTypeFilter == -100 ? "" : roleTypeFilter + "",
                "fromMonth", fromMonth,
                "endMonth", endMonth,
                "pageNum", page + "",
                "pageSize", pageSize + ""
        );
        Call<ApiResponseBody<NewInUserListVo>> call = ServiceUtil.createService(APIService.class).new_in_user_list(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<NewInUserListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<NewInUserListVo>> call, Response<ApiResponseBody<NewInUserListVo>> response) {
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
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<NewInUserListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // After showing the failure message, respListData(null) is called so the fragment
                // ends paging and shows its empty view.
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }
}

/*
 * Sends one record_list request for the achievement fragment and passes the outcome back to it.
 * The call is registered with the view before it is enqueued and removed in either callback.
 * Callbacks for a cancelled call do nothing.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.bean.ServicePayListBean;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3AchievementListAppointer extends BaseAppointer<UI3AchievementListFragment> {

    public UI3AchievementListAppointer(UI3AchievementListFragment view) {
        super(view);
    }

    public void sale_count_list(int userType, int page, int pageSize, int status,
                                String createTime, String saleId, String orderShopId) {
        // All values are sent as strings. createTime is sent as startTime, saleId as endTime and
        // orderShopId as shopUserId; the fragment fills these with the month's first and last
        // second and a shop id.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userType", "" + userType,
                "pageNum", "" + page,
                "pageSize", "" + pageSize,
                "status", "" + status,
                "startTime", createTime,
                "endTime", saleId,
                "shopUserId", orderShopId);
        Call<ApiResponseBody<ServicePayListBean>> call = ServiceUtil3.createService(APIService3.class).record_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServicePayListBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServicePayListBean>> call, Response<ApiResponseBody<ServicePayListBean>> response) {
                // A cancelled call is left as it is: it is not removed and the UI does not change.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-success HTTP status shows its message and returns without calling
                // respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServicePayListBean>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                // null tells respListData that the request failed, so it only ends the page.
                view.respListData(null);
            }
        });
    }
}

/*
 * Sends the shop-user list request and the teacher-assignment request for UI2ShopListFragment
 * through Retrofit and passes the outcome back to that fragment. Each method builds a parameter
 * map that carries the account token, registers the call with the view through retrofitCallAdd,
 * and enqueues it. Each callback first returns if the call was cancelled. Otherwise it unregisters
 * the call, dismisses progress, hides the placeholder views, and then either shows an error toast
 * or forwards the data. A failed list request hands null to respListData so the fragment can still
 * end its paging. A successful assignment calls respShopUserTeacher.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.ShopUserListResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2ShopListAppointer extends BaseAppointer<UI2ShopListFragment> {


    public UI2ShopListAppointer(UI2ShopListFragment view) {
        super(view);
    }

    /**
     * Unlike shop_user_teacher, this method does not call showProgress. Page values are sent as
     * strings, so page 2 with a size of 10 becomes "pageNum"="2" and "pageSize"="10".
     */
    public void shop_user_list(String keyword, String userId, String roleType, String othId, int page, int mPageSize) {

        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "keyword", keyword, "userId", userId, "roleType", roleType, "othId", othId,
                "pageNum", page + "", "pageSize", mPageSize + "");
        Call<ApiResponseBody<ShopUserListResp>> retrofitCall = ServiceUtil2.createService(APIService2.class)
                .shop_user_list(paramsOf);
        // The view tracks the call from here until a callback removes it with retrofitCallRemove.
        view.retrofitCallAdd(retrofitCall);
        retrofitCall.enqueue(new Callback<ApiResponseBody<ShopUserListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopUserListResp>> call, Response<ApiResponseBody<ShopUserListResp>> response) {
                // A cancelled call returns before touching the view, so it neither removes the
                // call nor changes any progress or placeholder state.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Null tells respListData the load failed. It then stops paging and, on page
                    // 1, shows the empty panel.
                    view.respListData(null);
                    return;
                }
                // Only the HTTP status is checked. The body's result goes straight to
                // respListData, which also treats a null result as a failure.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopUserListResp>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }

    /**
     * shop_user_id is either a single row id or the comma-joined ids built by fenpeiTeacher.
     * Progress is shown here and dismissed in both callbacks.
     */
    public void shop_user_teacher(int teacher_id, String shop_user_id) {
        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "teacher_id", teacher_id + "", "shop_user_id", shop_user_id);
        Call<ApiResponseBody> retrofitCall = ServiceUtil2.createService(APIService2.class)
                .shop_user_teacher(paramsOf);
        view.retrofitCallAdd(retrofitCall);
        retrofitCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the fragment finishes its host activity.
                view.respShopUserTeacher();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

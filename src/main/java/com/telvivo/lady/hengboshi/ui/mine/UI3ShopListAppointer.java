/*
 * Sends the shop list's two form-parameter Retrofit requests and reports each outcome back to the
 * fragment given to the constructor. Every request carries the current account token. Each call is
 * registered with the view through retrofitCallAdd before it is enqueued. When a call completes
 * and was not cancelled, the callback removes it, hides the progress indicator and calls
 * inVisibleAll, and only then dispatches the outcome. shop_user_list feeds the fragment's paging
 * through respListData, while shop_user_teacher calls respShopUserTeacher only on an HTTP-level
 * success.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

public class UI3ShopListAppointer extends BaseAppointer<UI3ShopListFragment>{
    public UI3ShopListAppointer(UI3ShopListFragment view) {
        super(view);
    }

    /**
     * pageNum and pageSize go out as decimal strings, for example page 2 and size 10 become "2"
     * and "10". keyword, userId, roleType and othId are passed exactly as the fragment holds them.
     */
    public void shop_user_list(String keyword, String userId, String roleType, String othId, int pageNum, int pageSize) {
        Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "keyword", keyword, "userId", userId, "roleType", roleType, "othId", othId
                , "pageNum", "" + pageNum, "pageSize", "" + pageSize);

        Call<ApiResponseBody<ShopUserListResp>> call = ServiceUtil2.createService(APIService2.class).shop_user_list(paramsMap);
        // Registering the call here pairs with the retrofitCallRemove in both callbacks, so the
        // view tracks every request that is still in flight.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopUserListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopUserListResp>> call, Response<ApiResponseBody<ShopUserListResp>> response) {
                // A cancelled call returns before touching the view, so no UI update follows a
                // cancellation, and the call is not removed from the view's tracking.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // An HTTP error shows its status message and ends the page through
                // respListData(null). On success the result goes to respListData, which treats a
                // null result as an empty list.
                if (response.isSuccessful() == false) {
                    view.showToast(response.message());
                    view.respListData(null);
                } else {
                    view.respListData(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopUserListResp>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // On a transport failure there is no HTTP status, so the throwable's message is
                // shown instead, and paging still ends through respListData(null).
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }

    /**
     * shopUserId is either one id or the comma-joined ids built by fenpeiTeacher, such as "3,7".
     * teacherId is sent as its decimal string.
     */
    public void shop_user_teacher(final int teacherId, String shopUserId) {
        // Unlike shop_user_list, this method shows progress itself, and the dismissProgress in
        // either callback closes it.
        view.showProgress();

        Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "teacher_id", "" + teacherId, "shop_user_id", shopUserId);

        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService2.class).shop_user_teacher(paramsMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (response.isSuccessful() == false) {
                    view.showToast(response.message());
                } else {
                    // Only the HTTP status is checked here and the body is not read, so any 2xx
                    // response counts as done and the fragment closes its activity.
                    view.respShopUserTeacher();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }


}

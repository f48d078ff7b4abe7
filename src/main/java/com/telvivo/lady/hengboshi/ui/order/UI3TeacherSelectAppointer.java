/*
 * Makes the requests of the teacher-selection fragment. Two paged list queries deliver a
 * HelpUserListResp to respListData: help_user_list and down_shop_tea_list, which adds a fixed type
 * parameter. has_link_user reports success only through its callback. Every request follows the
 * same order. The call is registered, a cancelled call is ignored, and otherwise the call is
 * unregistered, the progress is dismissed and views are hidden. Only then is the result or an
 * error toast handled. The list queries use ServiceUtil2 with APIService2, while has_link_user
 * uses ServiceUtil with APIService.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.HelpUserListResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3TeacherSelectAppointer extends BaseAppointer<UI3TeacherSelectFragment> {

    public UI3TeacherSelectAppointer(UI3TeacherSelectFragment view) {
        super(view);
    }

    /**
     * Sends the token, the keyword, and the page number and size as strings, so page 2 of size 10
     * becomes "2" and "10". This method does not show progress itself.
     */
    public void help_user_list(String keyword, int pageNum, int pageSize) {

        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "keyword", keyword,
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");

        final Call<ApiResponseBody<HelpUserListResp>> call = ServiceUtil2.createService(APIService2.class).help_user_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<HelpUserListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<HelpUserListResp>> call, Response<ApiResponseBody<HelpUserListResp>> response) {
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
                // The result is passed on even when null, so respListData must accept null.
                HelpUserListResp resp = response.body().getResult();
                view.respListData(resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<HelpUserListResp>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                // A transport failure hands null to respListData, which lets the list react. A
                // non-2xx reply, by contrast, returns after the toast without calling
                // respListData.
                view.respListData(null);
            }
        });

    }

    /**
     * Matches help_user_list except for the endpoint and the extra "type" parameter, which is
     * always "1".
     */
    public void down_shop_tea_list(String keyword, int pageNum, int pageSize) {

        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "keyword", keyword,
                "type", "1",
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");

        final Call<ApiResponseBody<HelpUserListResp>> call = ServiceUtil2.createService(APIService2.class).down_shop_tea_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<HelpUserListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<HelpUserListResp>> call, Response<ApiResponseBody<HelpUserListResp>> response) {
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
                HelpUserListResp resp = response.body().getResult();
                // As above, a possibly null result goes straight to the view.
                view.respListData(resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<HelpUserListResp>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });

    }

    /**
     * Unlike the list queries, this method shows the progress itself before sending the token and
     * logId.
     */
    public void has_link_user(String logId, final OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "logId", logId);

        // Uses the raw ApiResponseBody type because no result field is read from the reply.
        final Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).has_link_user(map);
        view.retrofitCallAdd(call);
        call.enqueue(new retrofit2.Callback<ApiResponseBody>() {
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
                // On success the callback receives an empty string, not response data. A non-2xx
                // reply or a failure never calls it, so the caller learns of errors only through
                // the toast.
                if(callback != null){
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());

            }
        });
    }

}

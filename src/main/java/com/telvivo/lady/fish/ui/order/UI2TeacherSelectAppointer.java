/*
 * Sends the teacher-selection requests for UI2TeacherSelectFragment through Retrofit: two paged
 * teacher-list queries and a link confirmation. Each request puts the account token into its
 * parameter map and registers its call with the fragment before enqueueing. In either callback it
 * first returns if the call was canceled, then removes the call, dismisses progress and hides the
 * fragment's state views. The list queries hand a HelpUserListResp to respListData on success and
 * null on network failure, while has_link_user reports success through an OnResponseCallback.
 */
package com.telvivo.lady.fish.ui.order;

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

public class UI2TeacherSelectAppointer extends BaseAppointer<UI2TeacherSelectFragment> {

    public UI2TeacherSelectAppointer(UI2TeacherSelectFragment view) {
        super(view);
    }


    /**
     * 获取老师列表
     */
    public void help_user_list(String keyword, int pageNum, int pageSize) {
        // Page number and page size are sent as strings, so pageNum 2 and pageSize 10 go out as
        // "2" and "10"; keyword is passed as given.
        Map<String, String> optionsPrams = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "keyword", keyword,
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );

        Call<ApiResponseBody<HelpUserListResp>> resultCall = ServiceUtil2.createService(APIService2.class).help_user_list(optionsPrams);
        // Registered with the fragment before enqueueing and removed in both callbacks once the
        // call completes.
        view.retrofitCallAdd(resultCall);
        resultCall.enqueue(new Callback<ApiResponseBody<HelpUserListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<HelpUserListResp>> call, Response<ApiResponseBody<HelpUserListResp>> response) {
                // A canceled call returns before any view update, so nothing is done for a request
                // the fragment has canceled.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On an unsuccessful HTTP status only a toast is shown and respListData is not
                // called, unlike onFailure, which passes null.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                HelpUserListResp data = response.body().getResult();
                view.respListData(data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<HelpUserListResp>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Falls back to the throwable's toString when it has no message, so the toast
                // always has text; respListData then receives null.
                view.showToast(t.getMessage() != null ? t.getMessage() : t.toString());
                view.respListData(null);
            }
        });
    }

    /**
     * 获取店铺老师列表
     */
    public void down_shop_tea_list(String keyword, int pageNum, int pageSize) {
        // Same flow as help_user_list, but against the shop teacher endpoint and with the fixed
        // extra parameter type set to "1".
        Map<String, String> optionsPrams = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "keyword", keyword,
                "type", "1",
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );

        Call<ApiResponseBody<HelpUserListResp>> resultCall = ServiceUtil2.createService(APIService2.class).down_shop_tea_list(optionsPrams);
        view.retrofitCallAdd(resultCall);
        resultCall.enqueue(new Callback<ApiResponseBody<HelpUserListResp>>() {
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
                HelpUserListResp data = response.body().getResult();
                view.respListData(data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<HelpUserListResp>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage() != null ? t.getMessage() : t.toString());
                view.respListData(null);
            }
        });
    }

    /**
     * Unlike the list queries, this request shows progress itself before it is sent; logId is
     * passed through unchanged.
     */
    public void has_link_user(String logId, OnResponseCallback callback) {
        view.showProgress();

        Map<String, String> options = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "logId", logId);

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).has_link_user(options);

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

                // Success is reported with a single empty string, and the callback may be null; it
                // is not called on an HTTP error or on failure.
                if (callback != null) {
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

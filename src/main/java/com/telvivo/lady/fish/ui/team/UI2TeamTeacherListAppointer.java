/*
 * Presenter for the teacher list fragment, which sends list requests and a link check through
 * Retrofit and reports back to the view. down_tea_list builds form parameters from the account
 * token, the keyword, a fixed type of "2", the page number and the page size, then passes the
 * result, or null on any error, to the fragment's respListData. Each call is registered with the
 * view through retrofitCallAdd before it is enqueued and is removed when it completes. A callback
 * for a canceled call returns at once and leaves the view untouched.
 */
package com.telvivo.lady.fish.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.DownTeaListResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2TeamTeacherListAppointer extends BaseAppointer<UI2TeamTeacherListFragment> {

    public UI2TeamTeacherListAppointer(UI2TeamTeacherListFragment view) {
        super(view);
    }


    /**
     * 老师列表
     *
     * @param name
     */
    public void down_tea_list(String name, int pageNum, int pageSize) {
        // The numbers are sent as strings, so page 2 of size 10 becomes "2" and "10"; type is
        // always "2" here.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "keyword", name,
                "type", "2", "pageNum", pageNum + "", "pageSize", pageSize + "");
        // The list request uses ServiceUtil2 and APIService2, while has_link_user below uses
        // ServiceUtil and APIService.
        Call<ApiResponseBody<DownTeaListResp>> call = ServiceUtil2.createService(APIService2.class).
                down_tea_list(params);
        // The call is registered before enqueue so the view already knows it when a callback
        // removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DownTeaListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DownTeaListResp>> call, Response<ApiResponseBody<DownTeaListResp>> response) {
                // A canceled call produces no toast and does not end the list's paging.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // No progress is shown before this request, but every completed path still
                // dismisses progress and hides overlays.
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-2xx status the reason phrase is shown as a toast and respListData is
                // called with no data so the list can end its paging.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // If a 2xx body holds a null result, respListData receives null, the same as on an
                // error.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DownTeaListResp>> call, Throwable t) {
                // A failure clears the progress and overlays, shows the error and hands no data to
                // the list.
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
     * 验证是否绑定用户
     */
    public void has_link_user(String logId, OnResponseCallback onResponseCallback) {
        // Progress is shown before the request and dismissed in both callbacks, except when the
        // call was canceled.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "logId", logId);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).has_link_user(params);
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
                if (onResponseCallback != null) {
                    // The body is not read, so success means only a 2xx status, and the callback
                    // always receives an empty string.
                    onResponseCallback.onResponse("");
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
                // On failure the throwable's message is shown and the callback is never called.
                view.showToast(t.getMessage());
            }
        });
    }


}

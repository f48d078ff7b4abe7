/*
 * Sends two API requests for a UI2ShopSearchFragment, each carrying the AccountUtil token in a
 * string parameter map. Each call is registered with the view through retrofitCallAdd before it is
 * enqueued and removed when it completes. On completion, both dismiss progress and call
 * inVisibleAll before looking at the result, and errors show as a toast. s_group_count_list hands
 * its result to the fragment's respListData, while has_link_user only notifies an optional
 * callback.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.SGroupCountListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2ShopSearchAppointer extends BaseAppointer<UI2ShopSearchFragment> {


    public UI2ShopSearchAppointer(UI2ShopSearchFragment uiRegisterActivity) {
        super(uiRegisterActivity);
    }

    /**
     * pageNum and pageSize are sent as decimal strings because the map holds only strings.
     */
    public void s_group_count_list(String username, int pageNum, int pageSize){
        Map<String, String> params = Datas.paramsOf(
                                "token",AccountUtil.getInstance().getToken(),
                                "username",username,
                "pageNum",""+pageNum,
                        "pageSize",""+pageSize);
        Call<ApiResponseBody<SGroupCountListVO>> call = ServiceUtil.createService(APIService.class)
                .s_group_count_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SGroupCountListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SGroupCountListVO>> call,
                                   Response<ApiResponseBody<SGroupCountListVO>> response) {
                // A cancelled call returns before retrofitCallRemove and before any view update,
                // so nothing is shown for it.
                if (call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx reply shows the HTTP reason text and leaves the list unchanged.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SGroupCountListVO>> call, Throwable t) {
                // A failure resets the loading UI and shows the error message; the list is not updated.
                if (call.isCanceled()){

                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());

            }
        });
    }

    /**
     * Shows progress before sending; the callback may be null and runs with an empty string only
     * on an HTTP success, never on failure.
     */
    public void has_link_user(String logid, OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                                "token",AccountUtil.getInstance().getToken(),
                                "logId",logid);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
                .has_link_user(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if(callback!=null){
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()){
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

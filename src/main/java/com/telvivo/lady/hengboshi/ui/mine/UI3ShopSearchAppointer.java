/*
 * Sends the two requests behind the shop search screen and passes the results back to its
 * fragment. Each request adds the token from AccountUtil, registers its Retrofit call with the
 * view, then enqueues it. Both callbacks drop a cancelled call before touching the view. Otherwise
 * they remove the call, dismiss progress and clear the view's state views. A search result goes to
 * respListData, while a link check only signals success through the supplied callback.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

public class UI3ShopSearchAppointer extends BaseAppointer<UI3ShopSearchFragment> {
    public UI3ShopSearchAppointer(UI3ShopSearchFragment view) {
        super(view);
    }

    /**
     * Query values are sent as strings, so pageNum 2 and pageSize 10 become "2" and "10". No
     * progress is shown here, though both callbacks dismiss it.
     */
    public void s_group_count_list(String username,int pageNum,int pageSize) {

        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "username",username,"pageNum", pageNum+"", "pageSize",pageSize+"");
        Call<ApiResponseBody<SGroupCountListVO>> apiResponseBodyCall = ServiceUtil.createService(APIService.class).s_group_count_list(map);
        // Registered before enqueue so the view tracks the call until a callback removes it.
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody<SGroupCountListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SGroupCountListVO>> call, Response<ApiResponseBody<SGroupCountListVO>> response) {
                // A cancelled call returns at once and leaves the view untouched.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows the status message; only a successful response reaches
                // respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SGroupCountListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Falls back to toString when the throwable has no message.
                view.showToast(t.getMessage() != null ? t.getMessage() : t.toString());
            }
        });
    }



    /**
     * Shows progress, then checks logId. On success the callback gets an empty string; on an HTTP
     * error or failure only a toast appears and the callback is not run.
     */
    public void has_link_user(String logId,OnResponseCallback callback) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"logId",logId);
        Call<ApiResponseBody> apiResponseBodyCall = ServiceUtil.createService(APIService.class).has_link_user(map);
        view.retrofitCallAdd(apiResponseBodyCall);
        apiResponseBodyCall.enqueue(new Callback<ApiResponseBody>() {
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

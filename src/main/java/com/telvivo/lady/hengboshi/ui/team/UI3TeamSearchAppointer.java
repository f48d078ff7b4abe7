/*
 * Sends the team search request for UI3TeamSearchFragment and returns the outcome to it.
 * group_count_list builds form parameters from the stored token, the keyword as username, a fixed
 * type of 1 and the paging values, then enqueues a Retrofit call and registers it with the
 * fragment. Both callbacks ignore cancelled calls; otherwise they unregister the call, clear
 * progress and state views, and call respListData with the result or null.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupCountListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * UI3TeamSearchFragment - Appointer
 */
public class UI3TeamSearchAppointer extends BaseAppointer<UI3TeamSearchFragment> {

    public UI3TeamSearchAppointer(UI3TeamSearchFragment view) {
        super(view);
    }
    // 团队列表
    public void group_count_list(String comment, int pageNum, int pageSize) {
        // Keys and values alternate in the argument list, and numbers become strings by
        // concatenation. type is always "1" here, independent of the fragment's mType.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "username", comment, "type", "" + 1, "pageNum", "" + pageNum, "pageSize", "" + pageSize);

        Call<ApiResponseBody<GroupCountListVO>> call = ServiceUtil3.createService(APIService.class).group_count_list(params);
        // Registering the call lets the fragment track it; each callback below removes it again
        // unless the call was cancelled.
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<GroupCountListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupCountListVO>> call, Response<ApiResponseBody<GroupCountListVO>> response) {
                // A cancelled call returns before touching the view, so it causes no UI updates.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows a toast and passes a null result to respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // getResult may be null here; respListData treats a null response or a null list
                // as an empty result.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupCountListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                // A network failure shows the throwable's message and passes null, so the fragment
                // ends paging and, on page 1, shows the no-data view.
                view.respListData(null);
            }
        });
    }

}

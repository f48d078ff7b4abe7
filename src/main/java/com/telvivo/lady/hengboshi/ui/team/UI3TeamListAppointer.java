/*
 * Requests a page of group counts for UI3TeamListFragment and passes the result to its
 * respListData, or null on failure. The call is tracked through retrofitCallAdd and
 * retrofitCallRemove. Every non-cancelled reply first dismisses progress and calls inVisibleAll.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.bean.UI3GroupCountListVO;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3TeamListAppointer extends BaseAppointer<UI3TeamListFragment> {

    public UI3TeamListAppointer(UI3TeamListFragment v) {
        super(v);
    }

    // userId 为 0 时传空字符串
    public void group_count_list(int type, int userId, int pageNum, int pageSize) {
        // All values are sent as strings; type 2, page 1 and size 10 become "2", "1" and "10".
        Map<String, String> map = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),"type","" + type,
                "userId",userId == 0 ? "" : "" + userId,"pageNum","" + pageNum,"pageSize","" + pageSize);
        Call<ApiResponseBody<UI3GroupCountListVO>> call = ServiceUtil3.createService(APIService3.class).group_count_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UI3GroupCountListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UI3GroupCountListVO>> call, Response<ApiResponseBody<UI3GroupCountListVO>> response) {
                // A cancelled call stops here, with no removal and no view update.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx status only toasts the HTTP message; respListData is not called for
                // this reply.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result is passed on without a null check, unlike other_info in
                // UI3TeamDetailAppointer, which stops on a missing result.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UI3GroupCountListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // On failure the views are cleared, the error is shown and the page is ended.
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }

}

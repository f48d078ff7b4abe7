/*
 * Requests one page of group members that match a username for TeamSearchFragment, and hands the
 * result or the failure back to it. The call is registered with the fragment before it is queued
 * and removed when it completes; a canceled call leaves the fragment untouched. On both reply
 * paths the progress and state views are cleared before respListData runs.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupCountListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamSearchAppointer extends BaseAppointer<TeamSearchFragment> {
    public TeamSearchAppointer(TeamSearchFragment activity) {
        super(activity);
    }

    public void group_count_list(String username, int page,int size) {
        // Every value is sent as a string: the token, the search name, a fixed type of 1, and the
        // page number and size. For example, page 2 of size 10 gives pageNum "2" and pageSize
        // "10".
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"username",username,"type","1","pageNum",page+"","pageSize",size+"");
        Call<ApiResponseBody<GroupCountListVO>> homeList = ServiceUtil.createService(APIService.class).group_count_list(paramsOf);
        // Registered with the fragment before enqueue, and removed again on either reply path.
        view.retrofitCallAdd(homeList);
        homeList.enqueue(new Callback<ApiResponseBody<GroupCountListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupCountListVO>> call, Response<ApiResponseBody<GroupCountListVO>> response) {
                // A canceled call returns before any view update or call removal.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-2xx reply the HTTP message is shown and respListData gets null, so the
                // paging state ends and the list stays as it was.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                // The body's result goes straight to respListData, where a null result only ends
                // the paging state.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupCountListVO>> call, Throwable t) {
                // A network failure clears the progress UI, shows the message and ends the page.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }
}

/*
 * Sends two network requests for MineTeamFragment, each registered with the view while in flight
 * and unregistered in its callback. group_count_total fetches team totals for a type, optionally
 * for another user, and passes the type back with the result. The fragment uses that type to drop
 * replies for a tab that is no longer selected. del_address asks the server to delete an address
 * by id and only reports errors. In both, canceled calls return before touching the view.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupCountTotalVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineTeamAppointer extends BaseAppointer<MineTeamFragment> {
    public MineTeamAppointer(MineTeamFragment view) {
        super(view);
    }

    public void group_count_total(int type,int userId) {
        // A userId of 0 is sent as an empty string, meaning no other user was given; for example,
        // type 1 with userId 0 sends type "1" and userId "".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"type",type+"",
                "userId",userId==0?"":userId+"");
        Call<ApiResponseBody<GroupCountTotalVO>> call = ServiceUtil.createService(APIService.class).group_count_total(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupCountTotalVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupCountTotalVO>> call, Response<ApiResponseBody<GroupCountTotalVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs before the success check, on both the success and error paths.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The request's type is returned alongside the result so the fragment can compare
                // it with the page currently shown.
                view.respGroupCountTotal(type,response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupCountTotalVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only network failures call visibleNoData; an HTTP error response shows just a
                // toast.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }



    public void del_address(int position,int addressId) {
        // Unlike group_count_total, this method starts the progress indicator itself.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"addressId",addressId+"");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(params);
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
                // A successful reply does nothing beyond hiding progress and calling inVisibleAll.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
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

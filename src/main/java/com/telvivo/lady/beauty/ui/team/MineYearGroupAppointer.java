/*
 * Sends token-authenticated requests built from APIService through ServiceUtil and reports the
 * outcome back to MineYearGroupFragment. Each request is registered with the fragment by
 * retrofitCallAdd before enqueue and removed by retrofitCallRemove when its callback runs.
 * Callbacks of a cancelled call return before touching the view. Otherwise they dismiss the
 * progress, hide all state views and then either toast an error or hand the unwrapped result on.
 * year_my feeds respYearMine, while del_address only reports errors.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.YearMyVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineYearGroupAppointer extends BaseAppointer<MineYearGroupFragment> {

    public MineYearGroupAppointer(MineYearGroupFragment view) {
        super(view);
    }

    /**年终奖*/
    public void year_my() {
        // The request map carries only the token of the signed-in account, and no progress
        // indicator is shown before enqueueing.
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<YearMyVO>> call = ServiceUtil.createService(APIService.class).year_my(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<YearMyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<YearMyVO>> call, Response<ApiResponseBody<YearMyVO>> response) {
                // A cancelled call leaves every view untouched and is not passed to
                // retrofitCallRemove.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx HTTP status shows the status message as a toast and skips
                // respYearMine.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Unwraps the payload from the ApiResponseBody envelope; respYearMine itself
                // returns early when the payload or its map is null.
                YearMyVO resp = response.body().getResult();
                view.respYearMine(resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<YearMyVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only the network-failure path shows the no-data view, after inVisibleAll has
                // hidden the others.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**删除地址*/
    public void del_address(final int position, int addressId) {
        // Shows progress first, then posts the token and the addressId as a decimal string; a
        // successful response ends after the shared cleanup with no further call into the view.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
                , "addressId", "" + addressId
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(map);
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

            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Transport failures surface the throwable's message as a toast, without the
                // no-data view that year_my shows.
                view.showToast(t.getMessage());
            }
        });
    }



}

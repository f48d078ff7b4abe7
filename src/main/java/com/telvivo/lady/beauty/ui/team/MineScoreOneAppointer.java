/*
 * Runs the two score requests for MineScoreOneFragment over Retrofit and hands the results back to
 * it. Each request sends the stored login token and registers its Call with the fragment before
 * enqueueing. It unregisters the call when a reply or failure arrives, then hides the progress
 * indicator. A callback for a cancelled call returns at once and touches nothing.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MyInnerScoreVO;
import com.telvivo.lady.beauty.model.bean.MygroupTotalSaleVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineScoreOneAppointer extends BaseAppointer<MineScoreOneFragment> {

    public MineScoreOneAppointer(MineScoreOneFragment mView) {
        super(mView);
    }

    public void my_inner_score() {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MyInnerScoreVO>> call = ServiceUtil.createService(APIService.class).my_inner_score(map);
        // Registered before enqueue so the fragment tracks the call while it is in flight; each
        // non-cancelled callback path removes it again.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MyInnerScoreVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MyInnerScoreVO>> call, Response<ApiResponseBody<MyInnerScoreVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An HTTP error shows the response's status message; only a successful body
                // reaches the fragment.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MyInnerScoreVO mCheckVO = response.body().getResult();
                // A missing result is dropped silently, leaving the fragment's display as it was.
                if (mCheckVO == null) return;

                view.respMyInnerScore(mCheckVO.map);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MyInnerScoreVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }


    public void my_group_total_sale(String id) {
        // Same pattern as above, with the group id added next to the token.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", id);
        Call<ApiResponseBody<MygroupTotalSaleVO>> call = ServiceUtil.createService(APIService.class).my_group_total_sale(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MygroupTotalSaleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MygroupTotalSaleVO>> call, Response<ApiResponseBody<MygroupTotalSaleVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // The fragment's figures are hidden before the status check, so an error or
                // failure leaves them hidden; a successful result, possibly null, is then passed
                // on.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MygroupTotalSaleVO mygroupTotalSaleVO = response.body().getResult();
                view.respGroupTotalSale(mygroupTotalSaleVO);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MygroupTotalSaleVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Unlike the score request, a failure here shows no toast.
                view.inVisibleAll();
            }
        });
    }
}

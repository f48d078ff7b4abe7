/*
 * Presenter for DistrictAchieveSubListFragment that sends two requests through APIService: a paged
 * performance list and a performance total. Both are keyed by token, user id, role type, code,
 * type and month. Each call is registered with the fragment before it is enqueued. Every callback
 * first returns if the call was cancelled; otherwise it unregisters the call, dismisses progress,
 * calls inVisibleAll and hands the result or an error back to the fragment.
 */
package com.telvivo.lady.beauty.ui.district;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.SsaleCountListVo;
import com.telvivo.lady.beauty.model.bean.SsaleCountTotalVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DistrictAchieveSubListAppointer extends BaseAppointer<DistrictAchieveSubListFragment> {

    public DistrictAchieveSubListAppointer(DistrictAchieveSubListFragment view) {
        super(view);
    }

    /**
     * id is sent as userId. Numbers are turned into strings with +"", so a roleType of 2 arrives
     * as "2.0" and a pageNum of 1 as "1".
     */
    public void s_sale_count_list(int id,float roleType, String code,int type, String month,int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "month", month
                , "code", code
                , "roleType", roleType+""
                , "type", type+""
                    /*1.团队业绩 2.推荐业绩*/
                , "userId", id+""
                , "pageNum", pageNum + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<SsaleCountListVo>> o_task_update_grade = ServiceUtil.createService(APIService.class)
                .s_sale_count_list(params);
        // Registered with the fragment before enqueueing, so the view knows about it while it is
        // in flight; the callbacks remove it again unless the call was cancelled.
        view.retrofitCallAdd(o_task_update_grade);
        o_task_update_grade.enqueue(new Callback<ApiResponseBody<SsaleCountListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SsaleCountListVo>> call, Response<ApiResponseBody<SsaleCountListVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A status outside 200 to 299 only shows the HTTP message, and the list is not
                // updated.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SsaleCountListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // On a network or conversion failure the fragment gets null with no toast, so
                // respListData must handle a null result.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    public void s_sale_count_total(int id,float roleType, String code,int type, String month) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "userId", id+""
                , "roleType", roleType+""
                , "type", type+""
                    /*1.团队业绩 2.推荐业绩*/
                , "code", code
                , "month", month);
        Call<ApiResponseBody<SsaleCountTotalVo>> o_task_update_grade = ServiceUtil.createService(APIService.class)
                .s_sale_count_total(params);
        view.retrofitCallAdd(o_task_update_grade);
        o_task_update_grade.enqueue(new Callback<ApiResponseBody<SsaleCountTotalVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SsaleCountTotalVo>> call, Response<ApiResponseBody<SsaleCountTotalVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // A null result skips respTotalDirect entirely, unlike the list request, which
                // passes its result through as is.
                if (response.body().getResult() == null) return;
                view.respTotalDirect(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SsaleCountTotalVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // Unlike the list request, a failed total shows the exception message and does not
                // call respTotalDirect.
                view.showToast(t.getMessage());
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
}

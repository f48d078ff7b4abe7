/*
 * Requests one page of points records for the current account and hands the result to
 * IntegralListFragment.respData. Any HTTP error or network failure delivers null instead, which
 * tells the fragment to roll back its page counter. Each call is registered with the fragment
 * before it is enqueued and removed when it completes. A cancelled call returns from either
 * callback without touching the view.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.IntegralBean;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description:积分明细列表
 */
public class IntegralListAppointer extends BaseAppointer<IntegralListFragment> {

    public IntegralListAppointer(IntegralListFragment view) {
        super(view);
    }

    /**
     * pageNum is converted to text here, while pageSize is passed through exactly as the caller
     * formatted it. The token is read from the current account on every call.
     */
    public void getList(int pageNum, String pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", "" + pageNum,
                "pageSize", pageSize
        );
        Call<ApiResponseBody<IntegralBean>> call = ServiceUtil.createService(APIService.class).card_score_record_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IntegralBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IntegralBean>> call, Response<ApiResponseBody<IntegralBean>> response) {
                // A cancelled call stops here, so neither the view's call list nor its widgets are
                // touched.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // The loading and state views are hidden before any data is delivered, on the
                // success path and on the HTTP-error path alike.
                view.inVisibleLoading();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Null after the toast lets the fragment stop refreshing and step back a
                    // failed later page.
                    view.respData(null);
                    return;
                }
                view.respData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IntegralBean>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A network failure goes straight to respData(null), with no toast and no progress
                // dismissal.
                view.respData(null);
            }
        });
    }
}

/*
 * Loads data for LearnCenterFragment through two requests that each yield a CardPageBean. index
 * fetches the page content for the current account and delivers it to respData. getList fetches
 * one page of a list and delivers it to respListData. Both register their call with the fragment
 * and remove it on completion, and both skip every view update when the call was cancelled. A
 * network failure in either request ends in respData(null).
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CardPageBean;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LearnCenterAppointer extends BaseAppointer<LearnCenterFragment> {

    public LearnCenterAppointer(LearnCenterFragment view) {
        super(view);
    }

    public void index() {
        // The only parameter sent is the current account's token.
        Map<String, String> hashMap = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<CardPageBean>> call = ServiceUtil.createService(APIService.class).card_page_index(hashMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CardPageBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CardPageBean>> call, Response<ApiResponseBody<CardPageBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // On an HTTP error the request only shows a toast. Unlike getList, it does not
                // call respData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                CardPageBean cardPageBean = response.body().getResult();
                // Any exception thrown while the fragment applies the data is caught here, and the
                // no-data view is shown instead.
                try {
                    view.respData(cardPageBean);
                } catch (Exception e) {
                    view.visibleNoData();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CardPageBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // For a network failure, the toast shows the throwable's message, and then
                // respData receives null.
                view.showToast(t.getMessage());
                view.respData(null);
            }
        });
    }

    public void getList(int pageNum,String pageSize) {
        // pageNum is converted to text, while pageSize is sent as the caller formatted it.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", ""+pageNum,
                "pageSize", pageSize
                );
        Call<ApiResponseBody<CardPageBean>> call = ServiceUtil.createService(APIService.class).select_top_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CardPageBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CardPageBean>> call, Response<ApiResponseBody<CardPageBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // The state views are hidden before the result is handled, on both the error path
                // and the success path.
                view.inVisibleAll();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // An HTTP error in the list request goes to respData(null), not to
                    // respListData.
                    view.respData(null);
                    return;
                }

                // Only a successful list response reaches respListData.
                view.respListData(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<CardPageBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A network failure in the list request calls respData(null) without a toast or
                // progress dismissal.
                view.respData(null);
            }
        });
    }

}

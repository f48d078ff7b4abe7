/*
 * Presenter for UI3PayListFragment that sends two Retrofit requests: a paged list of service fee
 * records and the cancellation of one fee. Each request builds a string parameter map with the
 * account token, registers the call on the view, and enqueues it. Each callback then removes the
 * call, dismisses progress, and passes the outcome to a callback on the view. A call that was
 * cancelled returns early and leaves the view untouched.
 */
package com.telvivo.lady.hengboshi.ui.service;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.hengboshi.model.bean.ServicePayListBean;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3PayListAppointer extends BaseAppointer<UI3PayListFragment> {
    public UI3PayListAppointer(UI3PayListFragment view) {
        super(view);
    }

    /**
     * Every value is sent as a string. The page number and page size come from the fragment, which
     * uses the page number later to decide whether to replace or append rows.
     */
    public void record_list(int userType,int mPageNum,int mPageSize,int status){
        /**
         * 服务收费列表接口
         token
         userType 用户类型
         pageNum 页数
         */
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "userType",userType+"",
                "pageNum",mPageNum+"",
                "pageSize",mPageSize+"",
                "status",status+""
                //status 状态
        );

        Call<ApiResponseBody<ServicePayListBean>> call = ServiceUtil3.createService(APIService3.class).record_list(params);
        // The call is registered before enqueue, and each completion path below removes it again.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServicePayListBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServicePayListBean>> call, Response<ApiResponseBody<ServicePayListBean>> response) {
                // A cancelled call stops here, so nothing on the view is updated.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An HTTP error only shows the response message. Neither respRecordList nor
                // respFail runs on this path.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result may be null; respRecordList treats a null result or a null list as no
                // data.
                view.respRecordList(response.body().getResult());


            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServicePayListBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Network or conversion failures go to respFail, which shows the empty state only
                // on page 1.
                view.respFail();
            }
        });
    }

    /**
     * 	服务取消接口
     *
     * token
     * id 收费id
     */
    public void cancel_service_pay(int id){
        // Only the token and the record id are sent.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id",id+""
        );

        Call<ApiResponseBody<ServicePayListBean>> call = ServiceUtil3.createService(APIService3.class).cancel_service_pay(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ServicePayListBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ServicePayListBean>> call, Response<ApiResponseBody<ServicePayListBean>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the view reloads page 1 of its list.
                view.respCancelRecordList();


            }

            @Override
            public void onFailure(Call<ApiResponseBody<ServicePayListBean>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Failures take the same path as a failed list load.
                view.respFail();
            }
        });
    }
}

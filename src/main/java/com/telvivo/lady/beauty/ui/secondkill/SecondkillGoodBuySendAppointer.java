/*
 * Sends two asynchronous Retrofit requests for the bound fragment view. Each call is registered
 * with retrofitCallAdd and removed in whichever callback runs, unless the call was cancelled.
 * kill_ac_detail loads one record and reports failures by toast. stock_list loads a page of
 * entries filtered by status "1", and on a transport failure it picks an empty-state view from the
 * exception type instead of showing a toast.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RespKillAcDetailVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondkillGoodBuySendAppointer extends BaseAppointer<SecondkillGoodBuySendFragment> {
    public SecondkillGoodBuySendAppointer(SecondkillGoodBuySendFragment fragment) {
        super(fragment);
    }

    /**
     * Shows the loading state before the request. A 2xx result goes to respActDetail, and a
     * non-2xx status or a transport failure ends in a toast.
     */
    public void kill_ac_detail(int acId) {
        view.visibleLoading();
        Map<String,String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"id",""+acId);

        Call<ApiResponseBody<RespKillAcDetailVO>> call = ServiceUtil.createService(APIService.class).kill_ac_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RespKillAcDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RespKillAcDetailVO>> call, Response<ApiResponseBody<RespKillAcDetailVO>> response) {
                if(call.isCanceled()) {
                    //已经取消管理，不在接受回调
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respActDetail(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespKillAcDetailVO>> call, Throwable t) {
                if(call.isCanceled()) {
                    //已经取消管理，不在接受回调
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Shows progress, then requests page pageNo of size pageSize. Both values go as text, so
     * pageNo 1 and pageSize 10 become "1" and "10".
     */
    public void stock_list(int pageNo,int pageSize) {
        view.showProgress();
        Map<String,String> params = Datas.paramsOf("token",AccountUtil.getInstance().getToken()
        ,"status","1"
        ,"pageNum",""+pageNo
        ,"pageSize",""+pageSize);

        Call<ApiResponseBody<StockListVO>> call = ServiceUtil.createService(APIService.class).stock_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<StockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockListVO>> call, Response<ApiResponseBody<StockListVO>> response) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Body is null on a non-2xx response. The list ends paging as on a failure, and a
                // toast follows.
                if(!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }
                // On success the result is handed over as is, with no check of the key in the
                // body.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<StockListVO>> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // respListData(null) runs for every uncancelled failure, before the exception type
                // is checked and whatever it turns out to be.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();

                // A refused connection, an unknown host and a socket timeout all lead to the
                // no-network view, and an ApiException leads to the no-data view. Any other
                // exception calls neither and shows no toast.
                if(t instanceof ConnectException || t instanceof UnknownHostException
                        || t instanceof SocketTimeoutException) {
                    view.visibleNoNetWork();
                }else if(t instanceof ApiException){
                    view.visibleNoData();
                }
            }
        });
    }
}

/*
 * Sends three asynchronous Retrofit requests for the bound fragment view, each built from a
 * parameter map that starts with the account token. Every call is registered with retrofitCallAdd
 * before it is enqueued and removed with retrofitCallRemove when a callback runs, unless the call
 * was cancelled, in which case the callback returns without touching the view. Each callback
 * dismisses progress and hides loading states before passing on a result or a toast, and
 * ac_buy_good also branches on the key in the response body to pick one of four view handlers.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.RespKillAcDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondkillGoodBuyAppointer extends BaseAppointer<SecondkillGoodBuyFragment> {
    public SecondkillGoodBuyAppointer(SecondkillGoodBuyFragment view) {
        super(view);
    }

    /**
     * Shows the loading state, then fetches the record for acId. A 2xx response passes its result
     * to respActDetail, while a non-2xx status or a transport failure only shows a toast with the
     * status or exception message.
     */
    public void kill_ac_detail(int acId) {
        view.visibleLoading();
        // Keys and values alternate in the argument list, and the id goes as text, so acId 15 is
        // sent as "15".
        Map<String,String> params = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),"id",""+acId);

        Call<ApiResponseBody<RespKillAcDetailVO>> call = ServiceUtil.createService(APIService.class).kill_ac_detail(params);
        // The call stays registered with the view while in flight, and every callback path that is
        // not cancelled removes it again.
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

                // Retrofit leaves the body null for a non-2xx status, so this return has to come
                // before any getResult call.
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
     * Loads one page of goods. Unlike the other two requests, it shows no progress or loading
     * state itself, though its callbacks still call dismissProgress and inVisibleAll.
     */
    public void group_good_list(int pageNo,int pageSize) {
        // special_type is "2" only when F.isSingleRole returns true for the user's roleType. The
        // page values go as text, so pageNo 3 and pageSize 20 become "3" and "20".
        Map<String,String> params = Datas.paramsOf("token",AccountUtil.getInstance().getToken()
                ,"special_type",F.isSingleRole(AccountUtil.getInstance().getUserInfo().roleType)?"2":""
                ,"noVip","1"
                ,"good_type","0"
                ,"pageNum",""+pageNo
                ,"pageSize",""+pageSize);
        Call<ApiResponseBody<GroupGoodListVO>> call = ServiceUtil.createService(APIService.class).group_good_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupGoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupGoodListVO>> call, Response<ApiResponseBody<GroupGoodListVO>> response) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();

                if(!response.isSuccessful()) {
                    // respListData gets null here as well as a real result, so it must accept
                    // both.
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListVO>> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A transport failure hands null to respListData, as a non-2xx response does.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Shows progress and submits a purchase: acId goes as "acId", goodId under the key "isSp", and
     * buyCounts unchanged as "goods".
     */
    public void ac_buy_good(int acId, int goodId, String buyCounts) {
        view.showProgress();
        Map<String,String> params = Datas.paramsOf("token",AccountUtil.getInstance().getToken()
                ,"acId",""+acId
                ,"isSp",""+goodId
                ,"goods",buyCounts
                );
        Call<ApiResponseBody<OrderSettleVO>> call = ServiceUtil.createService(APIService.class).ac_buy_good(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Only a 2xx body reaches this dispatch. Key 9100 passes result.list to
                // showStoreNotFull, 2981 passes the body message to showUpdateDialog, 2982 goes to
                // the limit list, and any other key treats the result as a settled order.
                if(response.body().getKey() == 9100) {
                    view.showStoreNotFull(response.body().getResult().list);
                }else if(response.body().getKey() == 2981) {
                    view.showUpdateDialog(response.body().getMessage());
                }else if(response.body().getKey() == 2982) {
                    //2982 直接在列表显示限购
                    List<OrderSettleVO.LimitBean> limitBeen = response.body().getResult().map.limitList;
                    // With a null or empty limitList nothing more is shown, so a 2982 reply with
                    // no limits ends with progress dismissed and no message.
                    if(limitBeen != null && limitBeen.size()>0) {
                        view.respLimitList(limitBeen);
                    }
                }else{
                    view.respSettleCartOrder(response.body().getResult());
                }
            }
            @Override
            public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
                if(call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

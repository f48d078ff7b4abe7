/*
 * Presenter for the supply-shop stock fragment that sends four token-bearing requests through
 * ServiceUtil3 and hands results back to the fragment held as view. Each request builds a
 * parameter map with the account token and registers its Call with the view through
 * retrofitCallAdd before enqueueing it. Each callback first drops cancelled calls, then
 * unregisters the call, dismisses progress and clears the state views before forwarding data, null
 * or a message. do_back_order alone checks a local minimum before sending, and it routes success
 * bodies by their key.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.DobackOrderVO;
import com.telvivo.lady.beauty.model.bean.GoodStockListVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.ConnectException;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3SupplyShopStockAppointer extends BaseAppointer<UI3SupplyShopStockFragment> {
    private int noVip =2;

    public UI3SupplyShopStockAppointer(UI3SupplyShopStockFragment view) {
        super(view);
    }

    /**
     * Loads the stock list; both an HTTP error and a transport failure call respListData(null), so
     * the fragment gets exactly one respListData per finished request. This method never calls
     * showProgress itself, though its callbacks dismiss it.
     */
    public void good_stock_list(){
        Map<String,String> params= Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"noVip","1");
        Call<ApiResponseBody<GoodStockListVO>> call= ServiceUtil3.createService(APIService.class).good_stock_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodStockListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodStockListVO>> call, Response<ApiResponseBody<GoodStockListVO>> response) {
                // Returning before retrofitCallRemove and any view call means a cancelled request
                // leaves the view untouched.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response shows the HTTP status message as a toast and is reported as
                // null data rather than read from the body.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                GoodStockListVO userGoodStockListVO = response.body().getResult();
                view.respListData(userGoodStockListVO);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodStockListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * free is sent as its decimal text under hasFree, so free = 1 sends "1".
     */
    public void get_all_wait_back(int free){
        Map<String,String>  params=Datas.paramsOf("token",AccountUtil.getInstance().getToken(),"hasFree",free+"");
        Call<ApiResponseBody<OrderListVO>>  call= ServiceUtil3.createService(APIService.class).get_all_wait_back(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderListVO>> call, Response<ApiResponseBody<OrderListVO>> response) {
                if(call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    view.respBackOrderList(null);
                    return;
                }
                view.respBackOrderList(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderListVO>> call, Throwable t) {
                if(call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.respBackOrderList(null);
                // Only a connection failure shows the no-network view, and visibleNoData below
                // every other failure.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                } else {
                }

                if (!(t instanceof ConnectException)) view.visibleNoData();
                // The toast shows for every failure, on top of whichever state view was made
                // visible above.
                view.showToast(t.getMessage());

            }
        });
    }
    /**
     * Places a restock order only after a local check against lowMoney from the cached user info.
     * For example, with lowMoney 200 and totalMoney 199.99 the toast appears and no request is
     * made.
     */
    public void do_back_order(String ids,String goods,double price,double totalMoney){
        double lowMoney=  AccountUtil.getInstance().getUserInfoHeng().lowMoney;
        if(totalMoney<lowMoney){
            view.showToast("补货单的价格不能低于"+ lowMoney+"元");
            return;
        }
        // Progress is shown only after the minimum check passes, so the early return leaves no
        // spinner to dismiss.
        view.showProgress();
        // Locale.US keeps a dot decimal separator whatever the device locale, and %.2f rounds to
        // two places: 1234.5 is sent as "1234.50".
        Map<String,String>  params=Datas.paramsOf("token",AccountUtil.getInstance().getToken(),
                "totalM",String.format(Locale.US,"%.2f",totalMoney),
                "acId", ActKillGoodUtil.getActKillId(),
                "ids",ids,"goods",goods);
        Call<ApiResponseBody<DobackOrderVO>>  call=ServiceUtil3.createService(APIService.class).do_back_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DobackOrderVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DobackOrderVO>> call, Response<ApiResponseBody<DobackOrderVO>> response) {
                if(call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                DobackOrderVO result = response.body().getResult();
                // An HTTP success is routed by the body key. 9100 passes the result list to
                // showStoreNotFull. 2981 shows a toast built from the server's lowMoney and price.
                // 2982 shows the limit list only if it is non-empty, and any other key goes to
                // respDobackOrder.
                if(response.body().getKey()==9100){
                   view.showStoreNotFull( response.body().getResult().list);
                }else if(response.body().getKey()==2981){
                    view.showToast("补货单的价格不能低于"+result.map.lowMoney+"元，当前商品补货实付价为"+result.map.price+"元");
                }else if(response.body().getKey()==2982){
                    List<DobackOrderVO.LimitBean> limitBeans = result.map.limitList;
                    // An empty or null limitList under key 2982 is treated the same as a plain
                    // success.
                    if(limitBeans!=null&&limitBeans.size()>0){
                        view.respLimitList(limitBeans);
                    }else{
                        view.respDobackOrder(result);
                    }
                }else{
                    view.respDobackOrder(result);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DobackOrderVO>> call, Throwable t) {
                if(call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // ApiException codes 2986 and 3986 both open the alert dialog with the exception
                // message. Any other ApiException, and every other throwable, only shows a toast.
                if (t instanceof ApiException) {
                    if(((ApiException)t).getErrorCode()==2986){
                        view.showAlertDialogWithFinish( t.getMessage());
                    }else
                    if(((ApiException)t).getErrorCode()==3986){
                        view.showAlertDialogWithFinish( t.getMessage());
                    }else {
                        view.showToast(t.getMessage());
                    }
                } else {
                    view.showToast(t.getMessage());

                }


            }
        });
    }

    /**
     * Frees the orders listed in ids. The callback may be null and is invoked only on an HTTP
     * success, always with an empty string. Errors and failures reach the user only as a toast.
     */
    public void free_back_order(String ids, OnResponseCallback callback){
        view.showProgress();
        Map<String,String>  params=Datas.paramsOf("token",AccountUtil.getInstance().getToken(),
                "ids",ids);
        // The raw ApiResponseBody type is used because success is judged from the HTTP status
        // alone and no result is read.
        Call<ApiResponseBody>  call=ServiceUtil3.createService(APIService.class).free_back_order(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if(call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                if(callback!=null){
                    callback.onResponse("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // The same cancellation guard applies here, so a cancelled free request neither
                // shows a toast nor invokes the callback.
                if(call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Calls the backend for the fragment it is bound to. One request loads a page of goods waiting for
 * restock. The other sends the checked goods as a restock order. Each request shows progress,
 * registers its Call with the view and runs asynchronously. When it finishes, a cancelled call
 * returns at once. Otherwise the callback unregisters the call, dismisses progress and hides the
 * status layouts, then hands the result to the fragment or shows a toast.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.SupportGoodVO;
import com.telvivo.lady.beauty.model.bean.WaitGoodListRespVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupportOrderAppointer extends BaseAppointer<SupportOrderFragment> {
    public SupportOrderAppointer(SupportOrderFragment view) {
        super(view);
    }

    /**
     * 等待补货商品列表
     */
    public void wait_good_list(int pageNumber, int number) {
        // Progress is shown before the call is built, so every exit path of both callbacks must
        // dismiss it, except the cancelled path, which returns first.
        view.showProgress();
        // The status value is always "1", and the page numbers are sent as decimal strings, for
        // example page 2 and size 10 become "2" and "10".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "status", "1",
                "pageNum", pageNumber + "",
                "pageSize", number + ""
        );
        Call<ApiResponseBody<WaitGoodListRespVO>> call = ServiceUtil.createService(APIService.class).wait_good_list(params);
        // The call is registered with the view here, and both callbacks unregister it once they
        // know it was not cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<WaitGoodListRespVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<WaitGoodListRespVO>> call, Response<ApiResponseBody<WaitGoodListRespVO>> response) {
                // A cancelled call returns before touching the view, so no progress, toast or list
                // update follows a cancellation.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // A non-2xx HTTP status shows the status message and returns without calling
                // respListData, so the list keeps its previous rows.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<WaitGoodListRespVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Passing null makes the fragment clear the list, show the empty layout and stop
                // load-more.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                // A ConnectException shows the no-network layout and an ApiException shows the
                // no-data layout. Any other throwable leaves both hidden after inVisibleAll.
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.visibleNoData();
                }
            }
        });
    }

    /**
     * Sends the goods JSON built by the fragment's submitOrder. Only a response whose key matches
     * neither special value reaches respSupportGoods.
     */
    public void support_goods(
            String goods,
            final float moneyOrder) {
        // The minimum order amount is read before the request and captured as final, so the toast
        // in the callback can quote it.
        final double lowMoney = AccountUtil.getInstance().getUserInfo().lowMoney;
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "goods", goods
        );
        Call<ApiResponseBody<SupportGoodVO>> call = ServiceUtil.createService(APIService.class).support_goods(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SupportGoodVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SupportGoodVO>> call, Response<ApiResponseBody<SupportGoodVO>> response) {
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
                // The result is taken before the key checks because the price message below reads
                // its map.price.
                SupportGoodVO respjoinVo = response.body().getResult();
                // A key of 9100 ends the flow silently, with no toast and no payment screen.
                if (response.body().getKey() == 9100) {
                    return;
                }
                // A key of 2981 shows the minimum-price message, built from lowMoney and the
                // returned price, instead of opening payment.
                if (response.body().getKey() == 2981) {
                    view.showToast("补货单的价格不能低于" + lowMoney + "元，当前商品补货实付价为" + respjoinVo.map.price + "元");
                    return;
                }
                view.respSupportGoods(respjoinVo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SupportGoodVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (t instanceof ApiException) {
                    ApiException apiException = (ApiException) t;
                    // An ApiException with error code 2986 or 3986 is swallowed. Any other
                    // ApiException, and every other throwable, shows its message.
                    if (apiException.getErrorCode() == 2986 || apiException.getErrorCode() == 3986) {
                        // these error codes show no toast
                    } else {
                        view.showToast(t.getMessage());
                    }
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }

}

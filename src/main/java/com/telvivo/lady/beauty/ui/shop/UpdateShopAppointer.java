/*
 * Sends three Retrofit requests for UpdateShopFragment: submitting goods to buy, fetching role
 * info, and loading one cart page. Each method shows a loading state, builds token-bearing
 * parameters, registers the call with retrofitCallAdd and enqueues it. Each callback returns at
 * once if the call was canceled. Otherwise it removes the call, dismisses progress, hides the
 * state views and routes the result or error to a view method.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;

import java.net.ConnectException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateShopAppointer extends BaseAppointer<UpdateShopFragment> {
    public UpdateShopAppointer(UpdateShopFragment view) {
        super(view);
    }

    /**
     * goodDatas is sent as the goods parameter unchanged. roleType is a string parsed to a float
     * to decide whether an activity id is sent.
     */
    public void up_buy_good(String roleType,String goodDatas, double goodProPriceDatas) {
        view.showProgress();

        float roleTypeInt= DateUtil.isFloat(roleType).floatValue();
        // acId is null when hasNoBuyRole holds for the parsed role, and the current activity-kill
        // id otherwise.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "acId",ActKillGoodUtil.hasNoBuyRole(roleTypeInt)?null: ActKillGoodUtil.getActKillId(),
                "goods",goodDatas
        );

        APIService service = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody<OrderSettleVO>> call = service.up_buy_good(params);
        // Registering the call lets the view cancel it; canceled calls then skip every view update
        // below.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // A non-2xx HTTP status shows the HTTP message and stops; body() is read only
                // after this check.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // Key 9100 passes the result's list to showStoreNotFull, and key 2981 shows the
                // server message in an update dialog. Any other key is treated as a settled order.
                if (response.body().getKey() == 9100) {
                    view.showStoreNotFull(response.body().getResult().list);
                } else if(response.body().getKey() == 2981){
                    view.showUpdateDialog(response.body().getMessage());
                } else {
                    view.respSettleCartOrder(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

    public void get_role_info() {
        // This request uses visibleLoading rather than showProgress, yet its callbacks still call
        // dismissProgress and inVisibleAll.
        view.visibleLoading();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
        );

        APIService service = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody<GetRoleInfoVO>> call = service.get_role_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, Response<ApiResponseBody<GetRoleInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The role info result goes to the view even when it is null.
                view.respRoleInfo(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a network failure the no-data view is shown along with the error toast.
                view.visibleNoData();

                view.showToast(t.getMessage());
            }
        });
    }

    public void cart_list(int pageNum,int pageSize) {
        view.showProgress();
        // Paging numbers are sent as strings, e.g. page 2 of size 10 becomes pageNum "2" and
        // pageSize "10"; noVip is always "1".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "noVip", "1",
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );

        APIService service = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody<CartListVO>> call = service.cart_list(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CartListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CartListVO>> call, Response<ApiResponseBody<CartListVO>> response) {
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
                view.respCartList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CartListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Every failure first passes null to respCartList so the view can end its loading
                // state. A ConnectException then shows the no-network view, and an ApiException
                // passes null a second time.
                view.respCartList(null);
                view.dismissProgress();
                view.inVisibleAll();
                if (t instanceof ConnectException) {
                    view.visibleNoNetWork();
                } else if (t instanceof ApiException) {
                    view.respCartList(null);
                }
            }
        });
    }

}

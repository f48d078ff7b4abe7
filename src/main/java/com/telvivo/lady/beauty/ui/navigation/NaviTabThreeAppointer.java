/*
 * Requests the shop-center data for the current token and returns it to NaviTabThreeFragment
 * through respShopCenter. The call is registered with the fragment so that it can be cancelled. A
 * cancelled call changes nothing in the UI.
 */
package com.telvivo.lady.beauty.ui.navigation;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.ShopCenterVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviTabThreeAppointer extends BaseAppointer<NaviTabThreeFragment> {

    public NaviTabThreeAppointer(NaviTabThreeFragment view) {
        super(view);
    }

    public void shop_center() {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<ShopCenterVO>> call = ServiceUtil.createService(APIService.class).shop_center(map);
        // The call is registered with the fragment before it is queued and removed again when it
        // completes.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopCenterVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopCenterVO>> call, Response<ApiResponseBody<ShopCenterVO>> response) {
                // A cancelled call returns before any view method runs, so it does not touch the
                // fragment at all.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response only shows its HTTP message, and respShopCenter is not
                // called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respShopCenter(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopCenterVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On failure the fragment receives null first, then the error message as a toast.
                view.respShopCenter(null);
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Loads the sub-packages of one order and the logistics detail of one sub-package through
 * Retrofit, for the package info fragment. Both requests follow the same steps. The call is
 * registered with the view before it is queued. A cancelled call is ignored in both callbacks.
 * Otherwise the call is unregistered, the progress is dismissed and views are hidden before any
 * data or toast is handled. The order request hands the sub-package list to the optional callback
 * and then to the fragment's respListData. The logistics request hands the sorted WayDetailVO only
 * to its callback.
 */
package com.telvivo.lady.hengboshi.ui.order;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.model.bean.OrderDetailVO;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3PackageInfoAppointer extends BaseAppointer<UI3PackageInfoFragment> {

    public UI3PackageInfoAppointer(UI3PackageInfoFragment view) {
        super(view);
    }

    /**
     * Sends the token and the id as strings (id 42 becomes "42"). The fragment always passes a
     * null callback here, so in practice the list reaches it only through respListData.
     */
    public void order_detail(int id, final OnResponseCallback callback) {
        LogUtil.LogD("UI-TEST", "good_order_detail");
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", id + "");
        final Call<ApiResponseBody<OrderDetailVO>> call = ServiceUtil.createService(APIService.class).good_order_detail(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderDetailVO>> call, Response<ApiResponseBody<OrderDetailVO>> response) {
                // A cancelled call returns before retrofitCallRemove or any view update, so a
                // cancelled request leaves the screen untouched.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();

                // A non-2xx reply shows the HTTP status message as a toast and delivers no list,
                // so the adapter keeps its previous rows.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                OrderDetailVO vo = response.body().getResult();
                // A null result or a null map stops here without a toast, and neither the callback
                // nor respListData runs.
                if (vo == null) {
                    return;
                }

                if (vo.map == null) {
                    return;
                }
                if (callback != null) {
                    // The sub-package list is passed as the single vararg argument, before the
                    // fragment's own list is refreshed.
                    callback.onResponse(vo.map.subPackage);
                }
                view.respListData(vo.map.subPackage);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderDetailVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // Unlike a non-2xx reply, a transport failure also shows the no-data placeholder
                // before the toast.
                view.visibleNoData();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Fetches the logistics detail for one sub-package. The result is sorted by sortListUp before
     * the callback sees it. The call is passed to retrofitCallAdd, and a cancelled call returns
     * before touching the view.
     */
    public void sub_package_way_detail(int subPackageId, final OnResponseCallback callback) {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "subPackageId", subPackageId + "");
        Call<ApiResponseBody<WayDetailVO>> call = ServiceUtil.createService(APIService.class).sub_package_way_detail(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<WayDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<WayDetailVO>> call, Response<ApiResponseBody<WayDetailVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // With a null result, only the progress and visibility changes above take effect;
                // the callback is not called.
                WayDetailVO vo = response.body().getResult();
                if (vo == null) {
                    return;
                }
                vo.sortListUp();
                // The view itself never receives this result, so with a null callback the fetched
                // detail is dropped.
                if(callback != null){
                    callback.onResponse(vo);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<WayDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

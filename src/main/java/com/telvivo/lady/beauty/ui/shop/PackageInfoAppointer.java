/*
 * Fetches order package data for PackageInfoFragment over Retrofit and returns the results to it.
 * order_detail requests one order's detail by id. It passes the order's sub-package list first to
 * an optional callback and then to the fragment's respListData. sub_package_way_detail requests
 * the shipping detail of one sub-package, runs sortListUp on it and hands it only to the callback.
 * Each request carries the account token and is registered with the fragment before it is
 * enqueued. It is removed again in either callback, unless the call was cancelled, in which case
 * the callback returns without touching the view.
 */
package com.telvivo.lady.beauty.ui.shop;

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

public class PackageInfoAppointer extends BaseAppointer<PackageInfoFragment> {

    public PackageInfoAppointer(PackageInfoFragment view) {
        super(view);
    }

    /**
     * On success, and only when both the result and its map are non-null, map.subPackage goes to
     * the callback first (if one is given) and then to respListData. A null result or map returns
     * quietly, and the list keeps whatever it showed before.
     */
    public void order_detail(int id, final OnResponseCallback callback) {

        LogUtil.LogD("UI-TEST", "good_order_detail");
        // The parameters are given as key, value pairs, and the id is sent as its decimal text, so
        // 42 becomes "42".
        Map<String, String> stringStringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id + "");
        Call<ApiResponseBody<OrderDetailVO>> listCall = ServiceUtil.createService(APIService.class).good_order_detail(stringStringMap);
        // The call is registered with the fragment before enqueue, and the callbacks remove it
        // once it finishes.
        view.retrofitCallAdd(listCall);
        listCall.enqueue(new Callback<ApiResponseBody<OrderDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderDetailVO>> call, Response<ApiResponseBody<OrderDetailVO>> response) {
                // A cancelled call stops here, so the view is not updated and the call is not
                // removed.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // An HTTP error only shows the status message as a toast. Neither the callback nor
                // respListData runs.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                OrderDetailVO orderDetail = response.body().getResult();
                if (orderDetail == null) return;
                if (orderDetail.map == null) return;
                if (callback != null) {
                    callback.onResponse(orderDetail.map.subPackage);
                }
                view.respListData(orderDetail.map.subPackage);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // A network failure switches to the no-data layout, whereas an HTTP error leaves
                // the layout as it was.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * The sub-package id is sent as "subPackageId". Unlike order_detail, this method never calls
     * respListData, so the result reaches the caller only through the callback.
     */
    public void sub_package_way_detail(int id, final OnResponseCallback callback) {
        Map<String, String> stringStringMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "subPackageId", id + "");
        Call<ApiResponseBody<WayDetailVO>> call = ServiceUtil.createService(APIService.class).sub_package_way_detail(stringStringMap);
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
                WayDetailVO result = response.body().getResult();
                // An empty result shows nothing and skips the callback, so no detail screen is
                // opened.
                if (result == null) {
                    return;
                }
                // sortListUp runs before the callback, so the receiver gets the result after that
                // call.
                result.sortListUp();
                if (callback != null) {
                    callback.onResponse(result);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<WayDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A failure only shows a toast. The fragment's layout is not switched to no-data
                // here.
                view.showToast(t.getMessage());
            }
        });
    }
}

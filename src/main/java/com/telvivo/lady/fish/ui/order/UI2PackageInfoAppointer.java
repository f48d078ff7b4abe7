/*
 * Sends the package-detail and sub-package route requests for UI2PackageInfoFragment through
 * Retrofit and routes the results back to it. Each call is registered with the fragment through
 * retrofitCallAdd before it is enqueued, and removed in its callback. Canceled calls return before
 * touching the view. On a response, progress and content views are hidden first; an HTTP error
 * shows its message as a toast, and a null result ends quietly. Results go to the optional
 * OnResponseCallback, and package details also reach respListData.
 */
package com.telvivo.lady.fish.ui.order;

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

public class UI2PackageInfoAppointer extends BaseAppointer<UI2PackageInfoFragment> {

    public UI2PackageInfoAppointer(UI2PackageInfoFragment view) {
        super(view);
    }

    public void order_detail(int id, final OnResponseCallback onResponseCallback) {
        LogUtil.LogD("UI-TEST", "good_order_detail");
        // Request parameters are the account token and the id as a string.
        Map<String, String> requestData = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );

        APIService service = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody<OrderDetailVO>> call = service.good_order_detail(requestData);
        // Tracked by the fragment; each callback removes it unless the call was canceled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderDetailVO>> call, Response<ApiResponseBody<OrderDetailVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // Only the HTTP status is checked here; the body's result is read afterward.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                OrderDetailVO resultEntity = response.body().getResult();
                // A missing result or map stops here with no callback and nothing passed to the
                // view.
                if (resultEntity == null) {
                    return;
                }
                if (resultEntity.map == null){
                    return;
                }
                // The callback and respListData both receive map.subPackage, the callback first.
                if (onResponseCallback != null) {
                    onResponseCallback.onResponse(resultEntity.map.subPackage);
                }

                view.respListData(resultEntity.map.subPackage);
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
                // A failure also shows the no-data state before the error message is toasted.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 获取包裹详情-子包裹路程详情
     *
     */
    public void sub_package_way_detail(int subPackageId, final OnResponseCallback onResponseCallback) {
        // Request parameters are the account token and the sub-package id as a string.
        Map<String, String> requestData = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "subPackageId", subPackageId + ""
        );

        Call<ApiResponseBody<WayDetailVO>> call = ServiceUtil.createService(APIService.class).sub_package_way_detail(requestData);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<WayDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<WayDetailVO>> call, Response<ApiResponseBody<WayDetailVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                WayDetailVO resultEntity = response.body().getResult();
                if (resultEntity == null) {
                    return;
                }
                // The route list is sorted in place before the callback sees it; this method never
                // calls respListData.
                resultEntity.sortListUp();
                if (onResponseCallback != null) {
                    onResponseCallback.onResponse(resultEntity);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<WayDetailVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                // Unlike order_detail, a failure here does not show the no-data state.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Sends the two network requests behind the shop application form and reports each result to the
 * fragment it holds as view. Each request shows progress, registers the Retrofit call with the
 * view, then enqueues it. The callbacks return at once if the call was cancelled; otherwise they
 * unregister the call and dismiss progress before acting on the result. shop_type_list feeds the
 * type picker through respShopTypeList. shop_apply sends the filled ShopTypeReq and hands the
 * result to respShopApply, and it routes failures with error code 8722 to an alert dialog instead
 * of a toast.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.req.ShopTypeReq;
import com.telvivo.lady.fish.model.resp.ShopApplyVo;
import com.telvivo.lady.fish.model.resp.ShopTypeListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopOpenupAppointer extends BaseAppointer<ShopOpenupFragment> {
    
    public ShopOpenupAppointer(ShopOpenupFragment fragment) {
        super(fragment);
    }
    
    public void shop_type_list() {
        view.showProgress();
        // The logged-in account's token is the only parameter.
        Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        APIService apiService = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody<ShopTypeListVo>> call = apiService.shop_type_list(paramsMap);
        // The call is registered before it is enqueued, and each callback unregisters it unless
        // the call was cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopTypeListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopTypeListVo>> call, Response<ApiResponseBody<ShopTypeListVo>> response) {
                // A cancelled call returns before touching the view, so its registration and the
                // progress indicator are not cleared here.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx HTTP status shows the status message, and the body is read only after
                // this check passes.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ShopTypeListVo rb = response.body().getResult();
                
                // Only the list field goes to the fragment, which ignores a null list.
                view.respShopTypeList(rb.list);
            }
            
            @Override
            public void onFailure(Call<ApiResponseBody<ShopTypeListVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
    
    public void shop_apply(ShopTypeReq req) {
        view.showProgress();
        // Keys and values alternate. A fromId of 0 is sent as an empty string rather than "0",
        // while shop_type_id is always sent as its number, so 3 becomes "3".
        Map<String, String> paramsMap = Datas.paramsOf(
            "shop_type_id", req.shop_type_id + "",
            "fromId", (req.fromId == 0 ? "" : req.fromId + ""),
            "shop_name", req.shop_name,
            "link_phone", req.link_phone,
            "username", req.username,
            "province", req.province,
            "city", req.city,
            "district", req.district,
            "address_detail", req.address_detail,
            "get_province", req.get_province,
            "get_city", req.get_city,
            "get_district", req.get_district,
            "get_address_detail", req.get_address_detail,
            "token", AccountUtil.getInstance().getToken());
        APIService apiService = ServiceUtil.createService(APIService.class);
        Call<ApiResponseBody<ShopApplyVo>> call = apiService.shop_apply(paramsMap);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopApplyVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopApplyVo>> call, Response<ApiResponseBody<ShopApplyVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on every outcome that is not cancelled, whether it succeeds or
                // fails with an HTTP error, and it runs before the status check.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ShopApplyVo rb = response.body().getResult();
                
                view.respShopApply(rb);
            }
            
            @Override
            public void onFailure(Call<ApiResponseBody<ShopApplyVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // The throwable is converted to an ApiException so that its error code can pick
                // the display: 8722 opens the fragment's modal alert, and any other code shows a
                // toast.
                ApiException apiEx = ExceptionHandle.handleException(t);
                if (apiEx.getErrorCode() == 8722) {
                    view.showErrorAlert(apiEx.getMessage());
                } else {
                    view.showToast(apiEx.getMessage());
                }
            }
        });
    }
    
}

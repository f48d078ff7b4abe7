/*
 * Presenter for the shop-opening form: it runs the two network calls the form needs and hands the
 * results back to the fragment it was built with. Each call shows progress, builds a parameter map
 * that carries the stored token, registers the Retrofit call with the view and enqueues it. Both
 * callbacks return early for a cancelled call. Otherwise they unregister the call and dismiss
 * progress, then deliver either the result or an error message. shop_type_list feeds the type
 * picker, and shop_apply submits a filled ShopTypeReq whose success response goes to
 * respShopApply.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiException;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ExceptionHandle;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.req.ShopTypeReq;
import com.telvivo.lady.fish.model.resp.ShopApplyVo;
import com.telvivo.lady.fish.model.resp.ShopTypeListVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2ShopOpenupAppointer extends BaseAppointer<UI2ShopOpenupFragment> {

    public UI2ShopOpenupAppointer(UI2ShopOpenupFragment _view) {
        super(_view);
    }


    /**
     * Fetches the shop types for the logged-in account. The result's list goes to
     * respShopTypeList, which opens the picker and does nothing for a null list.
     */
    public void shop_type_list() {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<ShopTypeListVo>> call = ServiceUtil2.createService(APIService2.class).shop_type_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopTypeListVo>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<ShopTypeListVo>> call, Response<ApiResponseBody<ShopTypeListVo>> response) {
                // Cancelled calls are ignored, so neither the tracked-call list nor the UI is
                // touched for them.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An HTTP error status shows the response's status message. The success path reads
                // body().getResult().list directly, so the body and its result must be non-null
                // here.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ShopTypeListVo e = response.body().getResult();
                view.respShopTypeList(e.list);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopTypeListVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Sends the form as flat string parameters. shop_type_id goes as decimal text. A fromId of 0
     * means no shop was picked from search and is sent as an empty string, so 0 becomes "" and 57
     * becomes "57". The store address fields and the receiving-address get_* fields are sent side
     * by side.
     */
    public void shop_apply(ShopTypeReq req) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "shop_type_id", req.shop_type_id + "",
                "fromId", req.fromId == 0 ? "" : req.fromId + "",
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

                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<ShopApplyVo>> call = ServiceUtil2.createService(APIService2.class).shop_apply(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopApplyVo>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<ShopApplyVo>> call, Response<ApiResponseBody<ShopApplyVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on every outcome, after progress is dismissed and before any
                // message or result is shown.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ShopApplyVo e = response.body().getResult();
                view.respShopApply(e);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopApplyVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Failures are mapped through ExceptionHandle. Error code 8722 gets a modal alert
                // through showErrorAlert, and any other code gets a toast.
                ApiException exception = ExceptionHandle.handleException(t);
                if (exception.getErrorCode() == 8722) {
                    view.showErrorAlert(exception.getMessage());
                } else {
                    view.showToast(exception.getMessage());
                }
            }
        });
    }

}

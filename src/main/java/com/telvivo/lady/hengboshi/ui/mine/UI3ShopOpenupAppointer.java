/*
 * Sends the two network requests behind the shop-opening form and routes each result back to its
 * fragment. shop_type_list fetches the shop types for the type picker, and shop_apply posts the
 * completed form together with the account token. Both register their Retrofit call with the view
 * before enqueueing it and remove it again in the callback. Both callbacks return early, without
 * touching the view, when the call was cancelled. The fragment must already be set up before
 * either method runs, because both start by showing progress on it.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

public class UI3ShopOpenupAppointer extends BaseAppointer<UI3ShopOpenupFragment> {

    public UI3ShopOpenupAppointer(UI3ShopOpenupFragment view) {
        super(view);
    }

    /**
     * Requests the shop-type list with only the token as a parameter. On success the list inside
     * the result is handed to respShopTypeList, which builds the picker from it.
     */
    public void shop_type_list() {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<ShopTypeListVo>> call = ServiceUtil2.createService(APIService2.class).shop_type_list(map);
        // Registering the call lets the view cancel it later, and the isCanceled checks in the
        // callbacks then keep a cancelled request from reaching the view.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopTypeListVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopTypeListVo>> call, Response<ApiResponseBody<ShopTypeListVo>> response) {
                // A cancelled call returns before retrofitCallRemove or dismissProgress, so a view
                // that may already be gone is left alone.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx HTTP status shows the status message as a toast and stops before the
                // body is read.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ShopTypeListVo vo = response.body().getResult();

                view.respShopTypeList(vo.list);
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

    /**
     * Flattens the request object into string form fields. For example, shop_type_id 3 becomes
     * "3". A fromId of 0 is sent as an empty string, while a fromId of 57 becomes "57".
     */
    public void shop_apply(ShopTypeReq shopTypeReq) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "shop_type_id", shopTypeReq.shop_type_id + "",
                "fromId", shopTypeReq.fromId != 0 ? shopTypeReq.fromId + "" : "",
                "shop_name", shopTypeReq.shop_name,
                "link_phone", shopTypeReq.link_phone,
                "username", shopTypeReq.username,
                "province", shopTypeReq.province,
                "city", shopTypeReq.city,
                "district", shopTypeReq.district,
                "address_detail", shopTypeReq.address_detail,
                "get_province", shopTypeReq.get_province,
                "get_city", shopTypeReq.get_city,
                "get_district", shopTypeReq.get_district,
                "get_address_detail", shopTypeReq.get_address_detail,
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<ShopApplyVo>> call = ServiceUtil2.createService(APIService2.class).shop_apply(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopApplyVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopApplyVo>> call, Response<ApiResponseBody<ShopApplyVo>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on success and on failure, always after progress is dismissed.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ShopApplyVo vo = response.body().getResult();

                view.respShopApply(vo);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopApplyVo>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Failures are mapped through ExceptionHandle. Error code 8722 shows its message
                // in an alert dialog that must be dismissed; every other code shows only a toast.
                ApiException apiException = ExceptionHandle.handleException(t);
                int code = apiException.getErrorCode();
                if (code == 8722) {
                    view.showErrorAlert(apiException.getMessage());
                } else {
                    view.showToast(apiException.getMessage());
                }
            }
        });
    }
}

/*
 * Runs the network requests for ShopAddressEditFragment. Each request shows progress, builds form
 * parameters with the account token, registers the Retrofit call with the view and enqueues it.
 * Cancelled calls are ignored in both callbacks. Results go back through respRoleAddress or
 * respSelectStore, and only an HTTP error or a transport failure produces a toast.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.model.bean.ReqRoleAddressBean;
import com.telvivo.lady.beauty.model.bean.SelectStoreVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopAddressEditAppointer extends BaseAppointer<ShopAddressEditFragment> {

    public ShopAddressEditAppointer(ShopAddressEditFragment view) {
        super(view);
    }

    //编辑美容院信息
    public void upShopAddress(final ReqRoleAddressBean bean) {
        view.showProgress();
        final Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "shopName", bean.showName,
                "longitude", bean.longitude,
                "latitude", bean.latitude,
                "addressDetail", bean.addressDetail,
                "province", bean.province,
                "city", bean.city,
                "district", bean.district);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).upShopAddress(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // On success the fragment receives the same suType and reason that came in with
                // the bean.
                view.respRoleAddress(bean.suType, bean.reason);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                // A failed update closes the host activity right after the toast.
                view.getBaseActivity().finish();
            }
        });
    }

    // 选择美容院进行开通
    public void select_store(final int type, final String shop_name, String address_detail, String city, String latitude, String longitude) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "su_type", type + "",
                "shop_name", shop_name,
                "address_detail", address_detail,
                "city", city,
                "longitude", longitude,
                "latitude", latitude);
        Call<ApiResponseBody<SelectStoreVO>> call = ServiceUtil.createService(APIService.class).select_store(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SelectStoreVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SelectStoreVO>> call, Response<ApiResponseBody<SelectStoreVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // Unlike upShopAddress, this path does not call inVisibleAll, and it toasts
                // through Msgs with the host activity as context.
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    Msgs.shortToast(view.getBaseActivity(), response.message());
                    return;
                }
                // The result object from the body is handed over directly with the requested type.
                SelectStoreVO resp = response.body().getResult();
                view.respSelectStore(type, resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SelectStoreVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                Msgs.shortToast(view.getBaseActivity(), t.getMessage());
            }
        });
    }
}

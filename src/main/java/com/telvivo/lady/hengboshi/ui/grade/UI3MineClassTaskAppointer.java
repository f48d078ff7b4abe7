/*
 * Presenter for UI3MineClassTaskFragment that sends its form and store queries through
 * ServiceUtil3's APIService. Both requests follow the same path: show progress, register the call
 * on the view, and enqueue it. In the callback, a cancelled call is ignored; otherwise the call is
 * unregistered and progress dismissed before any result is handled. role_address also hides the
 * fragment's content after any answer and closes the activity on a network failure, while
 * select_store only reports errors as toasts.
 */
package com.telvivo.lady.hengboshi.ui.grade;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.model.bean.ReqRoleAddressBean;
import com.telvivo.lady.beauty.model.bean.SelectStoreVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineClassTaskAppointer extends BaseAppointer<UI3MineClassTaskFragment> {
    public UI3MineClassTaskAppointer(UI3MineClassTaskFragment view) {
        super(view);
    }

    public void role_address(ReqRoleAddressBean bean) {
        view.showProgress();
        // Arguments alternate key and value; numeric fields become strings through + "".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "su_type", bean.suType + "",
                "su_code", bean.suType == 1 ? bean.su_code : "",
                "showName", bean.showName,
                "telephone", bean.telephone,
                "recommend_code", bean.recommend_code,
                "longitude", bean.longitude,
                "latitude", bean.latitude,
                "addressDetail", bean.addressDetail,
                "province", bean.province,
                "city", bean.city,
                "district", bean.district,
                "reason", bean.reason,
                "pics", bean.pics,
                "roleType", bean.roleType + ""
        );
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).role_address(params);
        // Registering the call with the view is matched by retrofitCallRemove in both callbacks.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view, so it neither dismisses
                // progress nor shows a toast.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Content is hidden after both successful and HTTP-error responses, before the
                // status code is checked.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    // For a non-2xx response the HTTP status message is shown, and the screen
                    // stays open.
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                // A transport failure shows the exception message and then closes the hosting
                // activity.
                view.getBaseActivity().finish();
            }
        });
    }

    //查询门店信息
    public void select_store(int suType, String shopName, String address_detail, String city,
                             String latitude, String longitude) {
        // Queries store information by type, name, address, city and coordinates.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "su_type", suType + "",
                "shop_name", shopName,
                "address_detail", address_detail,
                "city", city,
                "longitude", longitude,
                "latitude", latitude
        );
        Call<ApiResponseBody<SelectStoreVO>> call = ServiceUtil3.createService(APIService.class).select_store(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SelectStoreVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SelectStoreVO>> call, Response<ApiResponseBody<SelectStoreVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    // Errors here use a short toast on the activity rather than the view's
                    // showToast, and unlike role_address the content is not hidden.
                    Msgs.shortToast(view.getBaseActivity(), response.message());
                    return;
                }
                SelectStoreVO moneyInfoVO = response.body().getResult();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SelectStoreVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // On failure the screen stays open, with only the message shown.
                Msgs.shortToast(view.getBaseActivity(), t.getMessage());
            }
        });
    }
}

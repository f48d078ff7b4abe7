/*
 * Sends the two requests for MineClassTaskFragment and routes their results back to it. Each
 * method shows progress, builds a form map that starts with the account token, registers the
 * Retrofit call with the view so the view can cancel it, and then enqueues it. Callbacks return
 * without touching the view when the call was cancelled; otherwise they unregister the call and
 * dismiss progress before acting on the result. role_address reports success through
 * respRoleAddress and closes the activity on a transport failure, while select_store passes its
 * result to respSelectStore and keeps the screen open on any failure.
 */
package com.telvivo.lady.beauty.ui.grade;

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

public class MineClassTaskAppointer extends BaseAppointer<MineClassTaskFragment> {

    public MineClassTaskAppointer(MineClassTaskFragment view) {
        super(view);
    }

    /**
     * Submits the role address form held in bean. su_code is sent only when suType is 1 and as an
     * empty string otherwise, and suType and roleType are sent as their string forms.
     */
    public void role_address(final ReqRoleAddressBean bean) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "su_type", "" + bean.suType
                , "su_code", bean.suType == 1 ? bean.su_code : ""
                , "showName", bean.showName
                , "telephone", bean.telephone
                , "recommend_code", bean.recommend_code
                , "longitude", bean.longitude
                , "latitude", bean.latitude
                , "addressDetail", bean.addressDetail
                , "province", bean.province
                , "city", bean.city
                , "district", bean.district
                , "reason", bean.reason
                , "pics", bean.pics
                , "roleType", "" + bean.roleType);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).role_address(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before any view method runs, so a view that has
                // cancelled its calls is not touched.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on both the HTTP error path and the success path, before the
                // branch.
                view.inVisibleAll();
                // Only the HTTP status is checked: a 2xx answer counts as success without the body
                // being read, and the request's suType and reason are handed back.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respRoleAddress(bean.suType,bean.reason);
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
                // A transport failure closes the hosting activity right after the toast.
                view.getBaseActivity().finish();
            }
        });
    }

    /**
     * Looks up a store; suType is not used to pick the result and is passed back to
     * respSelectStore together with it.
     */
    public void select_store(final int suType, String shopName, String addressDetail, String city, String latitude, String longitude) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "su_type", "" + suType
                , "shop_name", shopName
                , "address_detail", addressDetail
                , "city", city
                , "longitude", longitude
                , "latitude", latitude);
        Call<ApiResponseBody<SelectStoreVO>> call = ServiceUtil.createService(APIService.class).select_store(params);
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
                    Msgs.shortToast(view.getBaseActivity(), response.message());
                    return;
                }
                // On a 2xx response the body is dereferenced without a check and its result is
                // passed on as it is.
                final SelectStoreVO result = response.body().getResult();
                view.respSelectStore(suType,result);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<SelectStoreVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Unlike role_address, a failure here only shows a toast and leaves the screen
                // open.
                Msgs.shortToast(view.getBaseActivity(), t.getMessage());
            }
        });
    }

}

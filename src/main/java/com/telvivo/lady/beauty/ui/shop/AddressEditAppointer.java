/*
 * Sends the save request for the address edit form. add_up_address turns an AddressVO into form
 * parameters together with the account token, then registers the Retrofit call with the fragment
 * so it is tracked. On reply it hides progress and loading views and reports back. A 2xx reply
 * shows the server's message and calls respAddress, which closes the screen.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressEditAppointer extends BaseAppointer<AddressEditFragment> {

    public AddressEditAppointer(AddressEditFragment view) {
        super(view);
    }

    public void add_up_address(AddressVO mbean){
        view.showProgress();
        // An id of 0 marks a new address, so the id parameter is sent empty; any other id is sent
        // as text, for example 37 becomes "37". defaultStatus goes out as "2" or "1", as set by
        // the checkbox.
        Map<String,String> map = Datas.paramsOf(
                "token",AccountUtil.getInstance().getToken(),
                "id",mbean.id==0?"":""+mbean.id,
                "linkName",""+mbean.username,
                "linkPhone",mbean.telephone,
                "province",mbean.province,
                "city",mbean.city,
                "district",mbean.district,
                "detailAddress",""+mbean.addressDetail,
                "defaultStatus",""+mbean.defaultStatus
        );
        final Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).add_up_address(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before touching the view, so the removal and progress
                // steps below run only for calls still live.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error status shows the transport message and keeps the form open. Only a
                // 2xx reply reaches the body message and respAddress.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
                view.respAddress();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // 当前请求已被取消
                if (call.isCanceled()) {
                    return;
                }
                // Network or conversion errors show the throwable's message and leave the form
                // open, so the user can try saving again.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }


}

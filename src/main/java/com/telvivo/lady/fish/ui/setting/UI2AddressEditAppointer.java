/*
 * Sends an address create-or-update request for the edit fragment. add_up_address shows progress,
 * turns the AddressVO into string parameters alongside the account token, and enqueues the call
 * after registering it with the view. On a successful response the server's message is toasted and
 * respAddress returns the bean to the caller. On an HTTP error or a failure only a toast is shown,
 * so the fragment stays open for another try.
 */
package com.telvivo.lady.fish.ui.setting;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2AddressEditAppointer extends BaseAppointer<UI2AddressEditFragment> {

    public UI2AddressEditAppointer(UI2AddressEditFragment view) {
        super(view);
    }

    public void add_up_address(AddressVO bean) {
        view.showProgress();
        // An id of 0 marks a new address and is sent as an empty string. Any other id is sent as
        // its decimal text, so 17 becomes "17". The "" + prefix turns a value into text, and a
        // null field becomes the four letters null.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", bean.id == 0 ? "" : "" + bean.id,
                "linkName", "" + bean.username,
                "linkPhone", bean.telephone,
                "province", bean.province,
                "city", bean.city,
                "district", bean.district,
                "detailAddress", "" + bean.addressDetail,
                "defaultStatus", "" + bean.defaultStatus
        );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).add_up_address(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // A cancelled call returns before the view is touched.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The toast shows the server's own message from the response body, and the
                // fragment is then closed through respAddress.
                view.showToast(response.body().getMessage());
                view.respAddress();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Loads a page of the account's addresses and deletes single addresses for the list fragment. Both
 * methods build parameters that carry the token, enqueue an asynchronous call registered with the
 * view, and on completion unregister it and clear the loading and placeholder states. address_list
 * delivers the page to respListData and passes null after a transport failure. del_address reports
 * the removed list position through respDelAddress only when the server call succeeds.
 */
package com.telvivo.lady.fish.ui.setting;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2AddressListAppointer extends BaseAppointer<UI2AddressListFragment> {

    public UI2AddressListAppointer(UI2AddressListFragment view) {
        super(view);
    }

    /**
     * Unlike del_address, this method does not call showProgress, yet dismissProgress still runs
     * when the call completes.
     */
    public void address_list(int pageNum, int pageSize) {
        // pageNum and pageSize are sent as decimal text, so page 2 with size 10 sends "2" and
        // "10".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize);
        Call<ApiResponseBody<AddressListVO>> call = ServiceUtil2.createService(APIService.class).address_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<AddressListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddressListVO>> call, Response<ApiResponseBody<AddressListVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error only shows a toast, and respListData is not called in that case.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The list payload is read from the body's result field.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddressListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                // Null is passed after the toast so the fragment still gets a list callback when
                // the request never reached the server.
                view.respListData(null);
            }
        });

    }

    /**
     * posi is the row's position in the list and is only carried through to the callback. id is
     * the server key, sent as addressId.
     */
    public void del_address(int posi, int id) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId", "" + id);
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).del_address(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The position is handed back instead of the id, so the fragment can drop that row
                // directly.
                view.respDelAddress(posi);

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

/*
 * Runs the two network calls of the address list screen: a paged fetch and a delete. Each builds
 * form parameters with the account token and registers the Retrofit call with the fragment. When
 * the call completes, it removes the call, dismisses progress and hides the loading views. It then
 * passes the result to respListData or respDelAddress. A cancelled call returns before any of
 * these steps, so the fragment is left untouched.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListAppointer extends BaseAppointer<AddressListFragment> {

    public AddressListAppointer(AddressListFragment view) {
        super(view);
    }

    //获取地址列表
    public void address_list(int pageNum, int pageSize) {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        final Call<ApiResponseBody<AddressListVO>> call = ServiceUtil.createService(APIService.class).address_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<AddressListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddressListVO>> call, Response<ApiResponseBody<AddressListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only a 2xx reply passes its result on to respListData. An error status shows the
                // transport message and returns.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddressListVO>> call, Throwable t) {
                // 当前请求已被取消
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                // After a network failure, respListData(null) still ends the page and shows the
                // empty view.
                view.respListData(null);
            }
        });
    }

    //删除地址
    public void del_address(final int posi, int addressId) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "addressId", "" + addressId
        );
        final Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The row is removed locally only after a 2xx reply. An error status or a failure
                // leaves the list as it was.
                view.respDelAddress(posi);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // 当前请求已被取消
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Sends two Retrofit requests, each carrying the account token, for UI2ShopTradeListFragment: a
 * paged deposit change list and an address deletion. Each call is added to the view's tracked
 * calls before it is enqueued. It is removed when onResponse or onFailure runs, unless the call
 * was canceled, in which case the callback returns before touching the view. List results, or null
 * on failure, go to the fragment's respListData.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.DepositChangeListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2ShopTradeListAppointer extends BaseAppointer<UI2ShopTradeListFragment> {

    public UI2ShopTradeListAppointer(UI2ShopTradeListFragment view) {
        super(view);
    }

//    pageNum
//    pageSize
//    token
    public void deposit_change_list(int pageNum, int pageSize) {
        // Numbers are sent as strings, so page 2 with size 10 becomes pageNum "2" and pageSize
        // "10".
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "", "pageSize", pageSize + "");

        Call<ApiResponseBody<DepositChangeListVO>> call = ServiceUtil.createService(APIService.class).deposit_change_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DepositChangeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DepositChangeListVO>> call, Response<ApiResponseBody<DepositChangeListVO>> response) {
                // This check comes first, so a canceled call leaves the view completely untouched.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx reply shows its HTTP message as a toast and does not call
                // respListData.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // respListData accepts a null result and replaces it with an empty list.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DepositChangeListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Passing null lets the fragment end the paging state and treat the failure as an
                // empty page.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    public void del_address(int position, int addressId) {
        // Unlike the list request, the deletion shows a progress indicator, which both callbacks
        // dismiss.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "addressId", addressId + "");
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(params);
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
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });

    }


}

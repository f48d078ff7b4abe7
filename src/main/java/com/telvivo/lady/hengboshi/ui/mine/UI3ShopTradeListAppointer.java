/*
 * Issues the trade list's network requests through Retrofit and reports the results back to
 * UI3ShopTradeListFragment. deposit_change_list fetches one page of deposit changes and hands the
 * result, or null on failure, to the fragment's respListData. del_address posts an address id.
 * Each call is registered with the view when it is enqueued and removed when it completes, and a
 * cancelled call returns before touching the view.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

public class UI3ShopTradeListAppointer extends BaseAppointer<UI3ShopTradeListFragment> {

    public UI3ShopTradeListAppointer(UI3ShopTradeListFragment view) {
        super(view);
    }


    public void deposit_change_list(int pageNum, int pageSizes) {
        // Page number and size travel as strings beside the account token; for example, page 2 of
        // 10 becomes pageNum "2" and pageSize "10".
        Map<String, String> kv = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSizes + "");
        Call<ApiResponseBody<DepositChangeListVO>> call = ServiceUtil.createService(APIService.class)
                .deposit_change_list(kv);
        // Registered with the view so the call is tracked until one of the callbacks removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DepositChangeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DepositChangeListVO>> call, Response<ApiResponseBody<DepositChangeListVO>> response) {
                // Returns before any view call once the call has been cancelled.
                if (call.isCanceled())
                    return;

                view.retrofitCallRemove(call);
                /*dismissProgress*/
                view.dismissProgress();
                view.inVisibleAll();

                // An unsuccessful HTTP status only shows the response message; respListData is not
                // called on this path.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // getResult may be null; respListData turns a null result into an empty page.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DepositChangeListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                // A failed request is passed on as null, which the fragment shows as an empty page
                // and then marks as having no more pages.
                view.respListData(null);

                /*dismissProgress*/
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    public void del_address(int position, int addressId) {
        // Unlike the list request, this one shows a progress indicator first, and both callbacks
        // dismiss it.
        view.showProgress();
        Map<String, String> kv = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId", "" + addressId
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
                .del_address(kv);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                /*dismissProgress*/
                view.dismissProgress();
                view.inVisibleAll();

                // A successful response triggers nothing further here.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                /*dismissProgress*/
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
}

/*
 * Issues the requests for the deposit screen. deposit_change_list loads one page of deposit
 * changes for the current account token, and del_address deletes an address by id. Each request is
 * registered with the fragment while pending and removed once it finishes. Cancelled calls return
 * without touching the view. For every completion that is not cancelled, deposit_change_list
 * reports to respListData, passing null on an HTTP error or a failure so the fragment can end its
 * paging state.
 */
package com.telvivo.lady.beauty.ui.mine;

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

public class CashDepositAppointer extends BaseAppointer<CashDepositFragment> {

    public CashDepositAppointer(CashDepositFragment view) {
        super(view);
    }

    public void deposit_change_list(int pageNum, int pageSize) {

        // Page number and size are sent as strings. For pageNum 2 and pageSize 10, the map holds
        // the token, "2" and "10".
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", ""+pageNum, "pageSize", ""+pageSize);
        Call<ApiResponseBody<DepositChangeListVO>> retrofitCall = ServiceUtil.createService(APIService.class).deposit_change_list(map);
        view.retrofitCallAdd(retrofitCall);
        retrofitCall.enqueue(new Callback<ApiResponseBody<DepositChangeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DepositChangeListVO>> call, Response<ApiResponseBody<DepositChangeListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows a toast and passes null to respListData, as a failure does,
                // so the page ends.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // The unwrapped result can still be null, and respListData then returns early, as
                // it does after a failure.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DepositChangeListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                // A failure shows no toast; the fragment only ends the page by receiving null.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * 删除地址
     *
     * @param addressId
     */
    public void del_address(int pageNum, int addressId) {
        // Unlike the list request, this one shows a progress indicator before sending.
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "addressId", addressId + "");
        Call<ApiResponseBody> retrofitCall = ServiceUtil.createService(APIService.class).del_address(map);
        view.retrofitCallAdd(retrofitCall);
        retrofitCall.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A successful response triggers nothing further on the view.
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

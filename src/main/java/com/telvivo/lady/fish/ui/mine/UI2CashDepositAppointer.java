/*
 * Requests pages of deposit changes for the logged-in account and feeds them to
 * UI2CashDepositFragment. It also holds an address delete request. deposit_change_list sends the
 * token, pageNum and pageSize as strings. Each non-cancelled outcome removes the call from the
 * view, dismisses progress and hides the state views. It then calls respListData, passing null on
 * an HTTP error or a failure, so the fragment always ends the page. del_address shows progress
 * before sending. On completion it only reports an HTTP error as a toast and never hands data back
 * to the view.
 */
package com.telvivo.lady.fish.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.DepositChangeListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2CashDepositAppointer extends BaseAppointer<UI2CashDepositFragment> {
    public UI2CashDepositAppointer(UI2CashDepositFragment view) {
        super(view);
    }


    /**
     * The numbers are sent as strings; for example page 2 with size 10 becomes pageNum "2" and
     * pageSize "10".
     */
    public void deposit_change_list(int page, int pageSize) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "pageNum", page + "", "pageSize", pageSize + "");
        // Built through ServiceUtil2, while del_address below goes through ServiceUtil.
        Call<ApiResponseBody<DepositChangeListVO>> call = ServiceUtil2.createService(APIService.class).deposit_change_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DepositChangeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DepositChangeListVO>> call, Response<ApiResponseBody<DepositChangeListVO>> response) {
                // Callbacks for cancelled calls return at once, leaving the fragment's refresh and
                // progress state untouched.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows a toast and then goes through respListData(null), as a
                // failure does, so the page ends.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DepositChangeListVO>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A failure shows no toast; respListData(null) runs before progress is dismissed,
                // and on page 1 it leaves only the header row.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * The addressId parameter carries the adpterPosition argument; position is not sent.
     */
    public void del_address(int position, int adpterPosition) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "addressId", adpterPosition + "");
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
                // A successful response shows nothing and changes no list content.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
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

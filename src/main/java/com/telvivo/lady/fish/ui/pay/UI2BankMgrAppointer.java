/*
 * Loads the user's bank cards page by page and deletes a single card, sending each request
 * asynchronously and passing results or errors back to UI2BankMgrFragment. Both requests carry the
 * account token. Each call is registered with the fragment before it is enqueued and removed when
 * a callback runs, and both callbacks return early for a canceled call. Success paths end in
 * respBankCard or respDelbank, and failures show a toast.
 */
package com.telvivo.lady.fish.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2BankMgrAppointer extends BaseAppointer<UI2BankMgrFragment> {
    public UI2BankMgrAppointer(UI2BankMgrFragment fragment) {
        super(fragment);
    }

    public void user_getBankCard(int pageNum, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );
        // Registering the call lets the fragment track it until one of the callbacks removes it
        // again.
        Call<ApiResponseBody<BankListVO>> call = ServiceUtil2.createService(APIService.class).bank_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BankListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BankListVO>> call, Response<ApiResponseBody<BankListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // All state views are hidden first, so the no-data view or the refreshed list is
                // the only one left visible.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }
                // The result may be null; respBankCard replaces a null result or a null list with
                // an empty one.
                BankListVO bankListVO = response.body().getResult();
                view.respBankCard(bankListVO);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BankListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.inVisibleAll();
                view.visibleNoData();
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });

    }

    /**
     * position is not sent to the server; it is carried only so the success callback can tell the
     * fragment which row to drop.
     */
    public void del_bank(int position, int bank_id) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "bank_id", bank_id + ""
        );
        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class).del_bank(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.inVisibleAll();
                    view.showToast(response.message());
                    return;
                }
                // The row is removed locally instead of reloading the list.
                view.respDelbank(position);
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
            }
        });
    }
}

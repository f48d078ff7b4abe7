/*
 * Loads one page of the user's bank cards, or deletes a card, over the network and reports the
 * outcome to UI3BankMgrFragment. Each method builds a parameter map that carries the account
 * token, creates an APIService through ServiceUtil3 and enqueues the call asynchronously. Each
 * call is registered with the fragment through retrofitCallAdd and removed again in both
 * callbacks. A callback for a canceled call returns before touching the view.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3BankMgrAppointer extends BaseAppointer<UI3BankMgrFragment> {

    public UI3BankMgrAppointer(UI3BankMgrFragment view) {
        super(view);
    }

    // 银行卡列表
    public void user_getBankCard(int mPage,int pageSize) {
        // Page number and size are sent as decimal strings. The fragment passes the page it stored
        // in mPage, so its response handler can tell a first page from a later one.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "pageNum", mPage+"","pageSize",pageSize+"");

        APIService service = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody<BankListVO>> call = service.bank_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BankListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BankListVO>> call, Response<ApiResponseBody<BankListVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.inVisibleAll();

                // A non-2xx status shows the HTTP reason phrase and the empty-state view, and no
                // data reaches respBankCard.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }
                // respBankCard treats a null result, or a result with a null list, as an empty
                // page.
                BankListVO data = response.body().getResult();
                view.respBankCard(data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BankListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.inVisibleAll();
                view.visibleNoData();
                view.dismissProgress();
                view.showToast(t.getMessage());

            }
        });
    }

    /**
     * posi is the adapter position of the row being deleted. It is only carried through to
     * respDelbank, so the row is removed after the server accepts the delete.
     */
    public void del_bank(final int posi, int bank_id) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "bank_id", bank_id+"");

        APIService service = ServiceUtil3.createService(APIService.class);
        Call<ApiResponseBody> call = service.del_bank(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // On a non-2xx status the list stays unchanged and only the reason phrase is
                // shown.
                if (!response.isSuccessful()) {
                    view.inVisibleAll();
                    view.showToast(response.message());

                    return;
                }
                view.respDelbank(posi);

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

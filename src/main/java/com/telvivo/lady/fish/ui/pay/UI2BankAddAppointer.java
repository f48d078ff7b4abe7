/*
 * Makes the network requests for the add-bank-card screen and passes their results back to
 * UI2BankAddFragment. dic_bank_list shows progress, sends the account token and enqueues the call
 * asynchronously. It registers the call with the fragment through retrofitCallAdd. The callback
 * removes the call again, hides progress and clears the page state. It then either hands the
 * parsed bank list to respDicBankListVO or shows a toast. add_bank only shows progress.
 */
package com.telvivo.lady.fish.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.DicBankListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2BankAddAppointer extends BaseAppointer<UI2BankAddFragment> {

    public UI2BankAddAppointer(UI2BankAddFragment view) {
        super(view);
    }

    public void dic_bank_list() {

        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<DicBankListVO>> call = ServiceUtil2.createService(APIService.class)
                .dic_bank_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DicBankListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DicBankListVO>> call, Response<ApiResponseBody<DicBankListVO>> response) {
                // A cancelled call returns before touching the view, so nothing is removed,
                // dismissed or shown for it.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx HTTP status ends here with the status message as a toast; only a 2xx
                // response reaches the body.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<DicBankListVO> body = response.body();
                DicBankListVO resp = body.getResult();
                view.respDicBankListVO(resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DicBankListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Network and conversion failures reach the user as the throwable's message.
                view.showToast(t.getMessage());
            }
        });
    }

    public void add_bank(BankBean bankBean) {
        view.showProgress();
    }

}

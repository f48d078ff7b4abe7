/*
 * Sends the bank-add screen's network requests and reports the results back to its fragment.
 * dic_bank_list posts the session token and registers the Retrofit call with the view. On reply it
 * hides the progress and loading views, then either shows the error as a toast or passes the bank
 * dictionary to the fragment, which opens a picker. Both callbacks return early for a cancelled
 * call, so nothing touches the view after cancellation.
 */
package com.telvivo.lady.hengboshi.ui.pay;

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

public class UI3BankAddAppointer extends BaseAppointer<UI3BankAddFragment>{
    public UI3BankAddAppointer(UI3BankAddFragment view) {
        super(view);
    }

    public void dic_bank_list() {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<DicBankListVO>> call = ServiceUtil2.createService(APIService.class).dic_bank_list(map);
        // Registering the call lets the view keep track of it while it is pending; each callback
        // removes it again once it completes.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DicBankListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DicBankListVO>> call, Response<ApiResponseBody<DicBankListVO>> response) {
                // A cancelled call returns before touching the view, so no toast is shown and the
                // progress indicator is left as it is.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // An HTTP success status is the only check here; the result goes to
                // respDicBankListVO, which builds the bank choice list from it.
                view.respDicBankListVO(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DicBankListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    public void add_bank(BankBean bankBean) {
        view.showProgress();
    }
}

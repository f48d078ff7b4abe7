/*
 * Presenter for BankAddFragment. It loads the bank dictionary list with the user's token and hands
 * the result to the fragment through respDicBankListVO. Both callbacks drop cancelled calls before
 * touching the view. Otherwise they untrack the call, hide progress and call inVisibleAll, then
 * report the result or show an error toast.
 */
package com.telvivo.lady.beauty.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.DicBankListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankAddAppointer extends BaseAppointer<BankAddFragment> {
    public BankAddAppointer(BankAddFragment view) {
        super(view);
    }

    /**
     * Shows progress before the request; the callbacks dismiss it, so callers need not.
     */
    public void dic_bank_list() {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<DicBankListVO>> call = ServiceUtil.createService(APIService.class).dic_bank_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DicBankListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DicBankListVO>> call, Response<ApiResponseBody<DicBankListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs for success and for an HTTP error alike, before the outcome
                // reaches the view.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    ApiResponseBody<DicBankListVO> demoBean = response.body();
                    DicBankListVO result = demoBean.getResult();
                    view.respDicBankListVO(result);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DicBankListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On network failure the fragment gets only a toast; respDicBankListVO is not
                // called.
                view.showToast(t.getMessage());
            }
        });
    }

    public void add_bank(BankBean bankBean) {
        view.showProgress();
    }
}

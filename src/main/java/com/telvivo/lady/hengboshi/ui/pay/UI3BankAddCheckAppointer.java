/*
 * Runs the two network steps of bank-card verification for UI3BankAddCheckFragment. add_bank posts
 * the token, card number and reserved phone, and its result carries the transaction data.
 * check_add_bank later resends that data together with the verification code the user types. Both
 * calls are registered with the view, skip all work once cancelled, and clear the progress
 * indicator when they complete. A failed add_bank reports a null result, which makes the fragment
 * finish, while a failed check only shows a toast and keeps the screen open.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddBankVO;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.BankCheckVo;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3BankAddCheckAppointer extends BaseAppointer<UI3BankAddCheckFragment> {
    public UI3BankAddCheckAppointer(UI3BankAddCheckFragment view) {
        super(view);
    }

    /**
     * Shows no progress of its own; each caller in the fragment shows the progress or loading view
     * first, and the callbacks dismiss both.
     */
    public void add_bank(BankBean bankBean) {
        // The card number goes out under the bankCode key and the reserved phone under the phone
        // key.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "bankCode", bankBean.bank_card_number,
                "phone", bankBean.reservePhone);
        Call<ApiResponseBody<AddBankVO>> call = ServiceUtil3.createService(APIService.class).add_bank(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<AddBankVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddBankVO>> call, Response<ApiResponseBody<AddBankVO>> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The result reaches respAddBank, which keeps its map as the BankCheckVo for the
                // confirm step and starts the resend countdown.
                view.respAddBank(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddBankVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Passing null makes the fragment finish its activity, so a network failure at
                // this step ends the binding flow.
                view.respAddBank(null);
                view.showToast(t.getMessage());
            }
        });
    }

    public void check_add_bank(BankCheckVo bankCheckVo) {
        view.showProgress();
        // tranceNum, transDate and bankName come from the add_bank reply, bankCode and phone are
        // copied in by the fragment, and verificationCode is what the user typed.
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "bankCode", bankCheckVo.bankCode,
                "tranceNum", bankCheckVo.tranceNum,
                "transDate", bankCheckVo.transDate,
                "bankName", bankCheckVo.bankName,
                "phone", bankCheckVo.phone,
                "verificationCode", bankCheckVo.verificationCode);
        // The raw ApiResponseBody type is used because only its message is read; no typed result
        // is expected.
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).check_add_bank(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Only the progress indicator is cleared here; unlike add_bank, inVisibleAll is
                // not called.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast(response.body().getMessage());
                // On success the server's message is shown first, then respBindPhoneSuccess
                // broadcasts the bound-card event and closes the screen.
                view.respBindPhoneSuccess();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

}

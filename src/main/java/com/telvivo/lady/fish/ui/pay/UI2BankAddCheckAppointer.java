/*
 * Sends the two requests that bind a bank card and reports their results to
 * UI2BankAddCheckFragment. add_bank registers the card number and reserved phone, and the fragment
 * treats its success as a sent verification code. check_add_bank submits the code the user typed.
 * The fragment calls check_add_bank only after add_bank has returned a BankCheckVo, because that
 * object carries the fields the check sends back. Both requests send the account token and are
 * registered with the fragment while in flight. Their callbacks do nothing once the call is
 * cancelled.
 */
package com.telvivo.lady.fish.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddBankVO;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.BankCheckVo;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2BankAddCheckAppointer extends BaseAppointer<UI2BankAddCheckFragment> {

    public UI2BankAddCheckAppointer(UI2BankAddCheckFragment view) {
        super(view);
    }

    /**
     * This method does not show progress itself; its callers show a loading state before calling
     * it. The card number travels as "bankCode".
     */
    public void add_bank(BankBean bankBean) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "bankCode", bankBean.bank_card_number,
                "phone", bankBean.reservePhone
        );

        Call<ApiResponseBody<AddBankVO>> call = ServiceUtil2.createService(APIService.class)
                .add_bank(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<AddBankVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddBankVO>> call, Response<ApiResponseBody<AddBankVO>> response) {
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
                ApiResponseBody<AddBankVO> body = response.body();
                AddBankVO resp = body.getResult();
                view.respAddBank(resp);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddBankVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A failed request reports null, and the fragment then closes the screen, since
                // there is no BankCheckVo to verify against.
                view.respAddBank(null);
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * Sends the fields the server returned from add_bank (tranceNum, transDate, bankName) together
     * with the card number, the phone and the typed code. All of them come from the BankCheckVo
     * that respAddBank filled in.
     */
    public void check_add_bank(BankCheckVo bankCheckVo) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "bankCode", bankCheckVo.bankCode,
                "tranceNum", bankCheckVo.tranceNum,
                "transDate", bankCheckVo.transDate,
                "bankName", bankCheckVo.bankName,
                "phone", bankCheckVo.phone,
                "verificationCode", bankCheckVo.verificationCode
        );

        Call<ApiResponseBody> call = ServiceUtil2.createService(APIService.class)
                .check_add_bank(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A non-2xx status only shows a toast, so the user can correct the code and press
                // next again.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody body = response.body();
                // On success the server's message is shown, and respBindPhoneSuccess posts the
                // bind event and closes the screen.
                view.showToast(body.getMessage());
                view.respBindPhoneSuccess();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

}

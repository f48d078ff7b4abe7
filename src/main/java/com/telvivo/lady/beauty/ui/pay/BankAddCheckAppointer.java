/*
 * Presenter for BankAddCheckFragment that makes two requests. add_bank submits a card number and
 * reserve phone and gets back an AddBankVO. check_add_bank submits the card, transaction number,
 * date, bank name, phone and verification code. Each callback ignores cancelled calls, untracks
 * the call and dismisses progress before passing results to the fragment or showing a toast.
 */
package com.telvivo.lady.beauty.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddBankVO;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.BankCheckVo;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankAddCheckAppointer extends BaseAppointer<BankAddCheckFragment> {
    public BankAddCheckAppointer(BankAddCheckFragment view) {
        super(view);
    }

    /**
     * The card number goes out as bankCode and the reserve phone as phone.
     */
    public void add_bank(BankBean bankBean) {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "bankCode", bankBean.bank_card_number,
                "phone", bankBean.reservePhone
        );
        Call<ApiResponseBody<AddBankVO>> call = ServiceUtil.createService(APIService.class).add_bank(map);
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
                // An HTTP error only shows a toast; respAddBank is not called, so the fragment
                // gets no result in this case.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    ApiResponseBody<AddBankVO> demoBean = response.body();
                    AddBankVO result = demoBean.getResult();
                    view.respAddBank(result);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddBankVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On network failure respAddBank receives null, so the fragment's handler must
                // accept a null result; the toast comes after it.
                view.respAddBank(null);
                view.showToast(t.getMessage());
            }
        });
    }

    public void check_add_bank(BankCheckVo bankCheckVo) {
        view.showProgress();
        // bankCode 银行卡号, tranceNum 交易流水号, transDate 交易日期, bankName 银行名称, phone 手机号码, verificationCode 验证码
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "bankCode", bankCheckVo.bankCode,
                "tranceNum", bankCheckVo.tranceNum,
                "transDate", bankCheckVo.transDate,
                "bankName", bankCheckVo.bankName,
                "phone", bankCheckVo.phone,
                "verificationCode", bankCheckVo.verificationCode
        );
        // Typed as a raw ApiResponseBody: no result object is read, only getMessage.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).check_add_bank(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Unlike add_bank, this path does not call inVisibleAll on either outcome.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                } else {
                    ApiResponseBody demoBean = response.body();
                    // On success the server's message is shown, then the fragment is told the
                    // binding succeeded.
                    view.showToast(demoBean.getMessage());
                    view.respBindPhoneSuccess();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Network failure only shows a toast; respBindPhoneSuccess is not called.
                view.showToast(t.getMessage());
            }
        });
    }
}

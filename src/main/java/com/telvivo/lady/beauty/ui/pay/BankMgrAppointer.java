/*
 * Network calls for the bank card list page, sending the account token with each request.
 * user_getBankCard fetches one page of cards and del_bank removes a card by id. Each call is
 * handed to the view with retrofitCallAdd and removed with retrofitCallRemove once a callback
 * runs. Cancelled calls return before touching the view. Results go back through respBankCard and
 * respDelbank.
 */
package com.telvivo.lady.beauty.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BankMgrAppointer extends BaseAppointer<BankMgrFragment> {

    public BankMgrAppointer(BankMgrFragment view) {
        super(view);
    }

    /**
     * pageNum and pageSize are sent as decimal text, and the server decides how pages are counted.
     */
    public void user_getBankCard(final int pageNum, final int pageSize) {

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );

        Call<ApiResponseBody<BankListVO>> call = ServiceUtil.createService(APIService.class).bank_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BankListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BankListVO>> call, Response<ApiResponseBody<BankListVO>> response) {
                // A cancelled call returns here, so no view update happens for it.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.inVisibleAll();

                // 服务端业务错误
                if (!response.isSuccessful()) {
                    // A non-success HTTP status shows the response message and the empty state.
                    String desc = response.message();
                    view.showToast(desc);
                    view.visibleNoData();   // 服务端业务错误 显示无数据
                    return;
                }

                // The result inside the body is passed on to respBankCard, which handles the
                // display.
                BankListVO bankListVO = response.body().getResult();

                view.respBankCard(bankListVO);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BankListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.inVisibleAll();
                view.visibleNoData();   // 请求失败 显示无数据
                // Unlike the response path, the failure path also dismisses the progress
                // indicator.
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });

    }

    /**
     * posi is passed back to respDelbank unchanged so the view can find the row; only bank_id is
     * sent to the server.
     */
    public void del_bank(final int posi, int bank_id) {
        // Progress is shown before the request and dismissed in both callbacks.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "bank_id", bank_id + ""
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_bank(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();

                // 服务端业务错误
                if (!response.isSuccessful()) {
                    // On an error status the message is shown and respDelbank is not called, so
                    // the list keeps the card.
                    view.inVisibleAll();
                    String desc = response.message();
                    view.showToast(desc);
                    return;
                }

                view.respDelbank(posi);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.showToast(t.getMessage());
            }
        });
    }

}

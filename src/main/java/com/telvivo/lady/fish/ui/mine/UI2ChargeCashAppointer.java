/*
 * Sends top-up, payment-status, bank-card and account-info requests for a fragment and reports
 * each outcome back to it. Each method builds a string parameter map that always carries the
 * current account token, creates a Retrofit call, registers it through retrofitCallAdd and
 * enqueues it. The callbacks ignore canceled calls. Otherwise they deregister the call, hide
 * progress, and either toast the HTTP message or hand the unwrapped result to a fragment method.
 * The bank list is cached in a field after the first usable response, and only get_pay_status
 * shows progress before the status check in get_pay_status2.
 */
package com.telvivo.lady.fish.ui.mine;

import android.os.Handler;
import android.os.Looper;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.bean.UpRechargeNewVO;
import com.telvivo.lady.beauty.model.bean.UpRechargeVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every method reports to the inherited view field, calling UI2ChargeCashFragment methods such as
 * respUprecharge and showToast on it.
 */
public class UI2ChargeCashAppointer extends BaseAppointer<UI2ChargeCashFragment> {
    public UI2ChargeCashAppointer(UI2ChargeCashFragment fragment) {
        super(fragment);
    }

    /**
     * 充值
     */
    public void up_recharge(String payMoney,
                            final int type) {
        // Progress is shown before the request is built and hidden in both callbacks, so success,
        // an HTTP error and a failure each clear it.
        view.showProgress();

        // The int type is sent as a string, so 2 becomes "2". The token is read at call time, so
        // each request carries whatever token the account holds at that moment.
        Map<String, String> map = Datas.paramsOf("payMoney", payMoney,
                "type", "" + type,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<UpRechargeVO>> call = ServiceUtil2.createService(APIService.class).up_recharge(map);
        // Registering before enqueue means the fragment already tracks the call when a callback
        // removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeVO>> call,
                                   Response<ApiResponseBody<UpRechargeVO>> response) {
                // A canceled call returns before touching the view, so no progress dismissal, view
                // reset or toast follows cancellation.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Only HTTP-level failure is caught here. A successful response goes straight to
                // the view with whatever getResult returns.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // type is passed back so the fragment can tell which payment type this result
                // answers. It is final so the anonymous callback can read it.
                view.respUprecharge(type, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UpRechargeVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Network and conversion errors end here, and the throwable's message becomes the
                // toast text.
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * 充值 金额
     */
    public void up_recharge_new(String payMoney,
                                final int type, String openId, String bankCode,
                                String bankInfo) {
        view.showProgress();

        // Unlike up_recharge, openId and the two bank fields go along with the amount. They are
        // handed to Datas.paramsOf unchanged.
        Map<String, String> map = Datas.paramsOf("payMoney", payMoney,
                "type", "" + type,
                "openId", openId,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<UpRechargeNewVO>> call = ServiceUtil2.createService(APIService.class).up_recharge_new(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeNewVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeNewVO>> call,
                                   Response<ApiResponseBody<UpRechargeNewVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The UpRechargeNewVO result goes to respUprechargeNew, the same view method that
                // up_recharge_integral and more_deposit use.
                view.respUprechargeNew(type, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UpRechargeNewVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
    /**
     * 充值 积分
     */
    public void up_recharge_integral(String payMoney,
                                final int type, String openId, String bankCode,
                                String bankInfo) {
        view.showProgress();

        // The parameters match up_recharge_new exactly. Only the endpoint differs, and the result
        // reaches the same view method.
        Map<String, String> map = Datas.paramsOf("payMoney", payMoney,
                "type", "" + type,
                "openId", openId,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<UpRechargeNewVO>> call = ServiceUtil2.createService(APIService.class).up_recharge_integral(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeNewVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeNewVO>> call,
                                   Response<ApiResponseBody<UpRechargeNewVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respUprechargeNew(type, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UpRechargeNewVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }



    /**
     * 充值 金额
     */
    public void more_deposit(String payMoney,
                             final int type, String openId, String bankCode,
                             String bankInfo) {
        view.showProgress();

        // Here the type goes under the key "pay_type" rather than "type", though the value is the
        // same string form.
        Map<String, String> map = Datas.paramsOf("payMoney", payMoney,
                "pay_type", "" + type,
                "openId", openId,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<UpRechargeNewVO>> call = ServiceUtil2.createService(APIService.class).more_deposit_rui(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeNewVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeNewVO>> call,
                                   Response<ApiResponseBody<UpRechargeNewVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The fragment receives the original int type, not the "pay_type" string.
                view.respUprechargeNew(type, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UpRechargeNewVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 充值 金额 - 获取支付状态
     *
     * @param orderCode
     */
    public void get_pay_status(final String orderCode) {
        // Progress appears at once, although the status request only starts after the delay. The
        // callbacks in get_pay_status2 dismiss it.
        view.showProgress();

        // The main-looper handler runs the check 1500 ms later on the main thread. This delayed
        // task is not registered with the fragment, so the call becomes trackable only once it
        // runs.
        new Handler(Looper.getMainLooper())
                .postDelayed(new Runnable() {
                                 @Override
                                 public void run() {
                                     get_pay_status2(orderCode);
                                 }
                             }
                        , 1500L);
    }


    /**
     * This method shows no progress itself and relies on get_pay_status for that, yet its
     * callbacks still call dismissProgress.
     */
    public void get_pay_status2(String orderCode) {
        Map<String, String> map = Datas.paramsOf("orderCode", orderCode,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<PayStatusVO>> call = ServiceUtil2.createService(APIService.class).get_pay_status(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<PayStatusVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<PayStatusVO>> call,
                                   Response<ApiResponseBody<PayStatusVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Each get_pay_status call makes one delayed check. Nothing here retries or polls
                // again.
                view.respPayStatus(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<PayStatusVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * This field caches the first non-null bank list received. Nothing in this class clears it.
     */
    private List<BankVo> mBankList;

    public void user_getBankCard(int pageNum, int pageSize) {
        // A cached list short-circuits every later call and ignores pageNum and pageSize. For
        // example, a request for page 2 after page 1 returns page 1's list, with no request sent
        // and no progress shown.
        if (mBankList != null) {
            view.respBankCard(mBankList);
            return;
        }
        view.showProgress();
        final Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        final Call<ApiResponseBody<BankListVO>> call = ServiceUtil2.createService(APIService.class).bank_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BankListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BankListVO>> call, Response<ApiResponseBody<BankListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Besides the toast, the empty-data state is shown.
                    view.visibleNoData();
                    return;
                }
                BankListVO bankListResp = response.body().getResult();
                // A null result is reported as null and not cached, so the next call asks the
                // server again. The same holds when list itself is null, because mBankList then
                // stays null.
                if (bankListResp == null) {
                    view.respBankCard(null);
                    return;
                }
                mBankList = bankListResp.list;
                view.respBankCard(mBankList);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BankListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // The steps run in a different order than in onResponse. The outcome is the same:
                // views reset, the no-data state shown, progress hidden, then the toast.
                view.inVisibleAll();
                view.visibleNoData();
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * Account info comes through APIService2 rather than APIService. No progress is shown and
     * views are not reset, yet the callbacks still call dismissProgress.
     */
    public void my_info() {
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MineInfoRuiVo>> call = ServiceUtil2.createService(APIService2.class).my_info(map);


        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoRuiVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoRuiVo>> call, Response<ApiResponseBody<MineInfoRuiVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MineInfoRuiVo result = response.body().getResult();
                // A missing result is dropped silently. Otherwise only its data field reaches the
                // fragment.
                if (result == null) return;
                view.respUserInfoBean(result.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoRuiVo>> call, Throwable t) {
                // Failure is silent here: the call is deregistered and progress is hidden, but no
                // toast appears.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });

    }
}

/*
 * Presenter for the recharge fragment that sends the payment HTTP calls and hands each parsed
 * result to one of the fragment's resp methods. Each request is registered through retrofitCallAdd
 * and removed through retrofitCallRemove when its callback runs. Each callback returns at once if
 * its call was cancelled, so a cancelled request leaves the view as it is. The three recharge
 * methods share one flow and differ in endpoint, parameters and result type. The bank card list is
 * cached after the first load that returns a result.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.os.Handler;
import android.os.Looper;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.bean.UpRechargeNewVO;
import com.telvivo.lady.beauty.model.bean.UpRechargeVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChargeCashAppointer extends BaseAppointer<ChargeCashFragment> {
    /**
     * Assigned only in user_getBankCard's success path and never cleared here. If the server
     * returns a result whose list is null, the field stays null and the next call fetches again.
     */
    private List<BankVo> mBankList;

    public ChargeCashAppointer(ChargeCashFragment view) {
        super(view);
    }

    /**
     * Sends payMoney, type as a string and the session token. The same type is passed back to
     * respUprecharge, so the view can tell which request the result answers.
     */
    public void up_recharge(String payMoney, int type) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "payMoney", payMoney,
                "type", "" + type,
                "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<UpRechargeVO>> call = ServiceUtil.createService(APIService.class).up_recharge(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeVO>> call, Response<ApiResponseBody<UpRechargeVO>> response) {
                // A cancelled call returns before cleanup, so progress and visibility stay as the
                // cancelling code left them.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Reset before the success check, so the view is cleared on both the error path
                // and the result path.
                view.inVisibleAll();

                // For a non-2xx response the HTTP status message is toasted and the view never
                // gets a result.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respUprecharge(type, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UpRechargeVO>> call, Throwable t) {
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

    /**
     * Same flow as up_recharge, with openId, bankCode and bankInfo added to the parameters. The
     * result goes to respUprechargeNew together with the caller's type.
     */
    public void up_recharge_new(String payMoney, int type, String openId, String bankCode, String bankInfo) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "payMoney", payMoney,
                "type", "" + type,
                "openId", openId,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<UpRechargeNewVO>> call = ServiceUtil.createService(APIService.class).up_recharge_new(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeNewVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeNewVO>> call, Response<ApiResponseBody<UpRechargeNewVO>> response) {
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
                view.respUprechargeNew(type, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UpRechargeNewVO>> call, Throwable t) {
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

    /**
     * Takes the same parameters and yields the same result type as up_recharge_new; only the
     * endpoint differs. Both methods report to respUprechargeNew, so the view can tell them apart
     * only by the type it passed.
     */
    public void up_recharge_integral(String payMoney, int type, String openId, String bankCode, String bankInfo) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "payMoney", payMoney,
                "type", "" + type,
                "openId", openId,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<UpRechargeNewVO>> call = ServiceUtil.createService(APIService.class).up_recharge_integral(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeNewVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeNewVO>> call, Response<ApiResponseBody<UpRechargeNewVO>> response) {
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
                view.respUprechargeNew(type, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<UpRechargeNewVO>> call, Throwable t) {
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

    /**
     * Shows progress at once, then starts the status query on the main thread after a 1500 ms
     * delay. The progress stays visible through the wait, and get_pay_status2 dismisses it when
     * the query finishes.
     */
    public void get_pay_status(String orderCode) {
        view.showProgress();

        //延时1.5秒后查询支付状态
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                get_pay_status2(orderCode);
            }
        }, 1500);
    }

    /**
     * Performs the status query without delay and without showing progress itself. Called
     * directly, it still dismisses progress and resets visibility when the call completes.
     */
    public void get_pay_status2(String orderCode) {
        Map<String, String> params = Datas.paramsOf(
                "orderCode", orderCode,
                "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<PayStatusVO>> call = ServiceUtil.createService(APIService.class).get_pay_status(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<PayStatusVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<PayStatusVO>> call, Response<ApiResponseBody<PayStatusVO>> response) {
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
                view.respPayStatus(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<PayStatusVO>> call, Throwable t) {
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

    /**
     * 获取银行卡地列表
     *
     * @param pageNum
     * @param pageSize
     */
    public void user_getBankCard(int pageNum, int pageSize) {
        // On a cache hit the cached list is delivered at once, with no progress and no request.
        // pageNum and pageSize only affect the first load: a later call asking for page 2 still
        // receives the cached list.
        if (mBankList != null) {
            view.respBankCard(mBankList);
            return;
        }

        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize);
        Call<ApiResponseBody<BankListVO>> call = ServiceUtil.createService(APIService.class).bank_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BankListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BankListVO>> call, Response<ApiResponseBody<BankListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // An HTTP error shows both a toast and the no-data state. A null result below
                // shows neither.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }
                BankListVO bankListVO = response.body().getResult();
                // A null result is passed on as null and not cached, so the next call makes a new
                // request.
                if (bankListVO == null) {
                    view.respBankCard(null);
                    return;
                }
                mBankList = bankListVO.list;
                view.respBankCard(mBankList);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BankListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // visibleNoData is called after the inVisibleAll reset, in the same order as the
                // HTTP-error path in onResponse.
                view.inVisibleAll();
                view.visibleNoData();
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void my_info() {
        // Unlike the other requests, this neither shows progress nor calls inVisibleAll. It still
        // dismisses progress when it completes.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MineInfoVO>> call = ServiceUtil.createService(APIService.class).my_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // A null result ends silently. Otherwise the data is stored in ActKillGoodUtil
                // before the view receives it, so that shared copy is updated before the fragment
                // reacts.
                MineInfoVO result = response.body().getResult();
                if (result == null) {
                    return;
                }
                ActKillGoodUtil.setUserInfo(result.data);
                view.respUserInfoBean(result.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                // Failures here are silent: there is no toast and no change to visibility, only
                // removal of the call and dismissal of progress.
                if (call.isCanceled()) {
                    return;
                }

                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }
}

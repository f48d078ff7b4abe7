/*
 * Sends the charge and deposit requests of a payment screen, polls the status of a placed order,
 * loads the user's bank cards and fetches the user's profile, handing every result back to the
 * attached UI3ChargeCashFragment. Each request method builds a string map that always ends with
 * the account token, creates a Retrofit call, registers it with the view through retrofitCallAdd
 * and enqueues it. Each callback first drops the result if the call was cancelled, then removes
 * the call from the view and clears the progress state before passing on a result or showing an
 * error toast. The bank card list is the one piece of state kept between calls.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * No method returns a value; every result, error and progress change goes back through the view
 * given to the constructor.
 */
public class UI3ChargeCashAppointer extends BaseAppointer<UI3ChargeCashFragment> {

    public UI3ChargeCashAppointer(UI3ChargeCashFragment view) {
        super(view);
    }

    /**
     * Every value is sent as a string, so payMoney "100" and type 3 become payMoney "100", type
     * "3" plus the token; the same int type is handed back to respUprecharge so the fragment
     * receives the type it asked with.
     */
    public void up_recharge(String payMoney,int type){
        view.showProgress();
        Map<String,String> map = Datas.paramsOf(
                "payMoney",payMoney,
                "type",""+type,
                "token",AccountUtil.getInstance().getToken()

        );
        Call<ApiResponseBody<UpRechargeVO>> call = ServiceUtil3.createService(APIService.class).up_recharge(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeVO>> call, Response<ApiResponseBody<UpRechargeVO>> response) {
                // Returning here also skips retrofitCallRemove and dismissProgress, so a cancelled
                // call leaves the view's call list and progress state untouched.
                if (call.isCanceled()) {
                    // 如果当前请求 已经被用户手动终止 那么不处理任何逻辑
                    return;
                }
                // Cleanup runs before the success check so that both the HTTP error branch and the
                // success branch end with progress hidden and the views reset.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx status shows the HTTP reason phrase as a toast and never reaches the
                // view's result handler.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The payload is the result field of the ApiResponseBody wrapper and is passed on
                // as it is, even when null, so respUprecharge must handle a null result.
                UpRechargeVO result = response.body().getResult();
                view.respUprecharge(type,result);
            }

            // Network and conversion errors arrive here; the same cleanup as in onResponse runs,
            // then the throwable's message is shown.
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
     * Same flow as up_recharge, but openId, bankCode and bankInfo are added to the map and the
     * result is reported through respUprechargeNew.
     */
    public void up_recharge_new(String payMoney,int type, String openId, String bankCode, String bankInfo){
        view.showProgress();
        Map<String,String> map = Datas.paramsOf(
                "payMoney",payMoney,
                "type",""+type,
                "openId",openId,
                "bankCode",bankCode,
                "bankInfo",bankInfo,

                "token",AccountUtil.getInstance().getToken()

        );
        Call<ApiResponseBody<UpRechargeNewVO>> call = ServiceUtil3.createService(APIService.class).up_recharge_new(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeNewVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeNewVO>> call, Response<ApiResponseBody<UpRechargeNewVO>> response) {
                if (call.isCanceled()) {
                    // 如果当前请求 已经被用户手动终止 那么不处理任何逻辑
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                UpRechargeNewVO result = response.body().getResult();
                view.respUprechargeNew(type,result);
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
     * Parameters and callbacks match up_recharge_new exactly; only the endpoint,
     * up_recharge_integral, differs, and the result goes to the same respUprechargeNew.
     */
    public void up_recharge_integral(String payMoney,int type, String openId, String bankCode, String bankInfo){
        view.showProgress();
        Map<String,String> map = Datas.paramsOf(
                "payMoney",payMoney,
                "type",""+type,
                "openId",openId,
                "bankCode",bankCode,
                "bankInfo",bankInfo,

                "token",AccountUtil.getInstance().getToken()

        );
        Call<ApiResponseBody<UpRechargeNewVO>> call = ServiceUtil3.createService(APIService.class).up_recharge_integral(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeNewVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeNewVO>> call, Response<ApiResponseBody<UpRechargeNewVO>> response) {
                if (call.isCanceled()) {
                    // 如果当前请求 已经被用户手动终止 那么不处理任何逻辑
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                UpRechargeNewVO result = response.body().getResult();
                view.respUprechargeNew(type,result);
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
     * Unlike the other charge methods, the type is sent under the key pay_type and the call goes
     * to more_deposit_rui; respUprechargeNew still receives the original int type.
     */
    public void more_deposit(String payMoney,int type, String openId, String bankCode, String bankInfo){
        view.showProgress();
        Map<String,String> map = Datas.paramsOf(
                "payMoney",payMoney,
                "pay_type",""+type,
                "openId",openId,
                "bankCode",bankCode,
                "bankInfo",bankInfo,

                "token",AccountUtil.getInstance().getToken()

        );
        Call<ApiResponseBody<UpRechargeNewVO>> call = ServiceUtil3.createService(APIService.class).more_deposit_rui(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<UpRechargeNewVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<UpRechargeNewVO>> call, Response<ApiResponseBody<UpRechargeNewVO>> response) {
                if (call.isCanceled()) {
                    // 如果当前请求 已经被用户手动终止 那么不处理任何逻辑
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                UpRechargeNewVO result = response.body().getResult();
                view.respUprechargeNew(type,result);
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
     * Progress is shown at once, but the status query starts only after 1500 ms; the progress
     * opened here is closed by the callbacks of get_pay_status2.
     */
    public void get_pay_status(final String orderCode){
        view.showProgress();
        // Posting to the main looper means the delayed query runs on the main thread whichever
        // thread calls this method.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                get_pay_status2(orderCode);
            }
        },1500);


    }

    /**
     * Queries right away without showing progress of its own, yet its callbacks still dismiss
     * progress; the order code is the only field besides the token.
     */
    public void get_pay_status2(String orderCode){
        Map<String,String> map = Datas.paramsOf(
                "orderCode",orderCode,
                "token",AccountUtil.getInstance().getToken()
        );
        // The response passes through the same success, HTTP error and failure handling as the
        // charge requests, ending in respPayStatus.
        Call<ApiResponseBody<PayStatusVO>> call = ServiceUtil3.createService(APIService.class).get_pay_status(map);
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
                PayStatusVO result = response.body().getResult();
                view.respPayStatus(result);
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
     * Cache of the first non-null card list; once set, user_getBankCard answers from it and never
     * fetches again, whatever page or pageSize is asked for.
     */
    private List<BankVo> mBankList;

    /**
     * Example: with the cache still null, page 1 and pageSize 20 send pageNum "1" and pageSize
     * "20"; a later call with page 2 returns the cached list from page 1 without a request.
     */
    public void user_getBankCard(int page,int pageSize){
        if (mBankList != null) {
            // The cached path shows no progress and does not reset any views before reporting.
            view.respBankCard(mBankList);
            return;
        }
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", page + "",
                "pageSize", pageSize + ""
        );
        Call<ApiResponseBody<BankListVO>> call = ServiceUtil3.createService(APIService.class).bank_list(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BankListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BankListVO>> call, Response<ApiResponseBody<BankListVO>> response) {
                if (call.isCanceled()) {
                    // 如果当前请求 已经被用户手动终止 那么不处理任何逻辑
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // On an HTTP error, the empty-state view is shown as well as the toast.
                    view.visibleNoData();
                    return;
                }
                BankListVO result = response.body().getResult();
                // A null result is reported as null and not cached, so the next call fetches
                // again.
                if (result == null){
                    view.respBankCard(null);
                    return;
                }
                // If result.list is itself null, mBankList stays null and the next call also goes
                // to the network.
                mBankList = result.list;
                view.respBankCard(mBankList);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BankListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A failure resets the views, shows the empty-state view and the error message,
                // matching the HTTP error branch of onResponse.
                view.retrofitCallRemove(call);
                view.inVisibleAll();
                view.visibleNoData();
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Fetches the profile through APIService3 instead of APIService and shows no progress of its
     * own, though both callbacks still call dismissProgress.
     */
    public void my_info() {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<MineInfoHengVo>> responseBodyCall = ServiceUtil3.createService(APIService3.class).my_info(map);
        view.retrofitCallAdd(responseBodyCall);
        responseBodyCall.enqueue(new Callback<ApiResponseBody<MineInfoHengVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoHengVo>> call, Response<ApiResponseBody<MineInfoHengVo>> response) {
                if (call.isCanceled()) {
                    // 如果当前请求 已经被用户手动终止 那么不处理任何逻辑
                    return;
                }
                // Unlike the other requests, the views are not reset with inVisibleAll here.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                MineInfoHengVo result = response.body().getResult();
                // A null result is silently ignored; otherwise only its data field is handed to
                // respUserInfoBean.
                if (result == null) {
                    return;
                }
                view.respUserInfoBean(result.data);
            }

            // A failure here only removes the call and dismisses progress; no toast is shown and
            // no view is reset.
            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoHengVo>> call, Throwable throwable) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }
}

/*
 * Presenter for the payment-choice fragment: each public method starts one payment, refund, status
 * or lookup request and reports back only through the fragment's callbacks. The payment methods
 * share one pattern: when the mode argument is 5, no request is sent, and a RespPayOrderVO whose
 * path carries the token, the amount from view.mPayTypeBean.payMoney and a fixed orderType goes
 * straight to view.respPayOrder. Otherwise the method shows progress, builds a string map that
 * always includes the account token, registers the Retrofit call with view.retrofitCallAdd and
 * enqueues it. Each callback ignores canceled calls, unregisters the call, hides progress, toasts
 * the HTTP reason or exception message on failure, and otherwise forwards the decoded result. The
 * only state kept here is a cached bank-card list, and get_pay_status runs get_pay_status2 after a
 * fixed delay on the main thread.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.os.Handler;
import android.os.Looper;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.bean.RespPayOrderVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.hengboshi.model.bean.DoPayTopRoleBean;
import com.telvivo.lady.hengboshi.model.bean.GetTopRoleInfoBean;
import com.telvivo.lady.hengboshi.model.bean.Pay998;
import com.telvivo.lady.hengboshi.model.bean.TaskBean;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The view field comes from BaseAppointer and is the fragment passed to the constructor, so every
 * callback below reads or updates that one fragment.
 */
public class UI3PayTypeAllAppointer extends BaseAppointer<UI3PayTypeAllFragment> {

    /**
     * Bank-card cache. It is filled only when user_getBankCard gets a successful response with a
     * non-null result, and it is never cleared in this class, so the first loaded list serves
     * every later request.
     */
    private List<BankVo> mBankList;

    /**
     * Hands the fragment to BaseAppointer, which keeps it as the view that all requests report to.
     */
    public UI3PayTypeAllAppointer(UI3PayTypeAllFragment baseView) {
        super(baseView);
    }


    /**
     * Loads the account's profile using only the token. It never calls showProgress itself, yet
     * both callbacks call dismissProgress, so it also closes any indicator the caller opened. The
     * payType argument is not sent and only comes back to the view with the data, so the view
     * knows which payment mode prompted the lookup.
     */
    public void my_info(final int payType) {
        Map<String, String> requestParams = Datas.paramsOf("token", AccountUtil.getInstance().getToken());

        Call<ApiResponseBody<MineInfoHengVo>> call = ServiceUtil3.createService(APIService3.class).my_info(requestParams);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoHengVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoHengVo>> call, Response<ApiResponseBody<MineInfoHengVo>> response) {
                // A canceled call returns before touching the view. It stays out of
                // retrofitCallRemove and leaves progress as it is, and this check comes first in
                // every callback in this class.
                if (call.isCanceled()) {
                    return;
                }
                // Pairs with the retrofitCallAdd made before enqueue, so the view's tracked calls
                // only hold requests still in flight.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // For a non-2xx HTTP status the reason phrase is toasted and nothing goes to the
                // view's result callback.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<MineInfoHengVo> body = response.body();
                MineInfoHengVo result = body.getResult();


                // Only the data field of the decoded result reaches the view, together with the
                // mode the caller passed in.
                view.respUserInfoBean(result.data, payType);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoHengVo>> call, Throwable e) {
                // Unlike the payment methods, this failure path shows no toast: a network error
                // only clears the tracked call and the progress indicator.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }


    /**
     * 支付接口
     *
     * @param payMode
     */
    public void role_deposit_pay(float role_type, final int payMode, String recommendCode, String bankCode, String bankInfo) {
        // With mode 5 the order is built locally and reaches the view synchronously, with no
        // progress shown. role_type is a float, so concatenation renders it with a decimal point:
        // a role_type of 2f becomes "role_type=2.0" in the path. The same rendering applies to the
        // request map below.
        if (payMode == 5) {
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + money + "&orderType=35&role_type=" + role_type + "&recommend_code=" + recommendCode;
            view.respPayOrder(payMode, vo);
        } else {
            // Progress shown here is hidden in both callbacks, but only if the call was not
            // canceled first.
            view.showProgress();

            // Arguments alternate key then value. Here the mode goes under "pay_type" and the
            // float role_type is turned into text, for example 3f becomes "3.0".
            Map<String, String> requestParams = Datas.paramsOf("role_type", role_type + "", "pay_type", payMode + "",
                    "bankCode", bankCode, "bankInfo", bankInfo, "recommend_code", recommendCode,
                    "token", AccountUtil.getInstance().getToken());

            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService.class).role_deposit_pay2(requestParams);
            // Registering the call with the view lets the fragment track it while it runs; each
            // callback below removes it again.
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }
                    // The decoded result is forwarded as is, so respPayOrder must cope with
                    // whatever getResult returns for this response.
                    ApiResponseBody<RespPayOrderVO> body = response.body();
                    RespPayOrderVO result = body.getResult();
                    view.respPayOrder(payMode, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    // Network-level failures surface the exception's own message as the toast
                    // text.
                    view.showToast(e.getMessage());
                }
            });
        }
    }


    /**
     * 支付接口
     *
     * @param payMode
     */
    public void more_deposit(final int payMode, String bankCode, String bankInfo) {
        // The amount is read before the branch because both the local path and the request map's
        // "payMoney" entry use it.
        String payMoney = view.mPayTypeBean.payMoney;
        if (payMode == 5) {
            RespPayOrderVO vo = new RespPayOrderVO();
            // This local path carries only token, money and a fixed orderType, with no role or
            // recommend code, unlike role_deposit_pay.
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney + "&orderType=36";
            view.respPayOrder(payMode, vo);
        } else {
            view.showProgress();
            // Besides mode, bank fields and token, this request also sends the amount taken from
            // the view's pay bean.
            Map<String, String> requestParams = Datas.paramsOf("pay_type", payMode + "", "payMoney", payMoney, "bankCode", bankCode, "bankInfo", bankInfo, "token", AccountUtil.getInstance().getToken());


            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService.class).more_deposit2(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();

                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }

                    ApiResponseBody<RespPayOrderVO> body = response.body();
                    RespPayOrderVO result = body.getResult();
                    view.respPayOrder(payMode, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    view.showToast(e.getMessage());
                }
            });
        }
    }


    /**
     * 支付接口
     *
     * @param payMode
     */
    public void role_stu_pay(final int payMode, String bankCode, String bankInfo) {
        // Pays with fields taken from view.mPayTypeBean (amount, role_type, provinceType) rather
        // than from arguments; only mode and bank data come from the caller.
        if (payMode == 5) {
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney + "&orderType=8";
            view.respPayOrder(payMode, vo);
        } else {
            view.showProgress();

            // provinceType is sent as is only when DateUtil.isInteger returns non-zero for it;
            // otherwise an empty string is sent under that key. role_type is turned into text by
            // concatenation with "".
            Map<String, String> requestParams = Datas.paramsOf("pay_type", payMode + "", "bankCode"
                    , bankCode, "payMoney", view.mPayTypeBean.payMoney, "role_type", view.mPayTypeBean.role_type + "",
                    "provinceType", DateUtil.isInteger(view.mPayTypeBean.provinceType) != 0 ? view.mPayTypeBean.provinceType : "",
                    "bankInfo", bankInfo, "token", AccountUtil.getInstance().getToken());


            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService.class).role_stu_pay(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }
                    ApiResponseBody<RespPayOrderVO> body = response.body();
                    RespPayOrderVO result = body.getResult();
                    view.respPayOrder(payMode, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    view.showToast(e.getMessage());
                }
            });
        }
    }


    /**
     * 支付接口
     *
     * @param payMode
     */
    public void t_pay_order_transfer(final int payMode, String bankCode, String bankInfo) {
        // Overload without an order id. The mode-5 path uses the same orderType as the
        // four-argument overload, which also appends orderId and sends it in the request.
        if (payMode == 5) {
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney + "&orderType=12";
            view.respPayOrder(payMode, vo);
        } else {
            view.showProgress();

            // Only mode, bank fields and token are sent; no amount or order id goes with this
            // request.
            Map<String, String> requestParams = Datas.paramsOf("pay_type", payMode + "", "bankCode"
                    , bankCode, "bankInfo", bankInfo,
                    "token", AccountUtil.getInstance().getToken());


            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService.class).t_pay_order_transfer(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    // On HTTP success the result goes to respPayOrder directly; this overload has
                    // no check on the body's key, unlike the overload that takes an order id.
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }

                    ApiResponseBody<RespPayOrderVO> body = response.body();
                    RespPayOrderVO result = body.getResult();
                    view.respPayOrder(payMode, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();

                    view.showToast(e.getMessage());
                }
            });
        }


    }

    /**
     * 支付接口
     *
     * @param payMode
     */
    public void pay_order(final int payMode, final String orderId, String bankCode, String bankInfo) {
        // Pays an existing order by id. The request uses the camel-case key "payType", unlike the
        // "pay_type" key in most other methods here, and goes to the t_pay_order endpoint that
        // t_pay_order_shop_price_off also uses.
        if (payMode == 5) {
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney + "&orderType=114&orderId=" + orderId;
            view.respPayOrder(payMode, vo);
        } else {
            view.showProgress();

            Map<String, String> requestParams = Datas.paramsOf("payType", payMode + "", "bankCode"
                    , bankCode, "bankInfo", bankInfo,
                    "orderId", orderId,
                    "token", AccountUtil.getInstance().getToken());

            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService.class).t_pay_order(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }
                    // Even on HTTP success, a body key of 9100 sends the flow to
                    // showStoreNotFullPopup with the order id and an empty second argument, and no
                    // result reaches respPayOrder. This check reads response.body() before the
                    // result is taken.
                    if (response.body().getKey() == 9100) {
                        view.showStoreNotFullPopup(orderId, "");
                        return;
                    }

                    ApiResponseBody<RespPayOrderVO> body = response.body();
                    RespPayOrderVO result = body.getResult();
                    view.respPayOrder(payMode, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    view.showToast(e.getMessage());
                }
            });
        }
    }




    /**
     * 支付接口
     *
     * @param payMode
     */
    public void t_pay_order_shop_price_off(final int payMode, final String orderId, String bankCode, String bankInfo) {
        // Sends the same request as pay_order, with the same endpoint, keys and key-9100 handling.
        // Only the orderType in the mode-5 local path differs (33 instead of 114).
        if (payMode == 5) {
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney + "&orderType=33&orderId=" + orderId;
            view.respPayOrder(payMode, vo);
        } else {
            view.showProgress();

            Map<String, String> requestParams = Datas.paramsOf("payType", payMode + "", "bankCode"
                    , bankCode, "bankInfo", bankInfo,
                    "orderId",orderId,
                    "token", AccountUtil.getInstance().getToken());

            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService.class).t_pay_order(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }
                    // Same rule as in pay_order: key 9100 opens the popup for this order instead
                    // of delivering a payment result.
                    if (response.body().getKey() == 9100) {
                        view.showStoreNotFullPopup(orderId, "");
                        return;
                    }

                    ApiResponseBody<RespPayOrderVO> body = response.body();
                    RespPayOrderVO result = body.getResult();
                    view.respPayOrder(payMode, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();

                    view.showToast(e.getMessage());
                }
            });
        }
    }


    /**
     * 支付接口
     *
     * @param payMode
     */
    public void t_pay_order_transfer(final int payMode, final String orderId, String bankCode, String bankInfo) {
        // Overload with an order id. It appends orderId to the mode-5 path and sends it in the
        // request, and unlike the three-argument version it checks the body key for 9100.
        if (payMode == 5) {
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney + "&orderType=12&orderId="+orderId;
            view.respPayOrder(payMode, vo);
        } else {
            view.showProgress();

            // The order id goes under "orderId" here, while the back-order and service-order
            // methods send theirs under "id".
            Map<String, String> requestParams = Datas.paramsOf("pay_type", payMode + "", "bankCode"
                    , bankCode, "bankInfo", bankInfo,
                    "orderId",orderId,
                    "token", AccountUtil.getInstance().getToken());

            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService.class).t_pay_order_transfer(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }
                    // On HTTP success with body key 9100 the view shows the popup for this order
                    // id and respPayOrder is skipped.
                    if (response.body().getKey() == 9100) {
                        view.showStoreNotFullPopup(orderId, "");
                        return;
                    }

                    ApiResponseBody<RespPayOrderVO> body = response.body();
                    RespPayOrderVO result = body.getResult();
                    view.respPayOrder(payMode, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();

                    view.showToast(e.getMessage());
                }
            });
        }
    }


    /**
     * orderId is not declared final but is read inside the callback; Java 8 allows this because it
     * is never reassigned. The request sends it under "id".
     */
    public void do_pay_back_order(final int payMode, String orderId, String bankCode, String bankInfo) {
        if (payMode == 5) {
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney + "&orderType=3&orderId="+orderId;
            view.respPayOrder(payMode, vo);
        } else {
            view.showProgress();

            Map<String, String> requestParams = Datas.paramsOf("pay_type", payMode + "", "bankCode"
                    , bankCode, "bankInfo", bankInfo,
                    "id", orderId,
                    "token", AccountUtil.getInstance().getToken());

            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService.class).do_pay_back_order2(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }
                    // Key 9100 gets the same popup handling as in the order-payment methods.
                    if (response.body().getKey() == 9100) {
                        view.showStoreNotFullPopup(orderId, "");
                        return;
                    }

                    ApiResponseBody<RespPayOrderVO> body = response.body();
                    RespPayOrderVO result = body.getResult();
                    view.respPayOrder(payMode, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    view.showToast(e.getMessage());
                }
            });
        }
    }


    /**
     * Same shape as do_pay_back_order with its own endpoint and orderType, but without the
     * key-9100 check: any HTTP-success body goes straight to respPayOrder.
     */
    public void pay_service_order(final int payMode, String orderId, String bankCode, String bankInfo) {
        if (payMode == 5) {
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney+ "&orderType=4&orderId="+orderId;
            view.respPayOrder(payMode, vo);
        } else {
            view.showProgress();

            // The order id travels under "id", matching do_pay_back_order.
            Map<String, String> requestParams = Datas.paramsOf("pay_type", payMode + "", "bankCode"
                    , bankCode, "bankInfo", bankInfo,
                    "id", orderId,
                    "token", AccountUtil.getInstance().getToken());

            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService.class).pay_service_order2(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }

                    ApiResponseBody<RespPayOrderVO> body = response.body();
                    RespPayOrderVO result = body.getResult();
                    view.respPayOrder(payMode, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    view.showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * 支付接口
     *
     * @param moneyAmount
     */
    public void shop_apply_pay(final int type, final String orderId, final String moneyAmount, String bankCode, String bankInfo) {
        // The mode argument is named type here and is sent under "type". The mode-5 path takes its
        // amount from view.mPayTypeBean.payMoney, while the network request sends the moneyAmount
        // argument, so the two branches can carry different amounts.
        if (type == 5) {
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney + "&orderType=42&orderId=" + orderId;
            view.respPayOrder(type, vo);
        } else {
            view.showProgress();

            Map<String, String> requestParams = Datas.paramsOf(
                    "type", type + "",
                    "bankCode", bankCode,
                    "bankInfo", bankInfo,
                    "id", orderId, "payMoney", moneyAmount,
                    "token", AccountUtil.getInstance().getToken());

            // This request goes through APIService2, while the other payment requests here use
            // APIService or APIService3.
            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService2.class).shop_apply_pay(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }
                    ApiResponseBody<RespPayOrderVO> body = response.body();
                    RespPayOrderVO result = body.getResult();
                    // The caller's type value goes back to the view as the mode, like payMode in
                    // the other methods.
                    view.respPayOrder(type, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    view.showToast(e.getMessage());
                }
            });
        }
    }


    /**
     * No payment mode and no local branch here: it always calls the network. The response is read
     * as a raw ApiResponseBody, and success is judged by the HTTP status alone, without reading
     * the body.
     */
    public void return_buy_order(final String id) {
        view.showProgress();
        Map<String, String> requestParams = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", id);

        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).return_buy_order(requestParams);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs before the status check, so it runs on both success and HTTP
                // error.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respReturnbuyorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // Network failures also reset visibility before showing the exception message.
                view.showToast(e.getMessage());
            }
        });
    }


    /**
     * Same flow as return_buy_order, against the return_bu_order endpoint, with respReturnbuorder
     * as its success callback.
     */
    public void return_bu_order(final String id) {
        view.showProgress();
        Map<String, String> requestParams = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", id);

        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).return_bu_order(requestParams);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // As in return_buy_order, visibility is reset whatever the HTTP status.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respReturnbuorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(e.getMessage());
            }
        });
    }

    /**
     * Shows progress at once, then posts get_pay_status2 to the main looper 1500 ms later.
     * Progress stays visible through the wait and is hidden only in that call's callbacks. The
     * Handler is local, so the posted runnable is not kept anywhere in this class.
     */
    public void get_pay_status(final String orderCode) {
        view.showProgress();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, where the request is enqueued and added to the view's
                // tracked calls.
                get_pay_status2(orderCode);
            }
        }, 1500);


    }


    /**
     * Sends the status query at once. It does not show progress itself, so a direct caller gets no
     * indicator, while the delayed path through get_pay_status has one already showing.
     */
    public void get_pay_status2(final String orderCode) {


        Map<String, String> requestParams = Datas.paramsOf("orderCode", orderCode, "token", AccountUtil.getInstance().getToken());

        Call<ApiResponseBody<PayStatusVO>> call = ServiceUtil3.createService(APIService.class).get_pay_status(requestParams);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<PayStatusVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<PayStatusVO>> call, Response<ApiResponseBody<PayStatusVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Visibility is reset before the status check, so it happens on both success and
                // HTTP error.
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                ApiResponseBody<PayStatusVO> body = response.body();
                PayStatusVO result = body.getResult();
                // The decoded status is forwarded as is; deciding what to show from it is left to
                // respPayStatus.
                view.respPayStatus(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<PayStatusVO>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(e.getMessage());
            }
        });
    }


    /**
     * Returns the cached list immediately when present, so pageNum and pageSize only matter for
     * the first successful load. For example, a call with page 2 after a page-1 load still returns
     * the page-1 list.
     */
    public void user_getBankCard(int pageNum, int pageSize) {
        if (mBankList != null) {
            view.respBankCard(mBankList);
            return;
        }

        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "pageNum", pageNum + "", "pageSize", pageSize + "");
        Call<ApiResponseBody<BankListVO>> call = ServiceUtil3.createService(APIService.class).bank_list(params);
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
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // On an HTTP error the no-data state is shown after the toast, and nothing is
                    // cached.
                    view.visibleNoData();
                    return;
                }
                BankListVO result = response.body().getResult();
                // A null result reaches the view as null and leaves the cache empty, so the next
                // call asks the network again.
                if (result == null) {
                    view.respBankCard(null);
                    return;
                }

                // The list is cached even when empty; only a null list lets the next call go back
                // to the network.
                mBankList = result.list;


                view.respBankCard(mBankList);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BankListVO>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // The failure path calls inVisibleAll and then visibleNoData, the same order as
                // the HTTP-error path.
                view.inVisibleAll();
                view.visibleNoData();
                view.dismissProgress();

                view.showToast(e.getMessage());
            }
        });
    }


    /**
     * In mode 5 every taskBean address field is concatenated into the local path as is. The
     * network request sends those same fields plus openId under the key "type" for the mode, and
     * the success callback passes taskBean back to the view alongside the result.
     */
    public void pay998(final int payType, String bankInfo, String bankCode, String openId, TaskBean taskBean) {
        if (payType == 5) {
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() +
                    "&money=" + payMoney +
                    "&orderType=112" + "&province=" + taskBean.province + "&showName=" + taskBean.showName + "&telephone=" + taskBean.telephone + "&city=" + taskBean.city + "&district=" + taskBean.district + "&longitude=" + taskBean.longitude + "&latitude=" + taskBean.latitude + "&addressDetail=" + taskBean.addressDetail;
            view.respPayOrder(payType, vo);
        } else {
            view.showProgress();

            // The order of the alternating key/value arguments does not matter to the server-side
            // names; each value simply follows its key.
            Map<String, String> requestParams = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "type", payType + "",
                    "bankInfo", bankInfo, "bankCode", bankCode, "openId", openId,
                    "addressDetail", taskBean.addressDetail, "province", taskBean.province, "city", taskBean.city, "district", taskBean.district,
                    "longitude", taskBean.longitude, "latitude", taskBean.latitude, "showName", taskBean.showName, "telephone", taskBean.telephone);
            Call<ApiResponseBody<Pay998>> call = ServiceUtil3.createService(APIService3.class).up_vip_pay(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<Pay998>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<Pay998>> call, Response<ApiResponseBody<Pay998>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }
                    ApiResponseBody<Pay998> body = response.body();
                    Pay998 result = body.getResult();
                    // This uses a three-argument respPayOrder that also takes taskBean, unlike the
                    // other payment methods.
                    view.respPayOrder(payType, result, taskBean);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<Pay998>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    // When the host cannot be resolved, a fixed Chinese message asking the user to
                    // reconnect is shown instead of the raw exception text; other failures show
                    // the exception message.
                    if (e instanceof UnknownHostException) {
                        view.showToast("网络已断开，请重新连接网络！");
                    } else {
                        view.showToast(e.getMessage());
                    }

                }
            });
        }


    }

    /**
     * The int id is appended to the mode-5 path and sent as text under "id", for example id 7
     * becomes "7" and "orderId=7". The mode goes under "type", and the success result is a
     * DoPayTopRoleBean instead of a RespPayOrderVO.
     */
    public void do_pay_top_role(int id, int type, GetTopRoleInfoBean topRoleInfoBean) {
        if (type == 5) {
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney + "&orderType=113&orderId=" + (id);
            view.respPayOrder(type, vo);
        } else {
            view.showProgress();
            Map<String, String> requestParams = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", id + "", "type", type + "");
            Call<ApiResponseBody<DoPayTopRoleBean>> call = ServiceUtil3.createService(APIService3.class).do_pay_top_role(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<DoPayTopRoleBean>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<DoPayTopRoleBean>> call, Response<ApiResponseBody<DoPayTopRoleBean>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }

                    ApiResponseBody<DoPayTopRoleBean> body = response.body();

                    DoPayTopRoleBean result = body.getResult();
                    view.respPayOrder(type, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<DoPayTopRoleBean>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    // Only the failure path here calls inVisibleAll; an HTTP error just toasts.
                    view.inVisibleAll();

                    view.showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * Same pattern as do_pay_top_role but with a String id, so id + "" leaves the value unchanged.
     * The result is decoded as a RespPayOrderVO.
     */
    public void do_pay_apply_service(String id, int payType) {
        if (payType == 5){
            String payMoney = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?token=" + AccountUtil.getInstance().getToken() + "&money=" + payMoney + "&orderType=115&orderId=" + id;
            view.respPayOrder(payType, vo);
        }else{
            view.showProgress();
            Map<String, String> requestParams = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", id + "", "type", payType + "");
            Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil3.createService(APIService3.class).do_pay_apply_service(requestParams);
            view.retrofitCallAdd(call);
            call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
                @Override
                public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call, Response<ApiResponseBody<RespPayOrderVO>> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    if (!response.isSuccessful()) {
                        view.showToast(response.message());
                        return;
                    }

                    ApiResponseBody<RespPayOrderVO> body = response.body();

                    RespPayOrderVO result = body.getResult();
                    view.respPayOrder(payType, result);
                }

                @Override
                public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable e) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    // As in do_pay_top_role, visibility is reset only on network failure, not on
                    // an HTTP error.
                    view.inVisibleAll();

                    view.showToast(e.getMessage());
                }
            });
        }

    }
}

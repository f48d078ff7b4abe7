/*
 * Runs the network work for a payment fragment. The request methods read the session token from
 * AccountUtil, build a parameter map with Datas.paramsOf, and enqueue a Retrofit call. They hand
 * the result back to PayTypeAllFragment through its resp* callbacks. For payType 5, the payment
 * methods send no request; they build a relative page path with a query string and pass it to the
 * view in a new RespPayOrderVO. Calls are registered on the view with retrofitCallAdd and removed
 * again in the callback. The bank-card list is cached in a field, and the pay-status lookup is
 * deferred by 1.5 seconds.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.os.Handler;
import android.os.Looper;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.bean.RespPayOrderVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for PayTypeAllFragment. Through the inherited view field it reads the fragment's
 * mPayTypeBean and reports progress, toasts and results.
 */
public class PayTypeAllAppointer extends BaseAppointer<PayTypeAllFragment> {

    /**
     * Holds the cards from the first bank_list reply whose result and list were non-null. While it
     * is non-null, user_getBankCard answers from it with no request, whatever page or size is
     * asked for. Nothing in this class clears it, so it lasts as long as this presenter.
     */
    private List<BankVo> mBankList;

    public PayTypeAllAppointer(PayTypeAllFragment view) {
        super(view);
    }

    /**
     * Fetches the signed-in user's profile using only the token. Unlike the payment methods, a
     * transport failure here ends without a toast.
     */
    public void my_info() {
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<MineInfoVO>> call = ServiceUtil.createService(APIService.class).my_info(map);
        // The view tracks the call from here; each callback below removes it again once it runs,
        // unless the call was cancelled.
        view.retrofitCallAdd(call);

        // Retrofit on Android delivers enqueue callbacks on the main thread, so the view can be
        // updated directly inside them.
        call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                // A cancelled call returns before touching the view: it neither removes itself
                // from the view's list nor dismisses the progress.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                // A non-2xx HTTP status shows Retrofit's status message in a toast and stops
                // without reading the body.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // The user data is stored through ActKillGoodUtil before respUserInfoBean runs, so
                // code reached from that callback already sees the new copy.
                MineInfoVO vo = response.body().getResult();
                //保存用户信息
                ActKillGoodUtil.setUserInfo(vo.data);
                view.respUserInfoBean(vo.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
            }
        });
    }

    /**
     * 角色押金
     *
     * @param role_type     角色类型
     * @param recommendCode 推荐码
     */
    public void role_deposit_pay(float role_type, int payType, String recommendCode, String bankCode, String bankInfo) {

        //小程序支付：只生成页面路径交给界面处理
        if (payType == 5) {
            // In the payType 5 branch, the amount comes from the fragment's mPayTypeBean, not from
            // a parameter. The view then receives a locally built RespPayOrderVO with path filled
            // in here.
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            // Values are concatenated as they are, with no URL encoding. Because role_type is a
            // float, it prints in float form: role_type 2 with money "99.9" gives
            // ...&money=99.9&orderType=1&role_type=2.0&recommend_code=... A null recommendCode
            // becomes the text null through string concatenation.
            vo.path = "pages/appPay/appPay?"
                    + "token=" + AccountUtil.getInstance().getToken()
                    + "&money=" + money
                    + "&orderType=" + 1
                    + "&role_type=" + role_type
                    + "&recommend_code=" + recommendCode;
            view.respPayOrder(payType, vo);
            return;
        }

        // Progress opens only on the network branch; both callbacks below close it unless the call
        // was cancelled.
        view.showProgress();

        // The same float conversion applies here, so role_type reaches the server as text such as
        // 2.0. The payment type goes under the key pay_type.
        Map<String, String> map = Datas.paramsOf(
                "role_type", "" + role_type,
                "pay_type", "" + payType,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "recommend_code", recommendCode,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil.createService(APIService.class).role_deposit_pay2(map);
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

                // The server's result is passed on unchanged, together with the caller's payType,
                // so the view gets both the payment type and the order data in one call.
                view.respPayOrder(payType, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                // Transport-level errors, such as a failed connection, reach the user as the
                // exception message in a toast.
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 充值（我的）
     */
    public void more_deposit(int payType, String bankCode, String bankInfo) {

        //小程序支付：只生成页面路径交给界面处理
        if (payType == 5) {
            // The path for this recharge carries no order id or role, only token, amount and
            // orderType 2. For example, money "50" gives ...?token=<token>&money=50&orderType=2.
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?"
                    + "token=" + AccountUtil.getInstance().getToken()
                    + "&money=" + money
                    + "&orderType=" + 2;
            view.respPayOrder(payType, vo);
            return;
        }

        view.showProgress();

        // No amount is sent in this request; only the payment type, bank fields and token go to
        // more_deposit2.
        Map<String, String> map = Datas.paramsOf(
                "pay_type", "" + payType,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil.createService(APIService.class).more_deposit2(map);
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

                view.respPayOrder(payType, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 支付合伙人押金
     */
    public void role_stu_pay(int payType, String bankCode, String bankInfo) {

        //小程序支付：只生成页面路径交给界面处理
        if (payType == 5) {
            // This path uses orderType 8 and leaves out the role and province values that the
            // network branch sends.
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?"
                    + "token=" + AccountUtil.getInstance().getToken()
                    + "&money=" + money
                    + "&orderType=" + 8;
            view.respPayOrder(payType, vo);
            return;
        }

        view.showProgress();

        // Amount and role_type are read from the fragment's mPayTypeBean at call time, so the bean
        // must be filled before this runs. When DateUtil.isInteger returns 0 for provinceType, the
        // provinceType key is still put in the map, but with an empty string value.
        Map<String, String> map = Datas.paramsOf(
                "pay_type", "" + payType,
                "bankCode", bankCode,
                "payMoney", view.mPayTypeBean.payMoney,
                "role_type", "" + view.mPayTypeBean.role_type,
                //provinceType 为非零整数时才传
                "provinceType", DateUtil.isInteger(view.mPayTypeBean.provinceType) != 0 ? view.mPayTypeBean.provinceType : "",
                "bankInfo", bankInfo,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil.createService(APIService.class).role_stu_pay(map);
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

                view.respPayOrder(payType, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 推广订单支付（我的）
     */
    public void t_pay_order_transfer(int payType, String bankCode, String bankInfo) {
        //小程序支付：只生成页面路径交给界面处理
        if (payType == 5) {
            // This overload builds orderType 12 with no orderId. The four-argument overload below
            // uses the same orderType and appends orderId.
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?"
                    + "token=" + AccountUtil.getInstance().getToken()
                    + "&money=" + money
                    + "&orderType=" + 12;
            view.respPayOrder(payType, vo);
            return;
        }

        view.showProgress();

        // Goes to the same t_pay_order_transfer endpoint as the four-argument overload, but uses
        // the key pay_type and no orderId. Its success handler also has no 9100 check.
        Map<String, String> map = Datas.paramsOf(
                "pay_type", "" + payType,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil.createService(APIService.class).t_pay_order_transfer(map);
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

                view.respPayOrder(payType, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 订单支付
     *
     * @param orderId （订单id）
     */
    public void pay_order(int payType, String orderId, String bankCode, String bankInfo) {

        //小程序支付：只生成页面路径交给界面处理
        if (payType == 5) {
            // orderType 6, with the order id appended after it.
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?"
                    + "token=" + AccountUtil.getInstance().getToken()
                    + "&money=" + money
                    + "&orderType=" + 6
                    + "&orderId=" + orderId;
            view.respPayOrder(payType, vo);
            return;
        }

        view.showProgress();

        // This endpoint takes the payment type under payType rather than pay_type, and the order
        // id under orderId. It is sent through t_pay_order.
        Map<String, String> map = Datas.paramsOf(
                "payType", "" + payType,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "orderId", orderId,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil.createService(APIService.class).t_pay_order(map);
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

                // When the body's key is 9100, the view shows showStoreNotFullPopup for this
                // orderId, with an empty second argument, in place of respPayOrder. The result is
                // not read.
                if (response.body().getKey() == 9100) {
                    view.showStoreNotFullPopup(orderId, "");
                    return;
                }

                RespPayOrderVO result = response.body().getResult();
                view.respPayOrder(payType, result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 推广订单支付
     */
    public void t_pay_order_transfer(int payType, String orderId, String bankCode, String bankInfo) {

        //小程序支付：只生成页面路径交给界面处理
        if (payType == 5) {
            // Same orderType 12 as the three-argument overload, with the order id appended.
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?"
                    + "token=" + AccountUtil.getInstance().getToken()
                    + "&money=" + money
                    + "&orderType=" + 12
                    + "&orderId=" + orderId;
            view.respPayOrder(payType, vo);
            return;
        }

        view.showProgress();

        // Keys follow pay_order (payType, orderId), not the three-argument overload's pay_type.
        Map<String, String> map = Datas.paramsOf(
                "payType", "" + payType,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "orderId", orderId,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil.createService(APIService.class).t_pay_order_transfer(map);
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

                // Handled as in pay_order: key 9100 diverts to the popup with the orderId captured
                // from the parameter.
                if (response.body().getKey() == 9100) {
                    view.showStoreNotFullPopup(orderId, "");
                    return;
                }

                RespPayOrderVO result = response.body().getResult();
                view.respPayOrder(payType, result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 返回采购订单
     *
     * @param orderId （订单id）
     */
    public void do_pay_back_order(int payType, String orderId, String bankCode, String bankInfo) {

        //小程序支付：只生成页面路径交给界面处理
        if (payType == 5) {
            // orderType 3 with the order id.
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?"
                    + "token=" + AccountUtil.getInstance().getToken()
                    + "&money=" + money
                    + "&orderType=" + 3
                    + "&orderId=" + orderId;
            view.respPayOrder(payType, vo);
            return;
        }

        view.showProgress();

        // Here the order id is sent under id and the payment type under pay_type, to
        // do_pay_back_order2.
        Map<String, String> map = Datas.paramsOf(
                "pay_type", "" + payType,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "id", orderId,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil.createService(APIService.class).do_pay_back_order2(map);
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

                // The same 9100 diversion as in pay_order applies to this endpoint.
                if (response.body().getKey() == 9100) {
                    view.showStoreNotFullPopup(orderId, "");
                    return;
                }

                RespPayOrderVO result = response.body().getResult();
                view.respPayOrder(payType, result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 付款服务单
     *
     * @param serviceOrderId （服务订单id）
     */
    public void pay_service_order(int payType, String serviceOrderId, String bankCode, String bankInfo) {

        //小程序支付：只生成页面路径交给界面处理
        if (payType == 5) {
            // orderType 4. The service order id uses the same orderId query key as the other order
            // payments.
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?"
                    + "token=" + AccountUtil.getInstance().getToken()
                    + "&money=" + money
                    + "&orderType=" + 4
                    + "&orderId=" + serviceOrderId;
            view.respPayOrder(payType, vo);
            return;
        }

        view.showProgress();

        // The service order id is sent as id. No 9100 check follows in this handler, so any 2xx
        // reply goes to respPayOrder.
        Map<String, String> map = Datas.paramsOf(
                "pay_type", "" + payType,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "id", serviceOrderId,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil.createService(APIService.class).pay_service_order2(map);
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

                RespPayOrderVO result = response.body().getResult();
                view.respPayOrder(payType, result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 再次支付
     *
     * @param id      （订单id）
     * @param morePay （再次支付的订单的复购订单id）
     */
    public void pay_more(int payType, String id, String morePay, String bankCode, String bankInfo) {

        //小程序支付：只生成页面路径交给界面处理
        if (payType == 5) {
            // orderType 5 with id only. morePay is sent in the network branch but is not part of
            // this path.
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?"
                    + "token=" + AccountUtil.getInstance().getToken()
                    + "&money=" + money
                    + "&orderType=" + 5
                    + "&orderId=" + id;
            view.respPayOrder(payType, vo);
            return;
        }

        view.showProgress();

        // Both id and morePay go to pay_more2, next to the usual pay_type, bank fields and token.
        Map<String, String> map = Datas.paramsOf(
                "pay_type", "" + payType,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "id", id,
                "morePay", morePay,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil.createService(APIService.class).pay_more2(map);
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

                RespPayOrderVO result = response.body().getResult();
                view.respPayOrder(payType, result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * 代理申请支付
     *
     * @param payMoney （支付金额）
     * @param id       （代理申请id）
     */
    public void shop_apply_pay(int payType, String id, String payMoney, String bankCode, String bankInfo) {
        // In this payType 5 branch, the path amount comes from mPayTypeBean.payMoney, not from the
        // payMoney argument, and orderType is 41.
        if (payType == 5) {
            String money = view.mPayTypeBean.payMoney;
            RespPayOrderVO vo = new RespPayOrderVO();
            vo.path = "pages/appPay/appPay?"
                    + "token=" + AccountUtil.getInstance().getToken()
                    + "&money=" + money
                    + "&orderType=" + 41
                    + "&orderId=" + id;
            view.respPayOrder(payType, vo);
            return;
        }

        view.showProgress();

        // The payment type goes under the key type here, and the caller's payMoney argument, not
        // the bean's, is sent as the amount.
        Map<String, String> map = Datas.paramsOf(
                "type", "" + payType,
                "bankCode", bankCode,
                "bankInfo", bankInfo,
                "id", id,
                "payMoney", payMoney,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil.createService(APIService.class).shop_apply_pay(map);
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

                RespPayOrderVO result = response.body().getResult();
                view.respPayOrder(payType, result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }


    /**
     * 退采购订单
     *
     * @param id
     */
    public void return_buy_order(String id) {
        view.showProgress();

        // Only the token and the order id are sent; there is no payment type or bank data.
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_buy_order(map);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs before the success check, so it happens on an HTTP error as
                // well as on success.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // On success the view gets no payload; the body is not read.
                view.respReturnbuyorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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
     * 退销售订单申请
     *
     * @param id
     */
    public void return_bu_order(String id) {
        view.showProgress();

        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_bu_order(map);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // As in return_buy_order, inVisibleAll runs whatever the HTTP status.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // Answers through respReturnbuorder, a separate callback from respReturnbuyorder
                // above.
                view.respReturnbuorder();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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
     * 获取支付状态（延迟 1.5 秒后查询）
     */
    public void get_pay_status(final String orderCode) {
        // Progress opens now and stays up through the 1.5-second wait. get_pay_status2 does not
        // open it, but its callbacks close it.
        view.showProgress();
        // Posting to the main looper runs get_pay_status2 on the UI thread 1500 ms from now, so
        // the enqueue happens there.
        Handler handlerMain = new Handler(Looper.getMainLooper());
        handlerMain.postDelayed(new Runnable() {
            @Override
            public void run() {
                get_pay_status2(orderCode);
            }
        }, 1500L);
    }

    /**
     * Queries the status of orderCode at once. This is the delayed step of get_pay_status; called
     * directly, it shows no progress of its own.
     */
    public void get_pay_status2(String orderCode) {

        Map<String, String> map = Datas.paramsOf(
                "orderCode", orderCode,
                "token", AccountUtil.getInstance().getToken()
        );

        Call<ApiResponseBody<PayStatusVO>> call = ServiceUtil.createService(APIService.class).get_pay_status(map);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<PayStatusVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<PayStatusVO>> call, Response<ApiResponseBody<PayStatusVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // As in the return methods, inVisibleAll runs before the success check.
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                PayStatusVO vo = response.body().getResult();
                // The status object goes to the view as received; this presenter does not inspect
                // it.
                view.respPayStatus(vo);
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
     * Returns the bank cards from mBankList when cached. page and pageSize only matter for the
     * request that fills the cache: if page 1 was cached, a later call asking for page 2 still
     * gets the page-1 list.
     */
    public void user_getBankCard(int page, int pageSize) {
        if (mBankList != null) {
            view.respBankCard(mBankList);
            return;
        }

        // Progress and the request happen only on a cache miss.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", "" + page,
                "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<BankListVO>> queryEx = ServiceUtil.createService(APIService.class).bank_list(params);
        view.retrofitCallAdd(queryEx);
        queryEx.enqueue(new Callback<ApiResponseBody<BankListVO>>() {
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
                    // An HTTP error shows the no-data state, and mBankList stays null, so the next
                    // call tries again.
                    view.visibleNoData();
                    return;
                }
                BankListVO bean = response.body().getResult();
                // A null result is reported to the view as null and is not cached, so a later call
                // requests again.
                if (bean == null) {
                    view.respBankCard(null);
                    return;
                }
                // If bean.list is itself null, the cache stays empty and the next call also goes
                // to the network.
                mBankList = bean.list;
                view.respBankCard(mBankList);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BankListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // On a transport failure the view is reset, the no-data state is shown and the
                // error is toasted. mBankList is left null, since this path is only reached when
                // the cache was empty.
                view.inVisibleAll();
                view.visibleNoData();
                view.dismissProgress();

                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Sends the withdrawal screen's network requests through Retrofit and reports each result back to
 * TakeCashFragment. Each request builds a string map that includes the stored token and registers
 * its Call with the fragment. Every callback first drops cancelled calls, then removes the call
 * and dismisses progress. Both withdrawal methods take an IdentifyVO, the type sendVerification
 * returns, and copy its map.myCode and map.infoId into the request. They differ by info_type: 1
 * with bankId, or 2 with zhi_account and zhi_name.
 */
package com.telvivo.lady.beauty.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BlackGetVo;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.beauty.utils.XClickUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeCashAppointer extends BaseAppointer<TakeCashFragment> {
    public TakeCashAppointer(TakeCashFragment fragment) {
        super(fragment);
    }

    //提现（银行卡）
    public void up_cash_out_bank(String bankId, double payMoney, String code, IdentifyVO identifyVO) {
        // When XClickUtil.isFastDoubleclick(800) returns true, the request is dropped before any
        // progress is shown.
        if (XClickUtil.isFastDoubleclick(800)) {
            return;
        }

        view.showProgress();
        // Both stay null when identifyVO or its map is missing.
        String myCode = null;
        String infoId = null;
        if (identifyVO != null && identifyVO.map != null) {
            myCode = identifyVO.map.myCode;
            infoId = identifyVO.map.infoId;
        }


        // Doubles become strings through concatenation, so a payMoney of 100 is sent as "100.0"
        // and 0.5 as "0.5".
        Map<String, String> paramsOf = Datas.paramsOf(
                "info_type", "1",
                "bankId", bankId,
                "myCode", myCode,
                "infoId", infoId,
                "payMoney", payMoney + "",
                "token", AccountUtil.getInstance().getToken(),
                "code", code);
        // Both withdrawal variants post to the same up_cash_out endpoint; the fields in the map
        // select the variant.
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).up_cash_out(paramsOf);
        // The call stays tracked on the fragment until one of the callbacks removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                // Cancelled calls return before touching the fragment, so their progress and list
                // entry are left untouched.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on success, HTTP error and failure alike, before the outcome
                // is checked.
                view.inVisibleAll();
                // isSuccessful only checks for an HTTP 2xx status; the body is not inspected, so
                // any 2xx reaches respUpcashout.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respUpcashout();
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

    //提现（支付宝)
    public void up_cash_out_alipay(double payMoney, String zhiAccount, String zhiName, String code, IdentifyVO identifyVO) {
        if (XClickUtil.isFastDoubleclick(800)) {
            return;
        }
        view.showProgress();
        String myCode = null;
        String infoId = null;
        if (identifyVO != null && identifyVO.map != null) {
            myCode = identifyVO.map.myCode;
            infoId = identifyVO.map.infoId;
        }

        // Concatenating zhiName with "" turns a null name into the text "null".
        Map<String, String> paramsOf = Datas.paramsOf(
                "info_type", "2",
                "myCode", myCode,
                "infoId", infoId,
                "payMoney", payMoney + "",
                "zhi_account", zhiAccount,
                "zhi_name", zhiName + "",
                "token", AccountUtil.getInstance().getToken(),
                "code", code);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).up_cash_out(paramsOf);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respUpcashout();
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


    //个人信息
    public void user_personInfo() {
        // This request has no double-click guard and shows no progress before it is sent.
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<MineInfoVO>> call = ServiceUtil.createService(APIService.class).my_info(paramsOf);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            @Override
            public void onResponse(
                    Call<ApiResponseBody<MineInfoVO>> call,
                    Response<ApiResponseBody<MineInfoVO>> response) {

                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                //如果网络接口请求失败
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                //接口请求成功后
                MineInfoVO body = response.body().getResult();
                ActKillGoodUtil.setUserInfo(body.data);
                view.respUserInfoBean(body);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });

    }

    //获取黑名单状态
    public void get_black() {
        // Shows progress without a double-click guard, unlike the withdrawal and verification
        // requests.
        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<BlackGetVo>> call = ServiceUtil.createService(APIService.class).get_black(paramsOf);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<BlackGetVo>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BlackGetVo>> call, Response<ApiResponseBody<BlackGetVo>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                BlackGetVo body = response.body().getResult();
                view.respBlack(body);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BlackGetVo>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
                // A network failure closes the hosting activity after the toast, while an HTTP
                // error response only shows a toast.
                view.getBaseActivity().finish();
            }

        });
    }

    //发送提现验证码
    public void sendVerification(String tel, String money) {
        if (XClickUtil.isFastDoubleclick(800)) {
            return;
        }

        view.showProgress();
        // The phone number and money are sent exactly as given; chat and type are fixed for this
        // request.
        Map<String, String> paramsOf = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "chat", "2",
                "telephone", tel,
                "payMoney", money,
                "type", "40");
        Call<ApiResponseBody<IdentifyVO>> call = ServiceUtil.createService(APIService.class).app_sendVerificationCode(paramsOf);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                // The returned IdentifyVO goes to showVerification; the withdrawal methods later
                // take the same type.
                IdentifyVO identifyVO = response.body().getResult();
                view.showVerification(identifyVO);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });

    }
}

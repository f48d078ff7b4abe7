/*
 * Drives the score-withdrawal screen's network requests: it builds form parameters that always
 * include the account token, sends them through the shared API service, and reports each outcome
 * back to the owning TakeScoreFragment. Every method follows the same steps: optionally show
 * progress, build the parameter map, create the Retrofit call, register it with the view, then
 * enqueue it. Both callbacks first return if the call was cancelled, so a cancelled request leaves
 * the view untouched; otherwise they unregister the call and tidy the progress and visibility
 * state before branching on the result.
 */
package com.telvivo.lady.beauty.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeScoreAppointer extends BaseAppointer<TakeScoreFragment> {
    public TakeScoreAppointer(TakeScoreFragment view ){
        super( view );
    }

    /**
     * 银行卡提现
     * @param bankId
     * @param payMoney
     */
    public void up_cash_out_bank(String bankId,double payMoney,String code){
        // The progress indicator shown here is dismissed in both callbacks, on either outcome,
        // unless the call was cancelled.
        view.showProgress();

        // info_type "1" marks this as a bank-card request; payMoney is turned into text by string
        // concatenation, so 100.0 is sent as "100.0".
        Map<String,String> map = Datas.paramsOf("info_type","1","bankId",bankId,"payMoney",payMoney+"","token", AccountUtil.getInstance().getToken(),"code",code);
        Call<ApiResponseBody> call= ServiceUtil.createService(APIService.class).up_cash_out(map);
        // Registered with the view before enqueueing so the call is tracked for its whole
        // lifetime; each callback removes it again.
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // isSuccessful only checks for an HTTP 2xx status; the body's own contents are not
                // inspected before success is reported.
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }

                // On success the fragment shows a toast, opens the success page and finishes its
                // activity.
                view.respUpcashout();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Network or conversion failures surface only as the throwable's message in a
                // toast.
                view.showToast(t.getMessage());
            }
        });

    }
    /**
     * 支付宝提现
     * @param payMoney
     * @param zhiAccount
     * @param zhiName
     */
    public void up_cash_out_alipay(double payMoney,String zhiAccount,String zhiName,String code){
        view.showProgress();

        // Same endpoint as the bank variant but with info_type "2" and the Alipay account and name
        // fields in place of bankId; zhiName+"" turns a null name into the text "null".
        Map<String,String> map = Datas.paramsOf("info_type","2","payMoney",payMoney+"","zhi_account",zhiAccount,"zhi_name",zhiName+"","token",AccountUtil.getInstance().getToken(),"code",code);
        Call<ApiResponseBody> call= ServiceUtil.createService(APIService.class).up_cash_out(map);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // An HTTP error shows its status message and stops; only a 2xx reply leads to the
                // success screen.
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }

                view.respUpcashout();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if(call.isCanceled()){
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
     * 提交申请提现
     * @param info_type
     *  1 银行卡
     *  2 支付宝
     *  @params zhi_account   支付宝账户
     * @params zhi_name        支付宝真实姓名
     *  @params bankId   银行ID
     */
    public void apply_cash_out(String score,int scoreType,int info_type,String zhi_account,String zhi_name,String bankId,String code){
        view.showProgress();

        // info_type is 1 for a bank card and 2 for Alipay; the fields that do not apply to the
        // chosen method are passed as null by the fragment, and scoreType carries the fragment's
        // key_type intent value.
        Map<String,String> map = Datas.paramsOf("score", score,"scoreType",scoreType+"","info_type",info_type+"","zhi_account",zhi_account,"zhi_name",zhi_name,"bankId",bankId,"token",AccountUtil.getInstance().getToken(),"code",code);
        // Unlike the two methods above, this one posts to the apply_cash_out endpoint.
        Call<ApiResponseBody> call= ServiceUtil.createService(APIService.class).apply_cash_out(map);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }

                // Shares the success handler with the direct cash-out methods, so the fragment
                // reacts the same way whichever request succeeded.
                view.respUpcashout();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if(call.isCanceled()){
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
     * 获取个人信息 用户账户数据
     */
    public void user_personInfo(){
        // 业务请求
        Map<String,String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        // No progress indicator is shown before this request, yet both callbacks still call
        // dismissProgress.
        Call<ApiResponseBody<MineInfoVO>> call= ServiceUtil.createService(APIService.class).my_info(map);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();

                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                // The profile is stored through ActKillGoodUtil before the fragment receives it,
                // so the shared copy is already updated when the fragment starts using the cached
                // value for the fee preview.
                MineInfoVO resp = response.body().getResult();
                ActKillGoodUtil.setUserInfo(resp.data);
                view.respUserInfoBean( resp );
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // This path does not call inVisibleAll, unlike the cash-out requests.
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 发送验证码
     * @param telephone
     */
    public void sendVerification(String telephone){
        // 业务请求
        view.showProgress();

        // The token and phone number are sent alongside the fixed chat and type values exactly as
        // written.
        Map<String,String> map = Datas.paramsOf("token",AccountUtil.getInstance().getToken(),"chat","2","telephone",telephone,"type","40");
        Call<ApiResponseBody<IdentifyVO>> call= ServiceUtil.createService(APIService.class).app_sendVerificationCode(map);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<IdentifyVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IdentifyVO>> call, Response<ApiResponseBody<IdentifyVO>> response) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                // Only a successful reply starts the fragment's 60-second resend countdown; a
                // failure leaves the button usable right away.
                view.showVerification();
            }

            @Override
            public void onFailure(Call<ApiResponseBody<IdentifyVO>> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 获取银行卡列表
     * @param pageNum
     * @param pageSize
     */
    public void user_getBankCard(int pageNum,int pageSize){
        // 业务请求
        Map<String,String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"pageNum",pageNum+"","pageSize",pageSize+"");
        // pageNum and pageSize are passed through as text; the fragment asks for page 1 with size
        // 2 and then uses only the first card.
        Call<ApiResponseBody<BankListVO>> call= ServiceUtil.createService(APIService.class).bank_list(map);
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<BankListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<BankListVO>> call, Response<ApiResponseBody<BankListVO>> response) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.inVisibleAll();

                if(!response.isSuccessful()){
                    view.showToast(response.message());
                    // An HTTP error both shows a toast and switches the view to its empty-data
                    // state.
                    view.visibleNoData();
                    return;
                }
                BankListVO resp = response.body().getResult();
                // The result may be null or hold an empty list; respBankCard returns early in both
                // cases, leaving the card label unchanged.
                view.respBankCard( resp );
            }

            @Override
            public void onFailure(Call<ApiResponseBody<BankListVO>> call, Throwable t) {
                if(call.isCanceled()){
                    return;
                }
                view.retrofitCallRemove(call);
                view.inVisibleAll();
                view.visibleNoData();
                // The failure path also dismisses progress even though this method never showed
                // any, keeping it consistent with the other requests.
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

}

/*
 * Shows the withdrawal form where a user turns remaining score into cash through a bank card or
 * Alipay, and checks the input before handing it to TakeScoreAppointer. onCreate reads the score
 * type and remaining balance from the host activity's intent, and loadData then requests the
 * profile, which is needed for the fee preview, and the first bound bank card. The appointer
 * reports back through respUserInfoBean, respBankCard, showVerification and respUpcashout. An
 * EventBus subscription lets another screen send in a newly chosen card, and the submit button
 * validates the amount, the payment fields and the SMS code before calling apply_cash_out.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.event.EventTakeCashFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeScoreFragment extends LadyBaseFragment {
    /**
     * Created with this fragment as its view, so every request result comes back to the public
     * resp and show methods below.
     */
    private TakeScoreAppointer appointer = new TakeScoreAppointer(this);
    private MyClickListener myClickListener = new MyClickListener();
    private EditText et_money;
    private EditText et_verification; // 验证码
    private String mCashAddressID;
    private TextView tv_cashQuota; // 提现 手续费
    /**
     * Score type read from the intent (default 1) and sent unchanged as scoreType when a
     * withdrawal is applied for.
     */
    private int mtype;
    /**
     * Remaining balance as text from the intent; it may be null if the extra is absent, and it is
     * parsed as the upper limit on each withdrawal.
     */
    private String mScore;// 剩余 积分
    /**
     * Stays null until the profile request succeeds; the fee preview does nothing until then.
     */
    private MineInfoVO mMineInfoVO;

    private TextView tv_salaryBorrowAccount;
    /**
     * Card currently shown in the bank row; it comes from the card-list reply or from an EventBus
     * event, and its bankId is what gets submitted.
     */
    private BankBean mBankBean;
    private TextView tv_bank_card;

    private CheckBox ckb_alipay;
    private CheckBox ckb_bank;
    private Button sendVerfiBtn;
    private LinearLayout ll_bank_info;
    private LinearLayout ll_alipay_info;
    private EditText et_alipay_name;
    private EditText et_alipay_account;
    private TimeCount mTimeCount;

    public static TakeScoreFragment newInstance(){
        return new TakeScoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        setHasOptionsMenu( true );
        // Intent extras are read once, when the fragment is created, so later changes to the
        // intent are not seen.
        mtype = getBaseActivity().getIntent().getIntExtra("key_type", 1);
        mScore = getBaseActivity().getIntent().getStringExtra("key_value");
        // Registration here is paired with unregister in onDestroy; without it the bank-card
        // events would never arrive.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The countdown is cancelled so its ticks stop touching the send button after the fragment
        // is destroyed.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // Inflated without attaching to the container; the inflated layout is what the base class
        // receives.
        View v = inflater.inflate( R.layout.fragment_take_score, container, false);
        return super.onCreateView( inflater, (ViewGroup) v, savedInstanceState );
    }

    @Override
    protected void initView( View view ) {

        et_money = Views.find(view,R.id.et_money);
        et_verification = Views.find(view, R.id.et_verification);
        tv_cashQuota = Views.find(view,R.id.tv_cashQuota);
        tv_bank_card = Views.find(view, R.id.tv_bank_card);

        Views.find( view, R.id.tv_submit ).setOnClickListener(myClickListener);

        tv_bank_card.setOnClickListener(myClickListener);
        Views.find( view , R.id.tv_bank_card_arraw ).setOnClickListener(myClickListener);
        Views.find(view , R.id.rl_alipay).setOnClickListener(myClickListener);
        // The Alipay row and the ll_tiqu section start out hidden, while the bank row stays
        // visible and clickable.
        Views.find(view , R.id.rl_alipay).setVisibility(View.GONE);
        Views.find(view , R.id.ll_tiqu).setVisibility(View.GONE);
        Views.find(view , R.id.rl_bank).setOnClickListener(myClickListener);

        sendVerfiBtn = (Button) view.findViewById(R.id.btn_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送手机验证码
                String telephone = AccountUtil.getInstance().getUserInfo().telephone;
                // With no stored phone number nothing is sent and no message is shown.
                if(!TextUtils.isEmpty(telephone)){
                    appointer.sendVerification(telephone);
                }
            }
        });

        et_money.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits made before the profile arrives leave the fee label unchanged.
                if(mMineInfoVO == null){
                    return;
                }
                double money =   DateUtil.isDouble(et_money.getText().toString());
                // The fee is the amount times cashRate: for example 200 with a cashRate of 0.05
                // gives 10, shown as "￥10.00" because of the %.2f format.
                double cashQuota = mMineInfoVO.data.cashRate * money;
                tv_cashQuota.setText(String.format("￥%.2f", cashQuota));
            }
        });


        ckb_alipay = Views.find(view, R.id.ckb_alipay);
        ckb_bank = Views.find(view, R.id.ckb_bank);
        ll_bank_info = Views.find(view, R.id.ll_bank_info);
        ll_alipay_info = Views.find(view, R.id.ll_alipay_info);
        et_alipay_name = Views.find(view, R.id.et_alipay_name);
        et_alipay_account = Views.find(view, R.id.et_alipay_account);
    }

    @Override
    public void loadData() {
        // Setting Alipay visible here is overridden straight away by choiceItem(true), so the form
        // always opens on the bank-card option.
        ll_alipay_info.setVisibility(View.VISIBLE);
        ll_bank_info.setVisibility(View.GONE);
        appointer.user_personInfo();
        choiceItem(true);
        // Asks for the first page of two cards; respBankCard uses only the first entry.
        appointer.user_getBankCard(1 , 2);
    }

    /**
     * Builds a two-button dialog whose title and confirm label are set when it is shown; only the
     * confirm button opens the identity-verification page.
     */
    public void showAuthDialog(){
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                TextView tv_title = Views.find(dialog,R.id.tv_title);
                tv_title.setText("您还未未进行实名认证，请先进行实名认证！");
                Button ok_btn = Views.find(dialog,R.id.ok_btn);
                ok_btn.setText("去认证");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if(v.getId() == R.id.ok_btn){
                    //实名认证
                    AppPageDispatch.beginSafetyAuthActivity(getContext());
                }
            }
        });
        dialog.show(getChildFragmentManager(),null);
    }
    /**
     * 用户个人信息 返回
     * @param userInfoBean
     */
    public void respUserInfoBean(MineInfoVO userInfoBean){
        // Cached so the fee preview can use cashRate; nothing is redrawn here, so the fee only
        // updates on the next amount edit.
        this.mMineInfoVO = userInfoBean;
    }

    /**
     * 用于 提交提现申请 返回
     * 中转页面
     */
    public void respUpcashout(){
        showToast("成功提交提取申请");
        // 跳转到  提现成功的页面
        AppPageDispatch.beginTakeCashSuccessActivity(getBaseActivity());
        // The host activity is finished right after starting the success page, so going back does
        // not return to this form.
        getBaseActivity().finish();
    }
    /**
     * 选择提现途径事件（选择支付宝还是银行卡）
     * @param bank
     */
    public void choiceItem(boolean bank){
        // Keeps the two checkboxes mutually exclusive and shows only the matching detail panel,
        // because submit decides the path from which box is checked.
        if (bank){
            ckb_alipay.setChecked(false);
            ckb_bank.setChecked(true);
            ll_alipay_info.setVisibility(View.GONE);
            ll_bank_info.setVisibility(View.VISIBLE);
        }else {
            ckb_alipay.setChecked(true);
            ckb_bank.setChecked(false);
            ll_alipay_info.setVisibility(View.VISIBLE);
            ll_bank_info.setVisibility(View.GONE);
        }
    }
    public void reqWalletpay(String type){
        float f =  DateUtil.isFloat(et_money.getText().toString());
        // Amounts below 1 produce a toast; for 1 or more the method returns without doing anything
        // further.
        if( f<1 ){
            showToast("提取金额不能小于1元");
            return;
        }
    }

    /**
     * 验证码发送成功
     */
    public void showVerification(){
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // A 60-second timer ticking once a second; each tick disables the send button, and it is
        // re-enabled when the timer finishes.
        mTimeCount = new TimeCount(60*1000 , 1000);
        mTimeCount.start();
    }

    public void respBankCard(BankListVO result){
        if(result == null){
            return;
        }
        // With no cards the bank row keeps its layout defaults, and submit will ask the user to
        // bind a card.
        if( result.list == null || result.list.size() == 0 ){
            // 没有银行卡数据
            return;
        }
        BankVo bank = result.list.get(0);

        BankBean bankBean = new BankBean();
        bankBean.bank_name = bank.bankName;
        // The numeric id becomes text, because submit sends the card id as a string parameter.
        bankBean.bankId = bank.id+"";
        bankBean.bank_card_number = bank.bankCode;
        mBankBean = bankBean;

        setBankData();
    }

    /**
     * 设置 显示 银行卡信息
     */
    public void setBankData(){
        if(mBankBean == null){
            return;
        }
        // Numbers shorter than 5 characters are shown whole; longer ones show only the last four,
        // so "6222020012345678" (length 16) becomes substring(12, 16), which is "5678".
        int bank_card_number_length = mBankBean.bank_card_number.length();
        tv_bank_card.setText( "" +
                mBankBean.bank_name +
                "   **** **** **** " +
                (bank_card_number_length<5?mBankBean.bank_card_number:  mBankBean.bank_card_number.substring(bank_card_number_length -4,bank_card_number_length)));// 只显示卡号后四位

        // The highlighted background and white text mark the row as holding a selected card.
        tv_bank_card.setBackgroundResource(R.drawable.bg_blue_radius_solid_corner);
        tv_bank_card.setTextColor(getResources().getColor(R.color.white));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventTakeCashFragment event){
        // Only events whose type is exactly "BankBean" are handled; their payload is cast to
        // BankBean and replaces the current card.
        if(event.getType().equals("BankBean")){
            mBankBean = (BankBean) event.getObject();
            setBankData();
        }

    }

    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

        }
        @Override
        public void onFinish() {// 计时完毕时触发
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            sendVerfiBtn.setClickable(false);
            // Integer division truncates the seconds, so 59,400 ms left shows "59秒后重发".
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }

    public class MyClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.tv_submit){
                // 提交
                // 校验
                double wallet = DateUtil.isDouble(mScore);
                if(ckb_bank.isChecked()){
                    // 银行卡
                    String mBankId = mBankBean!=null?mBankBean.bankId:null;
                    // A missing card or an empty id stops the bank submission before any amount
                    // checks.
                    if(TextUtils.isEmpty(mBankId)){
                        showToast("请先绑定银行卡");
                        return;
                    }

                    float payMoney = DateUtil.isFloat(et_money.getText().toString());
                    // Each withdrawal must be between 100 and the remaining score inclusive; with
                    // mScore "350", an entry of 400 is rejected.
                    if(payMoney<100){
                        showToast("单笔小煜提取不能小于"+ 100.0);
                        return;
                    }
                    if (payMoney>wallet){
                        showToast("单笔小煜提取不能高于"+ wallet);
                        return;
                    }
                    String code = et_verification.getText().toString(); // 手机验证码
                    if(TextUtils.isEmpty(code)){
                        showToast("请填写验证码");
                        return;
                    }
                    // The float amount is sent as text, so an entry of 150 goes out as "150.0";
                    // info_type 1 with null Alipay fields selects the bank path.
                    appointer.apply_cash_out(payMoney+"",mtype,1,null,null,mBankId,code);
                }else if (ckb_alipay.isChecked()){
                    // 支付宝
                    String name = et_alipay_name.getText().toString();
                    String account = et_alipay_account.getText().toString();
                    if(TextUtils.isEmpty(name)){
                        showToast("请输入支付宝姓名");
                        return;
                    }
                    if(TextUtils.isEmpty(account)){
                        showToast("请输入支付宝账号");
                        return;
                    }
                    // An account is accepted if it contains "@" or is exactly 11 characters long;
                    // "abc" is rejected, while any 11-character entry passes.
                    if(!account.contains("@") && account.length() != 11){
                        showToast("请输入合法的手机号或邮箱");
                        return;
                    }
                    float payMoney = DateUtil.isFloat(et_money.getText().toString());
                    if(payMoney<100){
                        showToast("单笔小煜提取不能小于"+ 100.0);
                        return;
                    }
                    if (payMoney>wallet){
                        showToast("单笔小煜提取不能高于"+ wallet);
                        return;
                    }
                    String code = et_verification.getText().toString(); // 手机验证码
                    if(TextUtils.isEmpty(code)){
                        showToast("请填写验证码");
                        return;
                    }
                    // info_type 2 sends the Alipay account and name and leaves bankId null.
                    appointer.apply_cash_out(payMoney+"",mtype,2,account,name,null,code);
                }

            }else if(v.getId() == R.id.tv_all_cash){
                // 全部提现
                MineInfoVO vo = mMineInfoVO;

            }else if(v.getId() == R.id.tv_bank_card){
                // 绑定银行卡
                // 跳转到 银行卡管理页
                AppPageDispatch.beginBankMgrActivity(getContext());

            }else if(v.getId() == R.id.tv_bank_card_arraw){
                // 绑定银行卡
                // 跳转到 银行卡管理页
                AppPageDispatch.beginBankMgrActivity(getContext());

            }else if(v.getId() == R.id.rl_alipay){
                //选择支付宝提现
                choiceItem(false);
            }else if(v.getId() == R.id.rl_bank){
                //选择银行卡提现
                choiceItem(true);
            }
        }

    }


}

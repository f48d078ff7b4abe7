/*
 * Runs the cash withdrawal form: the user enters an amount, picks a payout target (a bank card by
 * default), requests an SMS code and then submits. initView wires the views, and loadData sets
 * bank mode and asks the appointer for user info and a percentage value. The appointer calls back
 * respUserInfoBean and respBlack, and the amount watcher uses both results to show the computed
 * amount. A chosen bank card arrives as an EventBus event of type "BankBean". showVerification
 * stores mIdentifyVO and starts a 60-second countdown, and submit passes mIdentifyVO to the
 * appointer; respUpcashout then opens the success page and finishes the host activity.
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
import com.telvivo.lady.beauty.model.bean.BlackGetVo;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.event.EventTakeCashFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TakeCashFragment extends LadyBaseFragment {

    private EditText et_money;
    private TextView tv_cashQuota;
    private TextView tv_salaryBorrowAccount;
    private TextView tv_bank_card;
    private Button sendVerfiBtn;
    private EditText et_verification;

    /**
     * Requests go through the appointer, which is given this fragment and reports back through the
     * public resp/show methods below.
     */
    private TakeCashAppointer appointer = new TakeCashAppointer(this);
    private MyClickListener myClickListener = new MyClickListener();
    /**
     * Stays null until showVerification runs, and is passed as is to both submit calls.
     */
    private IdentifyVO mIdentifyVO;
    /**
     * Created only once a code has been sent, so onDestroy must check it for null.
     */
    private TimeCount mTimeCount;


    public static TakeCashFragment newInstance() {
        return new TakeCashFragment();
    }

    /**
     * Set only by the EventBus handler; the bank submit path refuses to continue while it is null.
     */
    private BankBean mBankBean;

    /**
     * Null until respUserInfoBean arrives; the amount watcher does nothing while it is null.
     */
    private MineInfoVO mMineInfoVO;

    /**
     * Optional; its data string is read as a percentage that scales the shown amount.
     */
    private BlackGetVo mBlackGetVo;

    private String mCashAddressID;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription alive
        // while the bank manager screen is in front, so the card selection event can still reach
        // this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops onTick and onFinish from touching the button after the fragment is
        // gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_account_asset, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        this.et_money = Views.find(view, R.id.et_money);

        this.et_verification = (EditText) Views.find(view, R.id.et_verification);

        this.tv_cashQuota = Views.find(view, R.id.tv_cashQuota);
        this.tv_bank_card = Views.find(view, R.id.tv_bank_card);

        // One shared listener handles submit, card selection and mode switching, and tells them
        // apart by view id.
        Views.find(view, R.id.tv_submit).setOnClickListener(myClickListener); //提现提交
        tv_bank_card.setOnClickListener(myClickListener); //选择银行卡
        Views.find(view, R.id.tv_bank_card_arraw).setOnClickListener(myClickListener); //选择银行卡
        Views.find(view, R.id.rl_alipay).setOnClickListener(myClickListener); //支付宝
        // While rl_alipay is hidden, its click branch in MyClickListener cannot be reached by
        // tapping.
        Views.find(view, R.id.rl_alipay).setVisibility(View.GONE); //隐藏支付宝
        Views.find(view, R.id.rl_bank).setOnClickListener(myClickListener); //银行卡

        //发送验证码
        sendVerfiBtn = (Button) view.findViewById(R.id.btn_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // If no phone number is stored, the tap is ignored without a message.
                String telephone = AccountUtil.getInstance().getUserInfo().telephone;
                if (TextUtils.isEmpty(telephone)) {
                    return;
                }

                String money = et_money.getText().toString();
                if (TextUtils.isEmpty(money)) {
                    showToast("请填写提现金额");
                    return;
                }
                // The countdown starts only when showVerification is called back, so the button
                // stays clickable until the send succeeds.
                appointer.sendVerification(telephone, money);

            }
        });

        //如果自己输入数字的话。
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // cashRate comes from the user info, so nothing is computed before that response
                // arrives.
                if (mMineInfoVO == null) {
                    return;
                }
                double daiCash = DateUtil.isDouble(et_money.getText().toString());
                // The factor defaults to 1, so with no percentage loaded the amount is just
                // cashRate times the input.
                double lost = 1;
                if (mBlackGetVo != null) {
                    String data = mBlackGetVo.data;
                    if (!TextUtils.isEmpty(data)) {
                        lost = DateUtil.isDouble(data) / 100;
                    }
                }
                // Example: cashRate 0.9, data "80" and input 100 give 0.9 × 0.8 × 100 = 72, shown
                // as "￥72.00".
                double money = mMineInfoVO.data.cashRate * lost * daiCash;
                tv_cashQuota.setText(String.format("￥%.2f", money));
            }
        });


        // loadData uses these views, so initView must run before it.
        ckb_alipay = (CheckBox) Views.find(view, R.id.ckb_alipay);

        ckb_bank = (CheckBox) Views.find(view, R.id.ckb_bank);
        ll_bank_info = (LinearLayout) Views.find(view, R.id.ll_bank_info);
        ll_alipay_info = (LinearLayout) Views.find(view, R.id.ll_alipay_info);
        et_alipay_name = (EditText) Views.find(view, R.id.et_alipay_name);
        et_alipay_account = (EditText) Views.find(view, R.id.et_alipay_account);
    }

    private CheckBox ckb_alipay;
    private CheckBox ckb_bank;
    private LinearLayout ll_bank_info;
    private LinearLayout ll_alipay_info;
    private EditText et_alipay_name;
    private EditText et_alipay_account;

    @Override
    public void loadData() {
        // Both checkboxes are invisible, but ckb_bank is checked, so submit always takes the bank
        // branch unless rl_bank or rl_alipay is clicked.
        ll_alipay_info.setVisibility(View.GONE);
        ll_bank_info.setVisibility(View.VISIBLE);
        ckb_alipay.setVisibility(View.INVISIBLE);
        ckb_bank.setVisibility(View.INVISIBLE);

        ckb_bank.setChecked(true);

        // If get_black has not answered yet, the watcher falls back to a factor of 1.
        appointer.user_personInfo();
        appointer.get_black();

    }


    /**
     * Two-button prompt whose confirm button opens the safety auth page; the other button does
     * nothing here.
     */
    public void showAuthDialog() {
        MessageTwoAlertDialog alertDialog = new MessageTwoAlertDialog();
        alertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                // The texts are set in onShow because the dialog's views can only be found once it
                // is showing.
                final Dialog mDialog = (Dialog) dialog;
                TextView tvTitle = Views.find(mDialog, R.id.tv_title);
                tvTitle.setText("您还未未进行实名认证，请先进行实名认证！");
                Button btnOk = Views.find(mDialog, R.id.ok_btn);
                btnOk.setText("去认证");
            }
        });
        alertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                if (view.getId() == R.id.ok_btn) {
                    AppPageDispatch.beginSafetyAuthActivity(getContext());
                }
            }
        });
        // Using the child fragment manager ties the dialog to this fragment.
        alertDialog.show(getChildFragmentManager(), null);
    }


    /*******************************************************************************
                                       Resp
     *******************************************************************************/

    public void respUserInfoBean(MineInfoVO mMineInfoVO) {
        // The hint shows this response's minimum, but the submit check reads cashMoney from
        // AccountUtil's stored user info.
        this.mMineInfoVO = mMineInfoVO;

        double cashMoney = mMineInfoVO.data.cashMoney;
        et_money.setHint(String.format("单笔提现最低%.2f元", cashMoney));
    }

    public void respUpcashout() {
        // Finishing the host activity right after launching the success page means back navigation
        // does not return to this form.
        AppPageDispatch.beginTakeCashSuccessActivity(getBaseActivity());
        getBaseActivity().finish();
    }

    public void respBlack(BlackGetVo mBlackGetVo) {
        // Only stored; the shown amount picks it up on the next edit of the amount field.
        this.mBlackGetVo = mBlackGetVo;
    }



    public class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_submit) {//提现提交
                // The time window is checked before any input is validated.
                if (!isDateRight()) {
                    showToast("现对提现时间进行调整，每日晚8点至次日早上8点，禁止用户进行提现操作");
                    return;
                }
                double cashMoney = AccountUtil.getInstance().getUserInfo().cashMoney;
                if (ckb_bank.isChecked()) {
                    if (mBankBean == null) {
                        showToast("请添加银行卡");
                        return;
                    }

                    double money = DateUtil.isDouble(et_money.getText().toString());
                    // Example: with a minimum of 100, an input of 50 is rejected and 100 is
                    // accepted.
                    if (money < cashMoney) {
                        showToast("提现金额不能小于" + cashMoney + "元");
                        return;
                    }


                    String verification = et_verification.getText().toString();
                    if (TextUtils.isEmpty(verification)) {
                        showToast("请填写验证码");
                        return;
                    }

                    appointer.up_cash_out_bank(mBankBean.bankId, money, verification, mIdentifyVO);
                } else if (ckb_alipay.isChecked()) {
                    String alipay_name = et_alipay_name.getText().toString();
                    String alipay_account = et_alipay_account.getText().toString();
                    if (TextUtils.isEmpty(alipay_name)) {
                        showToast("请输入支付宝姓名");
                        return;
                    }
                    if (TextUtils.isEmpty(alipay_account)) {
                        showToast("请输入支付宝账号");
                        return;
                    }
                    // The account is accepted if it contains "@" or is exactly 11 characters long;
                    // for example, a 10-character string without "@" is rejected.
                    if ((!alipay_account.contains("@")) && (alipay_account.length() != 11)) {
                        showToast("请输入合法的手机号或邮箱");
                        return;
                    }

                    // This path parses the amount as a float, while the bank path uses a double.
                    float money = DateUtil.isFloat(et_money.getText().toString());
                    if (money < cashMoney) {
                        showToast("提现金额不能小于" + cashMoney + "元");
                        return;
                    }

                    String verification = et_verification.getText().toString();
                    if (TextUtils.isEmpty(verification)) {
                        showToast("请填写验证码");
                        return;
                    }

                    appointer.up_cash_out_alipay(money, alipay_name, alipay_account, verification, mIdentifyVO);
                }


            } else if (v.getId() == R.id.tv_all_cash) {//一键提现
                MineInfoVO bean = mMineInfoVO;

            } else if (v.getId() == R.id.tv_bank_card) {//选择银行卡
                // Both bank views open the bank manager, and the chosen card comes back through
                // onEventBusListener.
                AppPageDispatch.beginBankMgrActivity(getContext());
            } else if (v.getId() == R.id.tv_bank_card_arraw) {//选择银行卡
                AppPageDispatch.beginBankMgrActivity(getContext());
            } else if (v.getId() == R.id.rl_alipay) {//支付宝
                // Submit decides the path from the checkbox states, so the checkboxes and the
                // panels are always switched together.
                ckb_alipay.setChecked(true);
                ckb_bank.setChecked(false);

                ll_alipay_info.setVisibility(View.VISIBLE);
                ll_bank_info.setVisibility(View.GONE);

            } else if (v.getId() == R.id.rl_bank) {//银行卡
                ckb_alipay.setChecked(false);
                ckb_bank.setChecked(true);

                ll_alipay_info.setVisibility(View.GONE);
                ll_bank_info.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Builds today's 08:00:00 and 20:00:00 from the date string that getDateYear returns;
     * belongCalendar decides whether the current time falls between them and whether the end
     * points count.
     */
    private boolean isDateRight() {
        String dateYear = DateUtil.getDateYear(new Date());
        Date start = DateUtil.strToDate(dateYear + " 08:00:00");
        Date end = DateUtil.strToDate(dateYear + " 20:00:00");
        return DateUtil.belongCalendar(new Date(), start, end);
    }

    /**
     * Shows a toast when the parsed amount is below 1, for example 0.5.
     */
    public void reqWalletpay(String orderNum) {
        float money = DateUtil.isFloat(et_money.getText().toString());
        if (money < 1) {
            showToast("提现金额不能小于1元");
        }
    }

    /**
     * Drives the resend button: each tick disables it and shows the seconds left, and onFinish
     * enables it again.
     */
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
            // Integer division truncates, so 59999 ms left shows "59秒后重发".
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒后重发");
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventTakeCashFragment eventBus) {
        String type = eventBus.getType();
        // Only events of type "BankBean" are handled; any other type is ignored.
        if (type.equals("BankBean")) {
            mBankBean = (BankBean) eventBus.getObject();

            String bankNumber = mBankBean.bank_card_number;
            int length = bankNumber.length();
            // Shows the bank name and the last four digits of the card; for example,
            // "6222123456789012" (length 16) shows "9012", and a number shorter than 5 characters
            // is shown whole.
            tv_bank_card.setText(mBankBean.bank_name+"   **** **** **** "+(length < 5 ? mBankBean.bank_card_number : mBankBean.bank_card_number.substring(length - 4, length)));
            tv_bank_card.setBackgroundResource(R.drawable.bg_blue_radius_solid_corner);
            tv_bank_card.setTextColor(getResources().getColor(R.color.white));
        }
    }

    public void showVerification(IdentifyVO mIdentifyVO) {
        this.mIdentifyVO=mIdentifyVO;
        getBaseActivity().showToast("验证码发送成功，请注意查收~",Toast.LENGTH_LONG);
        // A countdown of 60000 ms with a 1000 ms interval ticks about once a second for one
        // minute.
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();
    }

}

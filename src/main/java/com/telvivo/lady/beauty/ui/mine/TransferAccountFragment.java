/*
 * Balance-transfer screen that collects the recipient phone, authorization code, amount and
 * verification code, checks them in order, and hands them to TransferAccountAppointer, which calls
 * back into this fragment. The verification button requests a code for the logged-in user's own
 * phone. On success, showVerification starts a 60-second TimeCount that disables the button and
 * shows the seconds left, then re-enables it. respGivemoney closes the host activity after a
 * successful transfer, and onDestroyView cancels any running countdown.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

/**
 * 转账
 */
public class TransferAccountFragment extends LadyBaseFragment {

    /**
     * Created when the field is initialized, with this fragment as its view, so the appointer's
     * callbacks reach this instance.
     */
    private TransferAccountAppointer appointer = new TransferAccountAppointer(this);

    public static TransferAccountFragment newInstance() {
        return new TransferAccountFragment();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer_account, container, false);
        // The inflated layout is given to the base onCreateView as its container argument, and
        // whatever the base builds from it is returned.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }


    @Override
    public void loadData() {

    }

    /**
     * Assigned in initView; the click listeners and TimeCount rely on them being set before they
     * run.
     */
    private EditText et_phone, et_reco, et_price, et_verification;
    private Button sendVerfiBtn;
    private TimeCount timeCount;

    @Override
    protected void initView(View rootView) {
        et_phone = Views.find(rootView,R.id.et_phone);
        et_reco = Views.find(rootView,R.id.et_reco);
        et_price = Views.find(rootView,R.id.et_price);
        et_verification = Views.find(rootView,R.id.et_verification);
        Views.find(rootView, R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in field order and stop at the first failure with a toast, so
                // only one problem is reported per tap.
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请填写转账账户的手机号");
                    return;
                }
                String recommed = et_reco.getText().toString();
                if (TextUtils.isEmpty(recommed)) {
                    showToast("请填写转账账户的授权码");
                    return;
                }

                String money = et_price.getText().toString();
                // The amount is not checked for emptiness; it is rejected only when
                // DateUtil.isFloat returns 0.
                if (DateUtil.isFloat(money) == 0) {
                    showToast("充值不能为零");
                    return;
                }

                String verfi = et_verification.getText().toString();
                if (TextUtils.isEmpty(verfi)) {
                    showToast("请填写验证码");
                    return;
                }
                // The argument order differs from the order the fields are read: give_money takes
                // phone, amount, recommend code, then verification code.
                appointer.give_money(phone, money, recommed,verfi);
            }
        });


        sendVerfiBtn=     (Button) rootView.findViewById(R.id.btn_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code goes to the logged-in account's phone, not the number typed in
                // et_phone. An empty phone makes the tap do nothing and show no message.
                String telephone = AccountUtil.getInstance().getUserInfo().telephone;
                if (!TextUtils.isEmpty(telephone)) {
                    appointer.sendVerification(telephone);
                }
            }
        });

    }

    public void setThemeWhite() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.white);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.app_text_color_primary));
    }

    public void showVerification(){

        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // Cancels an earlier countdown so two timers never write to the button at once.
        if (timeCount != null) {
            timeCount.cancel();
        }
        // 60 000 ms total in 1 000 ms ticks. For example, a tick with 59 998 ms left shows 59
        // seconds, because integer division drops the remainder.
        timeCount = new TimeCount(60 * 1000, 1000);
        timeCount.start();//计时
    }

    /**
     * 计时
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button that onTick disabled, so a new code can be requested.
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendVerfiBtn.setClickable(false);
            sendVerfiBtn.setText((millisUntilFinished / 1000) + "秒后重发");
        }
    }

    public void respGivemoney(){
        showToast("余额转账成功");
        getBaseActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Canceling stops onTick and onFinish from writing to the button after its view is gone.
        // Setting the field to null lets a later showVerification skip the cancel and start a
        // fresh timer.
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        super.onDestroyView();
    }
}

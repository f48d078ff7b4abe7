/*
 * Shows a verification-code screen, sends a code request when data loads and on the send button,
 * then submits the typed code for binding. After a successful bind it sets the cached user's
 * openStatus to 2. It then opens one of three follow-up activities, chosen by two boolean flags
 * from the host activity's intent, and finishes. After each successful code request, a 60-second
 * countdown keeps the send button unclickable and shows the remaining seconds.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class PayPhoneBindingFragment extends LadyBaseFragment {

    /** 是否需要升级类型 */
    private boolean needClassUpdate;
    /**
     * Read from the host intent and checked only when needClassUpdate is false.
     */
    private boolean needAgree;
    private int openStatus;

    /**
     * Created at field initialization with this fragment as its view, so it exists before any
     * lifecycle method runs.
     */
    private PayPhoneBindingAppointer appointer = new PayPhoneBindingAppointer(this);
    private TextView register_phone;
    private EditText verificationEditText;
    private Button sendVerfiBtn, btn_next;
    /**
     * Null until the first successful code request; replaced on each later one and canceled in
     * onDestroy.
     */
    private TimeCount timeCount;

    public static PayPhoneBindingFragment newInstance(int openStatus) {
        PayPhoneBindingFragment f = new PayPhoneBindingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("openStatus", openStatus);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Both flags come from the activity's intent, not from the arguments bundle, and default
        // to false when absent.
        Intent intent = getBaseActivity().getIntent();
        boolean needClassUpdate = intent.getBooleanExtra("needClassUpdate", false);
        this.needClassUpdate = needClassUpdate;
        boolean needAgree = intent.getBooleanExtra("needAgree", false);
        this.needAgree = needAgree;
    }

    @Override
    public void onDestroy() {
        // Canceling stops further onTick and onFinish calls, which would otherwise keep writing to
        // the button after the fragment is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_pay_phone_binding, container, false);
        // The inflated layout is passed to the base class as its container, and whatever the base
        // returns becomes this fragment's view.
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView(View rootView) {
        register_phone = rootView.findViewById(R.id.register_phone);
        verificationEditText = rootView.findViewById(R.id.verification);
        sendVerfiBtn = rootView.findViewById(R.id.send_verification);
        sendVerfiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A press does nothing while the phone field is empty, for example when no cached
                // user info has filled it.
                if (TextUtils.isEmpty(register_phone.getText().toString())) {
                    return;
                }
                appointer.tong_code();
            }
        });
        btn_next = Views.find(rootView, R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String code = verificationEditText.getText().toString();
                // Only emptiness is checked; any non-empty text is sent to the server unchanged.
                if (TextUtils.isEmpty(code)) {
                    showToast("验证码不能为空");
                    return;
                }
                appointer.bind_t_tel(code);
            }
        });
    }

    /**
     * 初始化数据
     */
    @Override
    public void loadData() {
        // Unlike the send button, this request does not check the phone field and runs before the
        // cached number is shown.
        appointer.tong_code();
        /** 获取缓存，先显示之前的数据 */
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        if (userInfoBean != null) {
            register_phone.setText(userInfoBean.telephone);
        }
    }

    public void respUserInfoBean(UserInfoBean bean) {
        // A null bean leaves the displayed number as it was.
        if (bean == null) {
            return;
        }
        register_phone.setText(bean.telephone);
    }

    public void respBindPhoneSuccess() {
        UserInfoBean bean = AccountUtil.getInstance().getUserInfo();
        if (null != bean) {
            // Only the cached copy is changed, and it is written back so later reads through
            // AccountUtil see the new status.
            bean.openStatus = 2;
            AccountUtil.getInstance().setUserInfo(bean);
        }
        // needClassUpdate takes priority. If both flags are true, the update activity opens; if
        // neither is set, the plain activity opens.
        if (needClassUpdate) {
            AppPageDispatch.beginAuthAllInPayUpdateActivity(getBaseActivity());
        } else if (needAgree) {
            AppPageDispatch.beginAuthAllInPayAgreeActivity(getBaseActivity());
        } else {
            AppPageDispatch.beginAuthAllInPayActivity(getBaseActivity());
        }
        // The host activity is finished after the next one starts, so going back skips this
        // screen.
        getBaseActivity().finish();
    }

    public void respTongCode() {
        getBaseActivity().showToast("验证码发送成功，请注意查收~", Toast.LENGTH_LONG);
        // Canceling the previous timer before creating a new one keeps two countdowns from writing
        // to the button at once.
        if (timeCount != null) {
            timeCount.cancel();
        }
        // The timer runs for 60000 ms with a tick every 1000 ms.
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // The button becomes clickable again only when the full countdown ends.
            sendVerfiBtn.setText("重新发送");
            sendVerfiBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            sendVerfiBtn.setClickable(false);
            // Whole seconds are shown by integer division; for example, 45300 ms left shows 45秒.
            sendVerfiBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }
}

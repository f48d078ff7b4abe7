/*
 * Real-name screen. It prefills name and ID number from cached user info, checks both are filled,
 * and submits them through the appointer. On success it copies them into the cached user info with
 * openStatus 3. It then opens the same three-way choice of authorisation screens as the
 * phone-binding flow and finishes the host activity. openStatus comes from the fragment arguments;
 * needClassUpdate and needAgree come from the host activity's intent.
 */
package com.telvivo.lady.fish.ui.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.IdCardBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;

public class UI2PhoneRealAuthFragment extends LadyBaseFragment {

    private static final int REQUEST_CODE_CAMERA = 102;

    private UI2PhoneRealAuthAppointer appointer = new UI2PhoneRealAuthAppointer(this);

    private String mFilePath;

    /**
     * One bean is reused for every submit. Each click overwrites its fields, and
     * respSubmitIdCardInfo reads them back, so the cache gets the values of the latest click.
     */
    private IdCardBean mIdCardBean = new IdCardBean();

    private ViewGroup rl_setp_one;
    private ImageView img_card_front;
    private ImageView img_card_back;
    private boolean isFront;


    private EditText tv_name;
    private EditText tv_cardno;
    private boolean needClassUpdate;
    private boolean needAgree;

    private int openStatus;

    public static UI2PhoneRealAuthFragment newInstance(int openStatus) {
        UI2PhoneRealAuthFragment fragment = new UI2PhoneRealAuthFragment();
        Bundle args = new Bundle();
        args.putInt("openStatus",openStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments, openStatus keeps its default of 0.
        if (args != null) {
            openStatus = args.getInt("openStatus");
        }
        // Both flags default to false, which leads to the plain auth screen in
        // respSubmitIdCardInfo.
        needClassUpdate = getBaseActivity().getIntent().getBooleanExtra("needClassUpdate", false);
        needAgree = getBaseActivity().getIntent().getBooleanExtra("needAgree", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_phone_real_auth, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View outerView) {
        rl_setp_one = Views.find(outerView, R.id.rl_setp_one);
        img_card_front = Views.find(outerView, R.id.img_card_front);
        img_card_back = Views.find(outerView, R.id.img_card_back);
        tv_name = Views.find(outerView, R.id.tv_name);
        tv_cardno = Views.find(outerView, R.id.tv_cardno);
        Views.find(outerView, R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIdCardBean.name = tv_name.getText().toString();
                // The name is checked before the ID number; the first empty field shows its toast
                // and stops the submit.
                if (TextUtils.isEmpty(mIdCardBean.name)) {
                    showToast("请输入身份证姓名！");
                    return;
                }
                mIdCardBean.idCode = tv_cardno.getText().toString();
                if (TextUtils.isEmpty(mIdCardBean.idCode)) {
                    showToast("请输入身份证号！");
                    return;
                }

                appointer.user_submitIdCardInfo(mIdCardBean);
            }
        });
    }

    @Override
    public void loadData() {
        UserInfoRuiBean userInfo = AccountUtil.getInstance().getUserInfoRui();
        // Prefills only when both fields are cached. If either is empty, neither input is touched.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.realName) && !TextUtils.isEmpty(userInfo.idCode)) {
            tv_name.setText(userInfo.realName);
            tv_cardno.setText(userInfo.idCode);
        }
    }

    /**
     * Splits the first eight characters as 4-2-2, so "12345678" becomes "1234-56-78", and anything
     * past eight is dropped. Null, empty or shorter input returns "".
     */
    public String formatData(String oriDate) {
        if (TextUtils.isEmpty(oriDate) || oriDate.length() < 8) {
            return "";
        }
        return oriDate.substring(0, 4) + "-" + oriDate.substring(4, 6) + "-" + oriDate.substring(6, 8);
    }

    /**
     * Called by the appointer only after an HTTP-success submit.
     */
    public void respSubmitIdCardInfo() {
        UserInfoRuiBean userInfo = AccountUtil.getInstance().getUserInfoRui();
        if (userInfo!= null) {
            // 3 is stored after real-name submission, one step past the 2 stored after phone
            // binding, with the name and number just given (the level gate reads realName).
            userInfo.openStatus = 3;
            userInfo.realName = mIdCardBean.name;
            userInfo.idCode = mIdCardBean.idCode;
            AccountUtil.getInstance().setUserInfoRui(userInfo);
        }

        // Same priority as the binding screen: class update first, then agree, otherwise the
        // default auth screen.
        if (needClassUpdate) {
            AppPageDispatch2.beginUI2AuthAllInPayUpdateActivity(getBaseActivity());
        } else if(needAgree) {
            AppPageDispatch2.beginUI2AuthAllInPayAgreeActivity(getBaseActivity());
        } else {
            AppPageDispatch2.beginUI2AuthAllInPayActivity(getBaseActivity());
        }
        // Finishing the host activity keeps Back from returning to this form once the next screen
        // is open.
        getBaseActivity().finish();
    }
}

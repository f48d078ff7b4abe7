/*
 * Collects an ID-card name and number, submits them through the appointer, then records the result
 * in the cached user info and moves to the next auth page. Both text fields are prefilled from the
 * cached user by loadData when it already has a name and number. Flags read in onCreate from the
 * host activity's intent choose the follow-up page once respSubmitIdCardInfo runs after a
 * successful submit.
 */
package com.telvivo.lady.beauty.ui.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.IdCardBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class PhoneRealAuthFragment extends LadyBaseFragment {

    private static final int REQUEST_CODE_CAMERA = 102;

    private PhoneRealAuthAppointer appointer = new PhoneRealAuthAppointer(this);
    /**
     * Holds the values read from the fields at click time; respSubmitIdCardInfo copies this same
     * instance into the cached user, so the click handler must fill it before that callback runs.
     */
    private IdCardBean mIdCardBean = new IdCardBean();
    private String mFilePath;
    private ViewGroup rl_setp_one;
    private ImageView img_card_front;
    private ImageView img_card_back;
    private EditText tv_name;
    private EditText tv_cardno;

    private boolean isFront;
    private int openStatus;
    private boolean needClassUpdate;
    private boolean needAgree;

    public static PhoneRealAuthFragment newInstance(int openStaus) {
        PhoneRealAuthFragment fragment = new PhoneRealAuthFragment();
        Bundle args = new Bundle();
        args.putInt("openStatus", openStaus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            openStatus = getArguments().getInt("openStatus");
        }
        // Both flags come from the hosting activity's intent, not the fragment arguments, and
        // default to false when the extra is absent.
        needClassUpdate = getBaseActivity().getIntent().getBooleanExtra("needClassUpdate", false);
        needAgree = getBaseActivity().getIntent().getBooleanExtra("needAgree", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_phone_real_auth, container, false);
        // The inflated layout is passed to the base class in place of container, and whatever the
        // base class returns becomes the fragment's view.
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        rl_setp_one = Views.find(view, R.id.rl_setp_one);
        img_card_front = Views.find(view, R.id.img_card_front);
        img_card_back = Views.find(view, R.id.img_card_back);
        tv_name = Views.find(view, R.id.tv_name);
        tv_cardno = Views.find(view, R.id.tv_cardno);

        Views.find(view, R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The name is stored and checked before the number, so with both fields empty only
               // the name toast shows; a rejected submit still leaves the typed name in
               // mIdCardBean.
               mIdCardBean.name = tv_name.getText().toString();
               if(TextUtils.isEmpty(mIdCardBean.name)) {
                   showToast("请输入身份证姓名！");
                   return;
               }
                mIdCardBean.idCode = tv_cardno.getText().toString();
                if(TextUtils.isEmpty(mIdCardBean.idCode)) {
                    showToast("请输入身份证号！");
                    return;
                }

                // Only reached when both fields are non-empty; no format check is made on the
                // number here.
                appointer.user_submitIdCardInfo(mIdCardBean);
            }
        });
    }

    @Override
    public void loadData() {
        UserInfoBean mUserInfo = AccountUtil.getInstance().getUserInfo();
        String realName = mUserInfo.realName;
        String idCode = mUserInfo.idCode;
        // The fields are filled only when both cached values are non-empty; if either is missing,
        // neither field is touched.
        if(!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idCode)) {
            tv_name.setText(realName);
            tv_cardno.setText(idCode);
        }
    }

    /**
     * Splits the first eight characters as 4-2-2, for example "12345678" becomes "1234-56-78";
     * characters past the eighth are dropped, and null, empty or shorter input gives "".
     */
    public String formatData(String data){
        if(!TextUtils.isEmpty(data) && data.length() >= 8) {
            return data.substring(0, 4)+"-"+data.substring(4, 6)+"-"+data.substring(6, 8);
        }
        return "";

    }

    /**
     * Sets the cached openStatus to 3, with the name and number just given, before leaving (the
     * level gate beginMineClassActivity reads the cached realName after signing). needClassUpdate takes priority over
     * needAgree, and with neither the plain auth page opens. Finishing the activity keeps this
     * step off the back stack.
     */
    public void respSubmitIdCardInfo() {
        UserInfoBean mUserInfo = AccountUtil.getInstance().getUserInfo();
        // With no cached user nothing is saved, but the navigation below still runs.
        if(mUserInfo != null) {
            mUserInfo.openStatus = 3;
            mUserInfo.realName = mIdCardBean.name;
            mUserInfo.idCode = mIdCardBean.idCode;
            AccountUtil.getInstance().setUserInfo(mUserInfo);
        }
        if(needClassUpdate) {
            AppPageDispatch.beginAuthAllInPayUpdateActivity(getBaseActivity());
        } else if(needAgree) {
            AppPageDispatch.beginAuthAllInPayAgreeActivity(getBaseActivity());
        } else {
            AppPageDispatch.beginAuthAllInPayActivity(getBaseActivity());
        }
        getBaseActivity().finish();
    }

}

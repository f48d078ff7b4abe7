/*
 * Collects the name and ID number for real-name verification and submits them through the
 * appointer. When the cached account has both values, they are filled into the form in advance.
 * Each field is checked for emptiness before sending. On success, respSubmitIdCardInfo sets the
 * cached openStatus to 3, opens the update payment page and finishes the host activity.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.IdCardBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

public class UI3PhoneRealAuthFragment extends LadyBaseFragment {

    private static final int REQUEST_CODE_CAMERA = 102;

    private ImageView img_card_front;
    private ImageView img_card_back;
    private EditText tv_name;
    private EditText tv_cardno;
    private ViewGroup rl_setp_one;

    private boolean isFront;

    private String mFilePath;
    /**
     * A single bean is reused across taps, and its name and idCode are overwritten before each
     * submit.
     */
    private IdCardBean mIdCardBean = new IdCardBean();

    private int openStatus;
    private boolean needClassUpdate;
    private boolean needAgree;
    private UI3PhoneRealAuthAppointer appointer = new UI3PhoneRealAuthAppointer(this);


    public static UI3PhoneRealAuthFragment newInstance(int openStatus) {
        UI3PhoneRealAuthFragment fragment = new UI3PhoneRealAuthFragment();
        Bundle args = new Bundle();
        args.putInt("openStatus", openStatus);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // openStatus is 0 when the arguments lack the key.
            openStatus = getArguments().getInt("openStatus");
        }
        // Both flags default to false when the host intent does not carry them.
        needClassUpdate = getBaseActivity().getIntent().getBooleanExtra("needClassUpdate", false);
        needAgree = getBaseActivity().getIntent().getBooleanExtra("needAgree", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_phone_real_auth, container, false);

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
                // The name is checked before the ID number; the first empty field shows a toast
                // and stops the submit.
                mIdCardBean.name = tv_name.getText().toString();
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
        UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
        // The form is filled only when both username and idCode are non-empty; if only one is
        // present, both fields stay blank.
        if (userInfoHeng != null && !TextUtils.isEmpty(userInfoHeng.username) && !TextUtils.isEmpty(userInfoHeng.idCode)) {
            tv_name.setText(userInfoHeng.username);
            tv_cardno.setText(userInfoHeng.idCode);
        }

    }

    /**
     * The first eight characters are split into 4-2-2 groups joined by dashes, so "19900215" gives
     * "1990-02-15" and "2020010199" gives "2020-01-01". Null input, or input shorter than 8
     * characters, returns "".
     */
    public String formatData(String strData) {
        if (TextUtils.isEmpty(strData) || strData.length() < 8) {
            return "";
        }

        return strData.substring(0, 4) + "-" + strData.substring(4, 6) + "-" + strData.substring(6, 8);
    }

    public void respSubmitIdCardInfo() {
        UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
        if(userInfoHeng != null) {
            // Saving openStatus 3 records that real-name authentication has been passed.
            userInfoHeng.openStatus = 3;
            AccountUtil.getInstance().setUserInfoHeng(userInfoHeng);
        }

        // Every branch opens the same update page, so the two flags do not change where the user
        // goes next.
        if (needClassUpdate) {
            AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
        } else {
            if (needAgree) {
                AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
            } else {
                AppPageDispatch3.beginAuthAllInPayUpdateActivity(getBaseActivity());
            }
        }
        getBaseActivity().finish();
    }
}

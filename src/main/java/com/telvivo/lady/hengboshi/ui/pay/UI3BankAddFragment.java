/*
 * First step of adding a bank card: collects the bank, card number, opening branch and reserved
 * phone into one BankBean and passes it to the verification screen. Tapping the bank name loads
 * the bank dictionary through UI3BankAddAppointer. The reply comes back in respDicBankListVO,
 * which opens a choice screen with request code 200, and onActivityResult writes the chosen name
 * and id into the bean. The fragment stays registered with EventBus for its lifetime, so a close
 * event sent from elsewhere finishes its activity.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.BankCardVO;
import com.telvivo.lady.beauty.model.bean.ChoiceDataBean;
import com.telvivo.lady.beauty.model.bean.DataBean;
import com.telvivo.lady.beauty.model.bean.DicBankListVO;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventBankAddFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3BankAddFragment extends LadyBaseFragment {
    private LinearLayout ll_select_bank;
    private TextView tv_bankname;
    private EditText et_card_no;
    private EditText et_card_name;
    private EditText et_openbank;
    private EditText et_phone;
    private static final int REQUEST_CODE_BANKCARD = 111;
    private UI3BankAddAppointer appointer = new UI3BankAddAppointer(this);
    private String mFilePath;
    /**
     * One bean serves the whole screen: the picker result and every tap on next write into the
     * same instance before it is handed on.
     */
    private BankBean mBankBean = new BankBean();

    static public UI3BankAddFragment newInstance() {
        return new UI3BankAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
        // as the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_bank_add, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        ll_select_bank = (LinearLayout) Views.find(view, R.id.ll_select_bank);
        tv_bankname = (TextView) Views.find(view, R.id.tv_bankname);
        et_card_no = (EditText) Views.find(view, R.id.et_card_no);
        et_openbank = (EditText) Views.find(view, R.id.et_openbank);
        et_phone = (EditText) Views.find(view, R.id.et_phone);
        // 选择银行
        tv_bankname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectBankList();
            }
        });
        Views.find(view, R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The inputs are copied into the bean before validation, so even a rejected tap
                // leaves the latest text in it. The user name comes from the account, not from an
                // input field.
                mBankBean.bank_card_number = et_card_no.getText().toString();
                mBankBean.user_name = AccountUtil.getInstance().getUserInfoHeng().username;
                mBankBean.open_bank = et_openbank.getText().toString();
                mBankBean.reservePhone = et_phone.getText().toString();
                if (TextUtils.isEmpty(mBankBean.bank_card_number)) {
                    showToast("请输入卡号");
                    return;
                }
                // A card number needs at least 6 characters; a five-digit entry such as 12345 is
                // rejected.
                if (mBankBean.bank_card_number.length() < 6) {
                    showToast("请输入有效卡号");
                    return;
                }

                if (TextUtils.isEmpty(mBankBean.reservePhone)) {
                    showToast("请输入预留手机号");
                    return;
                }
                // The phone is checked only by length, so any text of 11 or more characters
                // passes.
                if (mBankBean.reservePhone.length() < 11) {
                    showToast("请输入有效手机号");
                    return;
                }

                // Bank selection is not checked before moving on; if the picker was never used,
                // bankId and bank_name keep whatever they held before.
                AppPageDispatch2.beginUI2BankAddCheckActivity(getBaseActivity(),mBankBean);
            }
        });
    }

    public void selectBankList() {
        appointer.dic_bank_list();
    }


    @Override
    public void loadData() {
    }


    public void respUploadFile(UploadFileBean uploadFileBean) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200 matches the request code passed to beginChoiceDataActivity in respDicBankListVO;
        // other codes and cancelled results are ignored.
        if ((requestCode == 200) && (resultCode == Activity.RESULT_OK)) {
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            // The choice screen returns a DataBean whose name is the bank name and whose value is
            // the bank id as text.
            DataBean dataBean = (DataBean) extras.getSerializable("KEY_BEAN");

            String value = dataBean.value;
            String name = dataBean.name;
            tv_bankname.setText(name);
            mBankBean.bankId = value;
            mBankBean.bank_name = name;
        }
    }

    public File getSaveFile(Context context) {
        // The file name is built from the current time in milliseconds, so calls in different
        // milliseconds get different paths in the external cache directory.
        return new File(context.getExternalCacheDir(), System.currentTimeMillis() + "pic.jpg");
    }

    public void respBankCard(BankCardVO argResult) {
        if (argResult == null)
            return;
        // A non-null card result switches the toolbar to the edit-bank-card title and keeps the
        // bank name in the bean.
        getBaseActivity().setToolBarTitle("编辑银行卡");
        mBankBean.bank_name = argResult.bank;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankAddFragment event) {
        // Only the "close" type is handled; any other event type is ignored.
        if (event.getType().equals("close")) {
            getActivity().finish();
        }
    }

    public void respDicBankListVO(DicBankListVO argResult) {
        List<DicBankListVO.ListBean> beans = argResult.list;
        ChoiceDataBean choiceDataBean = new ChoiceDataBean();
        choiceDataBean.title = "请选择银行";
        List<DataBean> datas = new ArrayList();
        for (DicBankListVO.ListBean bean : beans) {
            // The id becomes a string by concatenation, so id 3 becomes "3", which
            // onActivityResult later stores as bankId.
            datas.add(new DataBean(bean.bankName, "" + bean.id));
        }
        choiceDataBean.datas = datas;
        AppPageDispatch.beginChoiceDataActivity(this, 200, choiceDataBean);
    }

    public void respAddBankVO() {
        // The add-bank event is sent before this screen closes.
        DispatchEventBusUtils.sendAddBankOk();
        getBaseActivity().finish();
    }
}

/*
 * First step of adding a bank card: the user picks a bank, enters the card number, opening bank
 * and reserved phone, then continues to the verification screen. Tapping the bank name loads the
 * bank list through UI2BankAddAppointer. respDicBankListVO then opens a choice screen with request
 * code 200, and onActivityResult stores the chosen id and name in mBankBean. The next button
 * copies the inputs into the same mBankBean, validates them and passes it on. A "close" EventBus
 * event finishes the activity; the fragment is registered from onCreate until onDestroy.
 */
package com.telvivo.lady.fish.ui.pay;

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

public class UI2BankAddFragment extends LadyBaseFragment {

    private static final int REQUEST_CODE_BANKCARD = 111;

    private UI2BankAddAppointer appointer = new UI2BankAddAppointer(this);
    private LinearLayout ll_select_bank;
    private TextView tv_bankname;
    private EditText et_card_no, et_openbank, et_phone;
    /**
     * Collects the bank choice from onActivityResult and the field values from the next button;
     * this is the bean handed to the verification screen.
     */
    private BankBean mBankBean = new BankBean();


    public static UI2BankAddFragment newInstance() {
        return new UI2BankAddFragment();
    }

    public UI2BankAddFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_bank_add, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    /**
     * 复写部分
     */
    @Override
    protected void initView(View view) {
        ll_select_bank = Views.find(view, R.id.ll_select_bank);
        tv_bankname = Views.find(view, R.id.tv_bankname);
        et_card_no = Views.find(view, R.id.et_card_no);
        et_openbank = Views.find(view, R.id.et_openbank);
        et_phone = Views.find(view, R.id.et_phone);

        tv_bankname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectBankList();
            }
        });

        View tv_next = Views.find(view, R.id.tv_next);
        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_name comes from the logged-in account, not from a form field.
                mBankBean.bank_card_number = et_card_no.getText().toString();
                mBankBean.user_name = AccountUtil.getInstance().getUserInfo().username;
                mBankBean.open_bank = et_openbank.getText().toString();

                mBankBean.reservePhone = et_phone.getText().toString();


                // Checks run in order and stop at the first failure: empty card, card under six
                // characters (e.g. "12345"), empty phone, phone under eleven characters. Longer
                // values are accepted.
                if (TextUtils.isEmpty(mBankBean.bank_card_number)) {
                    showToast("请输入卡号");
                    return;
                }

                if (mBankBean.bank_card_number.length() < 6) {
                    showToast("请输入有效卡号");
                    return;
                }

                if (TextUtils.isEmpty(mBankBean.reservePhone)) {
                    showToast("请输入预留手机号");
                    return;
                }

                if (mBankBean.reservePhone.length() < 11) {
                    showToast("请输入有效手机号");
                    return;
                }

                AppPageDispatch2.beginUI2BankAddCheckActivity(getBaseActivity(), mBankBean);
            }
        });

    }

    public void selectBankList() {
        appointer.dic_bank_list();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the bank choice screen, which respDicBankListVO launches with code
        // 200, is handled here.
        if (requestCode != 200 || resultCode != Activity.RESULT_OK) {
            return;
        }

        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }

        DataBean dataBean = (DataBean) extras.getSerializable("KEY_BEAN");
        String value = dataBean.value;
        String name = dataBean.name;
        tv_bankname.setText(name);

        // bankId holds the bank's id as the string built in respDicBankListVO.
        mBankBean.bankId = value;
        mBankBean.bank_name = name;
    }

    @Override
    public void loadData() {

    }

    /**
     * Names the file with the current millisecond time followed by "pic.jpg", inside the app's
     * external cache directory.
     */
    public File getSaveFile(Context context) {
        return new File(context.getExternalCacheDir(), System.currentTimeMillis() + "pic.jpg");
    }


    public void respBankCard(BankCardVO resp) {
        if (resp == null) {
            return;
        }
        // A non-null card response switches the toolbar title to "编辑银行卡" (edit bank card) and
        // keeps only the bank name.
        getBaseActivity().setToolBarTitle("编辑银行卡");

        mBankBean.bank_name = resp.bank;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankAddFragment model) {
        String type = model.getType();
        // Only the "close" type acts, by finishing the host activity; any other type is ignored.
        if (type.equals("close")) {
            getActivity().finish();
        }
    }


    public void respDicBankListVO(DicBankListVO resp) {
        List<DicBankListVO.ListBean> list = resp.list;
        ChoiceDataBean choiceDataBean = new ChoiceDataBean();
        choiceDataBean.title = "请选择银行";
        List<DataBean> datas = new ArrayList<>();
        // Each entry becomes a DataBean of display name and id turned into a string (id 3 becomes
        // "3"), in the server's order.
        for (DicBankListVO.ListBean bean : list) {
            datas.add(new DataBean(bean.bankName, bean.id + ""));
        }
        choiceDataBean.datas = datas;
        AppPageDispatch.beginChoiceDataActivity(this, 200, choiceDataBean);
    }

    public void respAddBankVO() {
        // Posts the add-ok event, then finishes the host activity.
        DispatchEventBusUtils.sendAddBankOk();
        getBaseActivity().finish();
    }


    private String mFilePath;

    public void respUploadFile(UploadFileBean resp) {

    }
}

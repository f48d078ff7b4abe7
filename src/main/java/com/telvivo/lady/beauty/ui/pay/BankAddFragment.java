/*
 * First step of binding a bank card: the user picks a bank, enters the card number, the opening
 * branch and the reserved phone. Tapping the bank name asks the appointer for the bank list.
 * respDicBankListVO turns that list into choices and opens a picker with request code 200, and
 * onActivityResult writes the pick back. The next button copies the inputs into one shared
 * BankBean, checks them, and opens the verification page with that bean. The fragment listens on
 * EventBus from onCreate to onDestroy and closes its activity on a "close" event.
 */
package com.telvivo.lady.beauty.ui.pay;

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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  绑定银行卡
 */

public class BankAddFragment extends LadyBaseFragment {

    private BankAddAppointer appointer = new BankAddAppointer(this);

    public static BankAddFragment newInstance() {
        return new BankAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the "close" subscriber below only gets
        // events while the fragment exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bank_add, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        ll_select_bank = (LinearLayout) Views.find(view, R.id.ll_select_bank);

        // 银行卡相关信息
        tv_bankname = Views.find(view, R.id.tv_bankname);
        et_card_no = Views.find(view, R.id.et_card_no);
        et_openbank = Views.find(view, R.id.et_openbank);
        et_phone = Views.find(view, R.id.et_phone);

        tv_bankname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank list is fetched on every tap; the reply arrives in respDicBankListVO.
                selectBankList();
            }
        });

        Views.find(view, R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are copied into mBankBean before validation, so the bean keeps what was
                // typed even when a check fails. The user name comes from the logged-in account,
                // not from a field.
                mBankBean.bank_card_number = et_card_no.getText().toString();
                mBankBean.user_name = AccountUtil.getInstance().getUserInfo().username;
                mBankBean.open_bank = et_openbank.getText().toString();
                mBankBean.reservePhone = et_phone.getText().toString();

                if (TextUtils.isEmpty(mBankBean.bank_card_number)) {
                    showToast("请输入卡号");
                    return;
                }

                // Only length is checked, not content: the card number needs at least 6
                // characters, so "12345" is rejected, and the phone needs at least 11.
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

                // 绑定卡
                AppPageDispatch.beginBankAddCheckActivity(getBaseActivity(), mBankBean);
            }
        });

    }

    /**
     * This one bean gathers the picked bank, the typed fields and any edit data from respBankCard,
     * and is what the next button passes on.
     */
    private BankBean mBankBean = new BankBean();

    // 待输入卡号
    private EditText et_card_no;
    // 待输入开户名称
    private EditText et_card_name;
    // 待输入开户行
    private EditText et_openbank;
    // 待输入预留手机号
    private EditText et_phone;

    private TextView tv_bankname;
    private LinearLayout ll_select_bank;

    @Override
    public void loadData() {
    }

    /**
    * 选择银行列表
    * */
    public void selectBankList() {
        appointer.dic_bank_list();
    }

    public void respDicBankListVO(DicBankListVO dicBankListVO) {
        // Each bank becomes a choice of its name and its id as text, e.g. id 7 becomes "7".
        // Request code 200 is the code onActivityResult matches.
        List<DicBankListVO.ListBean> list = dicBankListVO.list;

        ChoiceDataBean mChoiceBean = new ChoiceDataBean();
        mChoiceBean.title = "请选择银行";

        List<DataBean> datas = new ArrayList<>();

        for(DicBankListVO.ListBean listBean : list) {
            datas.add(new DataBean(listBean.bankName, "" + listBean.id));
        }

        mChoiceBean.datas = datas;

        // 跳转银行选择
        AppPageDispatch.beginChoiceDataActivity(BankAddFragment.this, 200, mChoiceBean);
    }

    public void respAddBankVO() {
        DispatchEventBusUtils.sendAddBankOk();
        getBaseActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //  选择银行 返回
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            // This runs only for request 200 with RESULT_OK; a result without extras is ignored.
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }

            // The chosen item comes back under "KEY_BEAN". Its value is the id text built in
            // respDicBankListVO.
            DataBean dataBean = (DataBean) bundle.getSerializable("KEY_BEAN");

            String bankId = dataBean.value;
            String name = dataBean.name;

            tv_bankname.setText(name);

            // Both the id and the shown name are kept, so the bean carries them into the next
            // step.
            mBankBean.bankId = bankId;
            mBankBean.bank_name = name;
        }
    }

    public File getSaveFile(Context context) {
        // The name is the current time in milliseconds followed by "pic.jpg", inside the app's
        // external cache directory.
        return new File(context.getExternalCacheDir(), System.currentTimeMillis() + "pic.jpg");
    }

    public void respUploadFile(UploadFileBean uploadFileBean) {
    }

    public void respBankCard(BankCardVO bankCardVO) {
        if (bankCardVO == null) {
            return;
        }

        // Editing mode only changes the toolbar title and sets the bank name; the other fields are
        // left as they are.
        getBaseActivity().setToolBarTitle("编辑银行卡");
        mBankBean.bank_name = bankCardVO.bank;
    }

    private String mFilePath;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankAddFragment event) {
        // Any event type other than "close" is ignored.
        if (event.getType().equals("close")) {
            getActivity().finish();
        }
    }

    private static final int REQUEST_CODE_BANKCARD = 111;
}

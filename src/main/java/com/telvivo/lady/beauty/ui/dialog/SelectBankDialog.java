/*
 * Shows a centered popup with seven bank radio buttons, preselects the one matching the bank code
 * passed in, and reports the user's pick through OnSelectBankListener. onCreate binds the views
 * and calls setRb to apply the initial selection before it attaches the change listener, so the
 * preselection is not reported back. The two string arrays are parallel: one index gives a bank
 * code and its display name, and that index is the radio button's position inside rg_bank.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class SelectBankDialog extends CenterPopupView {

    ImageView close;
    RadioGroup rg_bank;
    RadioButton rb0;
    RadioButton rb1;
    /**
     * The order here must match both bankNameArr and the order of the radio buttons in the layout,
     * because the chosen child index reads both arrays.
     */
    String[] bankArr = new String[]{"0102","0104","0105","0308","0307","0103","unionpay"};
    String[] bankNameArr =new String[]{"工商银行","中国银行","建设银行","招商银行","平安银行","农业银行","云闪付APP"};
    OnSelectBankListener listener;
    RadioButton rb2;
    RadioButton rb3;
    RadioButton rb4;
    RadioButton rb5;
    RadioButton rb6;

    String mBankType;

    public SelectBankDialog(Context context,String bankType, OnSelectBankListener listener) {
        super(context);
        this.listener = listener;
        this.mBankType = bankType;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        close = Views.find(this,R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rg_bank = Views.find(this,R.id.rg_bank);
        rb0 = Views.find(this,R.id.rb0);
        rb1 = Views.find(this,R.id.rb1);
        rb2= Views.find(this,R.id.rb2);
        rb3= Views.find(this,R.id.rb3);
        rb4= Views.find(this,R.id.rb4);
        rb5= Views.find(this,R.id.rb5);
        rb6= Views.find(this,R.id.rb6);
        setRb();
        rg_bank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                // Turns the checked view id into its child position. For example, tapping the
                // fourth child gives 3, which sends "0308" with its matching name. Any non-button
                // child placed before the buttons would shift this index.
                int radioButtonId = radioGroup.indexOfChild(radioGroup.findViewById(checkId));
                if (listener != null) {
                    listener.onSelect(radioButtonId,bankArr[radioButtonId],bankNameArr[radioButtonId]);
                }
                // Any selection closes the popup at once, whether or not a listener is set.
                dismiss();
            }
        });
    }

    /**
     * A null code, or one matching none of the seven entries, leaves every button unchecked.
     */
    private void setRb() {
        if (mBankType == null) {
            return ;
        }
        if ("0102".equals(mBankType)) {
            rb0.setChecked(true);
        } else if ("0104".equals(mBankType)) {
            rb1.setChecked(true);
        }else if ("0105".equals(mBankType)) {
            rb2.setChecked(true);
        }else if ("0308".equals(mBankType)) {
            rb3.setChecked(true);
        }else if ("0307".equals(mBankType)) {
            rb4.setChecked(true);
        }else if ("0103".equals(mBankType)) {
            rb5.setChecked(true);
        }else if ("unionpay".equals(mBankType)) {
            rb6.setChecked(true);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bank_select;
    }

    public interface OnSelectBankListener {
        void onSelect(int index,String bankType,String bankName);
    }
}

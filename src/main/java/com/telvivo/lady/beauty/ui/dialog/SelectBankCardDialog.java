/*
 * Centered popup that lists the caller's bank cards as radio buttons and reports the one picked.
 * onCreate clears the group and adds one button per entry of mBankList, in list order, and checks
 * the one whose id matches the current card. Only then does it attach the change listener, so the
 * preselection does not fire it. Choosing a different card passes its position and entry to the
 * listener and closes the popup.
 */
package com.telvivo.lady.beauty.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.List;

public class SelectBankCardDialog extends CenterPopupView {
    ImageView close;
    BankVo mBankVo;
    List<BankVo> mBankList;
    private RadioGroup rg_bank;
    OnSelectBankCardListener listener;


    public SelectBankCardDialog(Context context, BankVo bankVo, List<BankVo> list,  OnSelectBankCardListener listener) {
        super(context);
        mBankVo = bankVo;
        mBankList = list;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        close =Views.find(this,R.id.close);
        close.setOnClickListener(view-> dismiss());
        rg_bank = Views.find(this, R.id.rg_bank);
        // Clearing first keeps child indexes equal to mBankList indexes, which the change listener
        // depends on.
        rg_bank.removeAllViews();
        for (BankVo vo : mBankList) {
            View item = View.inflate(getContext(), R.layout.widget_radio_bank_card, null);
            // The inflated root of widget_radio_bank_card is cast directly, so that layout's root
            // must be a RadioButton.
            RadioButton rb = (RadioButton) item;
            rb.setLayoutParams(new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            // With a null current card, no button starts checked.
            if (mBankVo != null && mBankVo.id == vo.id) {
                rb.setChecked(true);
            }
            // Shows the last four characters of bankCode. For example, a code of length 10 gives
            // substring(6, 10). bankCode must hold at least four characters, or substring throws.
            int length = vo.bankCode.length();
            String s = vo.bankCode.substring(length - 4, length);
            String text = vo.bankName + "(" + s + ")";
            rb.setText(text);
            rg_bank.addView(item);
        }
        // Attached after the loop, so setChecked during the build does not trigger a selection.
        // Tapping the already-checked card changes nothing, so the listener does not fire and the
        // popup stays open.
        rg_bank.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is turned into a child index, which maps straight to mBankList
                // because the buttons were added in list order with no other children.
                int position = group.indexOfChild(group.findViewById(checkedId));
                if (listener != null) {
                    listener.onSelect(position, mBankList.get(position));
                }
                dismiss();
            }
        });


    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bank_card_select;
    }

    public interface OnSelectBankCardListener{
        void onSelect(int position, BankVo vo);
    }
}

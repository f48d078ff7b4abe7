/*
 * Lets the user enter an amount from the red-packet balance and transfer it, with a shortcut that
 * fills in the whole balance. onCreate takes the balance string from the host activity's intent,
 * and loadData shows it as the limit for this transfer. Submit passes the parsed amount to
 * RedPacketTransAppointer.change_red, and a successful reply closes the activity through
 * respChangeRed.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

public class RedPacketTransFragment extends LadyBaseFragment {
    private RedPacketTransAppointer appointer=new RedPacketTransAppointer(this);
    private EditText et_money;
    private TextView tv_cashQuota;
    private MyClickListener myClickListener=new MyClickListener();

    private String mbalance;
    public static RedPacketTransFragment newInstance() {
        return new RedPacketTransFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the "balance" extra and may be null; the all-cash button checks for that
        // before using it.
        mbalance = getBaseActivity().getIntent().getStringExtra("balance");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_red_packet_trans, container, false);
        return super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        et_money=(EditText) Views.find(view,R.id.et_money);
        tv_cashQuota=(TextView) Views.find(view,R.id.tv_cashQuota);
        Views.find(view,R.id.tv_submit).setOnClickListener(myClickListener);
        Views.find(view,R.id.tv_all_cash).setOnClickListener(myClickListener);
    }

    @Override
    public void loadData() {
        tv_cashQuota.setText(String.format("本次可转账红包 ￥%.2f，",DateUtil.isDouble(mbalance)));
    }

    public void respChangeRed() {
        getBaseActivity().finish();
    }

    public class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId()==R.id.tv_submit){
                String s = et_money.getText().toString();
                // The parsed float is sent in Java's float string form, e.g. if DateUtil.isFloat
                // returns 5.0f the request carries "5.0".
                float money = DateUtil.isFloat(s);

                appointer.change_red(money+"");
            }else if (v.getId()==R.id.tv_all_cash) {
                if (mbalance!=null){
                    // Fills the field with the balance to two decimals, e.g. a returned 12.5 shows
                    // as "12.50".
                    et_money.setText(String.format("%.2f",DateUtil.isDouble(mbalance)));
                }
            }
        }
    }
}

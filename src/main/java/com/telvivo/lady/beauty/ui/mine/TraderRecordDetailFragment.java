/*
 * Shows the detail of one transaction, choosing which request to make from the record type and
 * sub-type in the activity's intent. loadData first hides all optional rows, sets the icon and
 * heading, then asks TraderRecordDetailAppointer for the matching detail. That appointer later
 * calls back one of the four resp methods. Each resp method reveals only the rows its record kind
 * uses and writes a signed two-decimal amount. The income view instead builds its rows dynamically
 * inside ll_addview through getViewInfo.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MoneyGiveDetailVO;
import com.telvivo.lady.beauty.model.bean.MoneyInDetailVO;
import com.telvivo.lady.beauty.model.bean.MoneyOutDetailVO;
import com.telvivo.lady.beauty.model.bean.TrialDetailVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.Date;

public class TraderRecordDetailFragment extends LadyBaseFragment {


    /**
     * The appointer is created with this fragment as its view, so every result and loading-state
     * call lands here.
     */
    private TraderRecordDetailAppointer appointer = new TraderRecordDetailAppointer(this);
    private int mInfoId;
    private int minfoType;
    private int secondType;
    private TextView tv_type;
    private TextView tv_price;
    private TextView tv_create_time;
    private TextView tv_pay_type;
    private TextView tv_third_code;
    private TextView tv_status;
    private TextView tv_toname;
    private LinearLayout ll_addview;
    private ImageView img_logo;
    private LinearLayout ll_status;
    private LinearLayout ll_create_time;
    private LinearLayout ll_pay_type;
    private LinearLayout ll_third_code;
    private LinearLayout ll_toname;

    public static TraderRecordDetailFragment newInstance() {
        return new TraderRecordDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three intent values default to 0 when absent; a type of 0 matches no branch in
        // loadData and falls through to the income request.
        minfoType = getBaseActivity().getIntent().getIntExtra("key_type", 0);
        secondType = getBaseActivity().getIntent().getIntExtra("secondType", 0);
        mInfoId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is passed to the base class as its container, and the base class
        // returns the view that is actually shown.
        View contentView = inflater.inflate(R.layout.fragment_trader_record_detail, container, false);
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }


    @Override
    protected void initView(View rootView) {
        img_logo = Views.find(rootView, R.id.img_logo);
        tv_type = Views.find(rootView, R.id.tv_type);
        tv_price = Views.find(rootView, R.id.tv_price);
        ll_create_time = Views.find(rootView, R.id.ll_create_time);
        ll_pay_type = Views.find(rootView, R.id.ll_pay_type);
        ll_third_code = Views.find(rootView, R.id.ll_third_code);
        ll_status = Views.find(rootView, R.id.ll_status);
        ll_toname = Views.find(rootView, R.id.ll_toname);

        tv_create_time = Views.find(rootView, R.id.tv_create_time);
        tv_pay_type = Views.find(rootView, R.id.tv_pay_type);
        tv_third_code = Views.find(rootView, R.id.tv_third_code);
        tv_status = Views.find(rootView, R.id.tv_status);
        tv_toname = Views.find(rootView, R.id.tv_toname);

        ll_addview = Views.find(rootView, R.id.ll_addview);
        // This container is only used for income detail, so it stays hidden until respTrialdetail
        // fills it.
        ll_addview.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        // All optional rows start hidden, and each resp method shows only the rows it fills, so a
        // failed request leaves just the icon and heading.
        ll_create_time.setVisibility(View.GONE);
        ll_pay_type.setVisibility(View.GONE);
        ll_third_code.setVisibility(View.GONE);
        ll_status.setVisibility(View.GONE);
        ll_toname.setVisibility(View.GONE);
        // Type 3 normally means a recharge, but sub-types 723 and 724 are shown as income and
        // fetched with trial_detail instead of money_in_detail.
        if (minfoType == 3) {//账户充值详情
            if (secondType == 723 || secondType == 724) {
                img_logo.setImageResource(R.drawable.bl_htcz2x);
                tv_type.setText("收入");
                appointer.trial_detail(mInfoId + "");
            } else {
                img_logo.setImageResource(R.drawable.bl_htcz2x);
                tv_type.setText("充值");
                appointer.money_in_detail(mInfoId + "");
            }
        } else if (minfoType == 72) {
            img_logo.setImageResource(R.drawable.bl_htcz2x);
            tv_type.setText("收入");
            appointer.trial_detail(mInfoId + "");
        } else if (minfoType == 4) {
            img_logo.setImageResource(R.drawable.bl_zz2x);
            tv_type.setText("转账");
            appointer.give_money_detail(mInfoId + "");
        } else if (minfoType == 11) {
            img_logo.setImageResource(R.drawable.bl_tx2x);
            tv_type.setText("提现");
            appointer.money_out_detail(mInfoId + "");
        } else {
            img_logo.setImageResource(R.drawable.bl_htcz2x);
            tv_type.setText("收入");
            appointer.trial_detail(mInfoId + "");
        }
    }

    //账户充值详情
    public void respMoneyindetail(MoneyInDetailVO moneyInDetailVO) {
        // A response without its map shows the no-data view, and the rows stay hidden.
        if (moneyInDetailVO.map == null) {
            visibleNoData();
            return;
        }
        ll_create_time.setVisibility(View.VISIBLE);
        ll_pay_type.setVisibility(View.VISIBLE);
        ll_third_code.setVisibility(View.VISIBLE);
        // The timestamp is handed to Date as milliseconds since the epoch and then formatted by
        // DateUtil.getDateYear4.
        tv_create_time.setText(DateUtil.getDateYear4(new Date(moneyInDetailVO.map.create_time)));
        tv_pay_type.setText(moneyInDetailVO.map.getPayType());
        tv_third_code.setText(moneyInDetailVO.map.third_code);
        // A recharge is always shown as positive; for example, 12.5 is shown as "+12.50".
        tv_price.setText(String.format("+%.2f", moneyInDetailVO.map.pay_money));
    }

//转账记录
    public void respMoneygivedetail(MoneyGiveDetailVO moneyGiveDetailVO){
        if (moneyGiveDetailVO.map == null) {
            visibleNoData();
            return;
        }
        ll_create_time.setVisibility(View.VISIBLE);
        ll_toname.setVisibility(View.VISIBLE);
        tv_create_time.setText(DateUtil.getDateYear4(new Date(moneyGiveDetailVO.map.time)));
        // A type of 2 is treated as money received, shown with a plus sign and the sender's name.
        // Any other type is shown as money sent, with a minus sign and the recipient's name.
        if (moneyGiveDetailVO.map.type == 2){
            tv_price.setText(String.format("+%.2f", moneyGiveDetailVO.map.money));
            tv_toname.setText(moneyGiveDetailVO.map.fromName);
        } else {
            tv_price.setText(String.format("-%.2f", moneyGiveDetailVO.map.money));
            tv_toname.setText(moneyGiveDetailVO.map.toName);
        }
    }


//提现详情
    public void respMoneyoutdetail(MoneyOutDetailVO moneyOutDetailVO){
        if (moneyOutDetailVO.map == null) {
            visibleNoData();
            return;
        }
        ll_create_time.setVisibility(View.VISIBLE);
        ll_status.setVisibility(View.VISIBLE);
        tv_create_time.setText(DateUtil.getDateYear4(new Date(moneyOutDetailVO.map.create_time)));
        // Pending (1) and successful (2) withdrawals show a minus amount, and a failed one (3)
        // shows a plus amount. For any other status the status row is shown but its text and the
        // price are left unchanged.
        if (moneyOutDetailVO.map.status == 1){
            tv_status.setText("提现中");
            tv_price.setText(String.format("-%.2f", moneyOutDetailVO.map.pay_money));
        } else if ((moneyOutDetailVO.map.status == 2)){
            tv_status.setText("提现成功");
            tv_price.setText(String.format("-%.2f", moneyOutDetailVO.map.pay_money));
        } else if ((moneyOutDetailVO.map.status == 3)){
            tv_status.setText("提现失败");
            tv_price.setText(String.format("+%.2f", moneyOutDetailVO.map.pay_money));
        }
    }


    //交易详情

    public void respTrialdetail(TrialDetailVO trialDetailVO) {
        // The container is cleared first, so that a repeated call replaces the rows instead of
        // adding to them.
        ll_addview.setVisibility(View.VISIBLE);
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("创建时间", DateUtil.getDateYear4(new Date(trialDetailVO.data.createTime)), null));
        ll_addview.addView(getViewInfo("第三方订单号", trialDetailVO.data.orderCode, null));
        // The income-source row is left out for types 69 and 79.
        if (minfoType != 69 && minfoType != 79){
            ll_addview.addView(getViewInfo("收入来源", trialDetailVO.data.message, null));
        }
        tv_price.setText(String.format("+%.2f", trialDetailVO.data.infoMoney));

    }


    /**
     * Builds one title/value row. The arrow and click listener are used only when onclick is
     * non-null, and every current caller passes null, so the arrow is always hidden.
     */
    private View getViewInfo(String title, String info, View.OnClickListener onclick) {
        View view = View.inflate(getContext(), R.layout.item_trader_record_detail_sub, null);
        TextView tv_title = (TextView) Views.find(view, R.id.tv_title);
        TextView tv_info = (TextView) Views.find(view, R.id.tv_info);
        ImageView img_arrow = Views.find(view, R.id.img_arrow);
        img_arrow.setVisibility(onclick == null ? View.GONE : View.VISIBLE);
        view.setOnClickListener(onclick);
        tv_title.setText(title);
        tv_info.setText(info);
        return view;
    }


}

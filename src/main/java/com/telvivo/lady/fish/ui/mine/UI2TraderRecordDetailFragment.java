/*
 * Shows one trade record in detail: a logo, a title, an amount and a vertical list of label/value
 * rows. onCreate reads the record id, info type and secondary status from the host intent.
 * loadData uses the type and status to choose one of the appointer's three requests, and the
 * appointer calls back into the matching resp method. Each resp method builds a TraderRecordData
 * from the stored type and status plus the returned amount and pay type, then rebuilds the rows
 * with getViewInfo.
 */
package com.telvivo.lady.fish.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MoneyInDetailVO;
import com.telvivo.lady.beauty.model.bean.MoneyOutDetailVO;
import com.telvivo.lady.beauty.model.bean.TrialDetailVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.bean.TraderRecordData;

import java.util.Date;

public class UI2TraderRecordDetailFragment extends LadyBaseFragment {
    private UI2TraderRecordDetailAppointer appointer = new UI2TraderRecordDetailAppointer(this);


    /**
     * These values are read in onCreate and used by loadData and by each resp method when it
     * builds TraderRecordData.
     */
    private int mInfoId;
    private int minfoType;
    private int mstatus;


    private LinearLayout ll_addview;
    private ImageView img_logo;
    private TextView tv_type;
    private TextView tv_price;

    public static UI2TraderRecordDetailFragment newInstance() {
        return new UI2TraderRecordDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfoId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        // 00 is an octal int literal equal to 0. A missing key_type therefore gives 0, and
        // loadData takes its last branch.
        minfoType = getBaseActivity().getIntent().getIntExtra("key_type", 00);
        mstatus = getBaseActivity().getIntent().getIntExtra("secondType", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_trader_record_detail, container, false);

        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        img_logo = Views.find(view, R.id.img_logo);
        tv_type = Views.find(view, R.id.tv_type);
        tv_price = Views.find(view, R.id.tv_price);
        ll_addview = Views.find(view, R.id.ll_addview);
        ll_addview.setVisibility(View.GONE);

    }


    /**
     * Type 3 with status 723 or 724 loads a trial detail, and any other type-3 record loads
     * money-in detail. Type 72 loads a trial detail, type 11 loads money-out detail, and any other
     * type loads a trial detail. For example, key_type 3 with secondType 10 calls money_in_detail.
     */
    @Override
    public void loadData() {
        ll_addview.removeAllViews();
        if (minfoType == 3) {
            if (mstatus == 723 || mstatus == 724) {
                appointer.trial_detail("" + mInfoId);
            } else {
                appointer.money_in_detail("" + mInfoId);
            }
        } else if (minfoType == 72) {
            appointer.trial_detail("" + mInfoId);
        } else if (minfoType == 11) {
            appointer.money_out_detail("" + mInfoId);


        } else {
            appointer.trial_detail("" + mInfoId);

        }
    }

    /**
     * A missing map shows the no-data view and leaves the header as it was. Otherwise the logo,
     * title and price come from TraderRecordData, followed by rows for creation time, pay type
     * text and third-party order number.
     */
    public void respMoneyindetail(MoneyInDetailVO result) {
        if (result.map == null) {
            visibleNoData();
            return;
        }
        TraderRecordData data = new TraderRecordData(minfoType, mstatus, result.map.pay_money, result.map.pay_type);
        img_logo.setImageResource(data.imgLogoRes);

        tv_type.setText(data.title);
        tv_price.setText(data.price);

        ll_addview.setVisibility(View.VISIBLE);
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("创建时间", DateUtil.getDateYear3_1(new Date(result.map.create_time)), null));
        ll_addview.addView(getViewInfo("支付方式", result.map.getPayType(), null));
        ll_addview.addView(getViewInfo("第三方订单号", result.map.third_code, null));

    }

    /**
     * Only the title comes from TraderRecordData here; the logo and the signed amount depend on
     * the returned status. Status 1 or 2 shows a minus sign, status 3 shows a plus sign and
     * another icon, and any other status leaves the logo and price unchanged but still adds the
     * time row.
     */
    public void respMoneyoutdetail(MoneyOutDetailVO result) {
        if (result.map == null) {
            visibleNoData();
            return;
        }
        TraderRecordData data = new TraderRecordData(minfoType, mstatus, result.map.pay_money, result.map.pay_type);

        tv_type.setText(data.title);

        ll_addview.setVisibility(View.VISIBLE);
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("创建时间", DateUtil.getDateYear3_1(new Date(result.map.create_time)), null));

        int status = result.map.status;
        if (status == 1) {
            img_logo.setImageResource(R.drawable.ui2_wallet_d);

            // %.2f gives two decimals, so a pay_money of 12.5 becomes -12.50.
            tv_price.setText(String.format("-%.2f", result.map.pay_money));

            ll_addview.addView(getViewInfo("状态", "提现中", null));

        } else if (status == 2) {
            img_logo.setImageResource(R.drawable.ui2_wallet_d);

            tv_price.setText(String.format("-%.2f", result.map.pay_money));

            ll_addview.addView(getViewInfo("状态", "提现成功", null));

        } else if (status == 3) {
            img_logo.setImageResource(R.drawable.trial_bzj);

            tv_price.setText(String.format("+%.2f", result.map.pay_money));

            ll_addview.addView(getViewInfo("状态", "提现失败", null));

        }

    }

    /**
     * A null data field returns without showing the no-data view. The shop-name and
     * settlement-number rows are added only when non-empty, so a record without them shows only
     * the creation time and the order number.
     */
    public void respTrialdetail(TrialDetailVO result) {
        if (result.data == null) {
            return;
        }

        TraderRecordData data = new TraderRecordData(minfoType, mstatus, result.data.infoMoney, result.data.pay_type);
        img_logo.setImageResource(data.imgLogoRes);

        tv_type.setText(data.title);
        tv_price.setText(data.price);

        ll_addview.setVisibility(View.VISIBLE);
        ll_addview.removeAllViews();
        if (!TextUtils.isEmpty(result.data.shop_name))
            ll_addview.addView(getViewInfo("店家信息", result.data.shop_name, null));
        ll_addview.addView(getViewInfo("创建时间", DateUtil.getDateYear3_1(new Date(result.data.createTime)), null));


        if (!TextUtils.isEmpty(result.data.orderTwoCode))
            ll_addview.addView(getViewInfo("结算单号", result.data.orderTwoCode, null));
        ll_addview.addView(getViewInfo("交易单号", result.data.orderCode, null));
    }

    /**
     * Inflates one label/value row. The arrow is shown only when a listener is given, and every
     * call in this class passes null.
     */
    private View getViewInfo(String nameStr, String infoStr, View.OnClickListener onClickListener) {
        View view = View.inflate(getContext(), R.layout.item_trader_record_detail_sub, null);
        TextView tv_title = Views.find(view, R.id.tv_title);
        TextView tv_info = Views.find(view, com.telvivo.base.lib.R.id.tv_info);

        View img_arrow = Views.find(view, R.id.img_arrow);
        img_arrow.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
        view.setOnClickListener(onClickListener);

        tv_title.setText(nameStr);
        tv_info.setText(infoStr);
        return view;
    }
}

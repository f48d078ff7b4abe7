/*
 * Shows the detail page of one trade record. It reads the id, type and secondary status from the
 * hosting intent, picks one of three appointer requests from them, and renders the response into a
 * header (icon, title, amount) and a column of label/value rows. The header comes from
 * TraderRecordData, built from type, status, amount and pay type. For withdrawals, the icon and
 * signed amount follow the withdrawal status instead. Each handler removes the old rows before
 * adding new ones, so repeated loads do not stack rows.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

public class UI3TraderRecordDetailFragment extends LadyBaseFragment {
    /**
     * The appointer takes this fragment as its view, so its callbacks report back here.
     */
    private UI3TraderRecordDetailAppointer appointer = new UI3TraderRecordDetailAppointer(this);
    private int mInfoId;
    private int minfoType, mstatus;

    private ImageView img_logo;
    private TextView tv_type, tv_price;
    private LinearLayout ll_addview;


    public static UI3TraderRecordDetailFragment newInstance() {
        return new UI3TraderRecordDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three extras default to 0 when missing; a type of 0 falls through to the
        // trial_detail branch in loadData.
        mInfoId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        minfoType = getBaseActivity().getIntent().getIntExtra("key_type", 0);
        mstatus = getBaseActivity().getIntent().getIntExtra("secondType", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_trader_record_detail, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        img_logo = Views.find(view, R.id.img_logo);
        tv_type = Views.find(view, R.id.tv_type);
        tv_price = Views.find(view, R.id.tv_price);

        ll_addview = Views.find(view, R.id.ll_addview);
        // The rows stay hidden until a response handler fills them.
        ll_addview.setVisibility(View.GONE);
    }

    @Override
    public void loadData() {
        ll_addview.removeAllViews();
        // Type 3 uses trial_detail only for statuses 723 and 724 and money_in_detail otherwise.
        // Type 11 uses money_out_detail. Type 72 and every other type use trial_detail. For
        // example, type 3 with status 500 calls money_in_detail with the id as a string.
        if (minfoType == 3) {
            if (mstatus == 723 || mstatus == 724) {
                appointer.trial_detail("" + mInfoId);
            } else {
                appointer.money_in_detail("" + mInfoId);
            }
        } else if (minfoType == 72) {
            appointer.trial_detail("" + mInfoId);
        } else if (minfoType == 11) {//提现
            appointer.money_out_detail("" + mInfoId);
        } else {
            appointer.trial_detail("" + mInfoId);
        }
    }

    /**
     * 显示入账详情
     *
     * @param vo
     */
    public void respMoneyindetail(MoneyInDetailVO vo) {
        // A null map shows the no-data view and leaves the header untouched.
        if (vo.map == null) {
            visibleNoData();
            return;
        }
        TraderRecordData traderRecordData = new TraderRecordData(minfoType, mstatus, vo.map.pay_money, vo.map.pay_type);

        img_logo.setImageResource(traderRecordData.imgLogoRes);
        tv_type.setText(traderRecordData.title);
        tv_price.setText(traderRecordData.price);
        ll_addview.setVisibility(View.VISIBLE);
        ll_addview.removeAllViews();
        // new Date takes create_time as milliseconds since the epoch.
        ll_addview.addView(getViewInfo("创建时间", DateUtil.getDateYear3_1(new Date(vo.map.create_time)), null));
        ll_addview.addView(getViewInfo("支付方式", vo.map.getPayType(), null));
        ll_addview.addView(getViewInfo("第三方订单号", vo.map.third_code, null));
    }

    /**
     * 显示提现详情
     *
     * @param vo
     */
    public void respMoneyoutdetail(MoneyOutDetailVO vo) {
        if (vo.map == null) {
            visibleNoData();
            return;
        }
        // Only the title comes from TraderRecordData here; the icon and amount are set per status
        // below.
        TraderRecordData traderRecordData = new TraderRecordData(minfoType, mstatus, vo.map.pay_money, vo.map.pay_type);
        tv_type.setText(traderRecordData.title);
        ll_addview.setVisibility(View.VISIBLE);
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("创建时间", DateUtil.getDateYear3_1(new Date(vo.map.create_time)), null));
        // A failed withdrawal shows a plus sign, and statuses 1 and 2 show a minus. Any other
        // status leaves the icon, amount and status row unset. For example, pay_money 12.5 with
        // status 1 shows "-12.50".
        if (vo.map.status == 1) {// 1：提现中 2：提现成功 3：提现失败
            img_logo.setImageResource(R.drawable.ui2_wallet_d);
            tv_price.setText(String.format("-%.2f", vo.map.pay_money));
            ll_addview.addView(getViewInfo("状态", "提现中", null));
        } else if (vo.map.status == 2) {
            img_logo.setImageResource(R.drawable.ui2_wallet_d);
            tv_price.setText(String.format("-%.2f", vo.map.pay_money));
            ll_addview.addView(getViewInfo("状态", "提现成功", null));
        } else if (vo.map.status == 3) {
            img_logo.setImageResource(R.drawable.trial_bzj);
            tv_price.setText(String.format("+%.2f", vo.map.pay_money));
            ll_addview.addView(getViewInfo("状态", "提现失败", null));
        }
    }

    /**
     * 显示交易详情
     *
     * @param vo
     */
    public void respTrialdetail(TrialDetailVO vo) {
        // Unlike the other two handlers, null data returns without showing the no-data view.
        if (vo.data == null) {
            return;
        }

        TraderRecordData traderRecordData = new TraderRecordData(minfoType, mstatus, vo.data.infoMoney, vo.data.pay_type);

        img_logo.setImageResource(traderRecordData.imgLogoRes);
        tv_type.setText(traderRecordData.title);
        tv_price.setText(traderRecordData.price);
        ll_addview.setVisibility(View.VISIBLE);
        ll_addview.removeAllViews();
        // The shop name and settlement number rows appear only when non-empty, while the creation
        // time and trade number rows always appear.
        if (!TextUtils.isEmpty(vo.data.shop_name)) {
            ll_addview.addView(getViewInfo("店家信息", vo.data.shop_name, null));
        }
        ll_addview.addView(getViewInfo("创建时间", DateUtil.getDateYear3_1(new Date(vo.data.createTime)), null));
        if (!TextUtils.isEmpty(vo.data.orderTwoCode)) {
            ll_addview.addView(getViewInfo("结算单号", vo.data.orderTwoCode, null));
        }
        ll_addview.addView(getViewInfo("交易单号", vo.data.orderCode, null));
    }

    /**
     * Builds one label/value row. The arrow shows only when a click listener is given; every
     * caller here passes null, so the rows have no arrow and no click action.
     */
    private View getViewInfo(String title, String info, View.OnClickListener onClickListener) {
        View view = View.inflate(getContext(), R.layout.item_trader_record_detail_sub, null);
        TextView tv_title = Views.find(view, R.id.tv_title);
        // tv_info is looked up through the base library's R class, while the other ids use this
        // module's R.
        TextView tv_info = Views.find(view, com.telvivo.base.lib.R.id.tv_info);
        View img_arrow = Views.find(view, R.id.img_arrow);
        img_arrow.setVisibility(onClickListener == null ? View.GONE : View.VISIBLE);
        view.setOnClickListener(onClickListener);
        tv_title.setText(title);
        tv_info.setText(info);
        return view;
    }
}

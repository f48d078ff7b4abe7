/*
 * Shows one user's transaction records as a paged, pull-to-refresh list. The user id and cutType
 * come from the host activity's intent in onCreate. Refresh and load-more both store the requested
 * page in mPage and ask appointer.trial_list for it. respListData then uses that same mPage to
 * replace or append rows and to decide whether more pages exist, so the stored page must still
 * match the request being answered. Each row's icon, title, amount sign and status label come from
 * its info_type and status. Tapping a row opens a page chosen from those same two codes.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.ArrayList;
import java.util.Date;

/**
 * @Description:交易记录
 */

public class TraderRecordFragment extends LadyBaseFragment {
    /**
     * Filled from the intent extra "key_id" and sent with every page request; it is 0 when the
     * extra is absent.
     */
    private int userId;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Built in the constructor with this fragment, so it already exists before any refresh or
     * load-more action can call trial_list.
     */
    private TraderRecordAppointer appointer;
    /**
     * Last page number handed over by the refresh widget. respListData replaces the list when this
     * is 1 and appends otherwise.
     */
    private int mPage;

    /**
     * Sent as the page size and also used as the full-page test: a reply with exactly this many
     * items allows another load-more, and any other count ends paging.
     */
    private int mPageSize = 10;
    /**
     * Read from the intent extra "cutType" (default 0) and passed unchanged to every trial_list
     * call.
     */
    private int cutType;
    private long mTime;

    /**
     * Takes no arguments because the fragment reads its inputs from the activity intent rather
     * than from a Bundle.
     */
    public static TraderRecordFragment newInstance() {
        return new TraderRecordFragment();

    }

    public TraderRecordFragment() {
        appointer = new TraderRecordAppointer(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBaseActivity() must already return the attached activity here. A missing extra falls
        // back to 0 rather than failing.
        userId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        cutType = getBaseActivity().getIntent().getIntExtra("cutType", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the shared refresh-list layout without attaching it, then hands it to the base
        // class in the container slot.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false),
                savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The inflated layout must contain rrv_refresh_recycleview, or the cast and all later
        // setup fail.
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Blocking descendant focus keeps child views inside rows from taking focus. Turning off
        // padding clipping lets rows scroll into the list's padding.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more share the same body. Only the page number supplied by the widget
        // differs, and it is stored before the request so respListData can read it.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {

            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.trial_list(userId, cutType, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {

            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.trial_list(userId, cutType, mPage, mPageSize);
            }
        });
        // The adapter has to exist before setAdapter and getItemDecoration use it on the next two
        // lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        // Items are held as Object and cast to TrialListVO.ListBean in both bind and onItemClick,
        // so data of any other type fails with ClassCastException.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_trader_record_list, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object itemBean) {
                        TrialListVO.ListBean bean = (TrialListVO.ListBean) itemBean;
                        // Types without a mapped icon get 0 from getImageRes.
                        holder.setImageResource(R.id.img_logo, getImageRes(bean.info_type));
                        holder.setText(R.id.tv_name, getTypeName(bean));//显示类型名称
                        // create_time is treated as milliseconds since the epoch by the Date
                        // constructor.
                        holder.setText(R.id.tv_time, DateUtil.getDateYear4(new Date(bean.create_time)));        //时间
                        // Hidden first, but every branch of setTextCon, including its fallback,
                        // makes it visible again.
                        holder.getView(R.id.tv_state).setVisibility(View.INVISIBLE);
                        //金额数据处理
                        TextView tvMoney = (TextView) holder.getView(R.id.tv_money);
                        TextView tvState = (TextView) holder.getView(R.id.tv_state);
                        setTextCon(bean, tvMoney, tvState);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Routes by info_type, and by status for some types. For example,
                        // info_type 13 with status 131 opens the supply order detail, 132 opens
                        // the mine order detail, and any other status does nothing. Type 68
                        // navigates only for status 681. Types 3, 4, 11, 72 and every unlisted
                        // type (such as 5, 8, 10 or 12) open the generic record detail with
                        // info_type, status and id.
                        TrialListVO.ListBean bean = (TrialListVO.ListBean) getData(position);
                        if (bean.info_type == 1 || bean.info_type == 2) {
                            //批发采购、批发销售订单
                            AppPageDispatch.beginMineOrderDetailActivity(getContext(), bean.info_id);
                        } else if (bean.info_type == 3 || bean.info_type == 11 ||bean.info_type == 72) {
                            //充值、提现、奖励
                            AppPageDispatch.beginTraderRecordDetailActivity(getContext(), bean.info_type, bean.status, bean.id);
                        } else if (bean.info_type == 4) {
                            //转账
                            AppPageDispatch.beginTraderRecordDetailActivity(getContext(), bean.info_type, bean.status, bean.id);
                        } else if (bean.info_type == 6) {
                            //接单收入
                            AppPageDispatch.beginOrderReceiveDetailAcceptActivity(getContext(), bean.info_id);
                        } else if (bean.info_type == 7) {
                            //接单退回
                            AppPageDispatch.beginOrderReceiveDetailMineActivity(getContext(), bean.info_id);
                        } else if (bean.info_type == 9) {
                            //保证金
                            AppPageDispatch.beginCashDepositActivity(getContext());
                        } else if (bean.info_type == 13) {
                            //超时退回
                            if (bean.status == 131) {
                                AppPageDispatch.beginSupplyOrderDetailActivity(getContext(), bean.info_id);
                            } else if (bean.status == 132) {
                                AppPageDispatch.beginMineOrderDetailActivity(getContext(), bean.info_id);
                            }

                        } else if (bean.info_type == 21) {
                            //课程积分
                            AppPageDispatch.beginMineCourseScoreActivity(getContext());
                        } else if (bean.info_type == 68) {
                            //换货
                            if (bean.status == 681) {
                                //支付
                                AppPageDispatch.beginTransferOrderListActivity(getContext());
                            }
                        } else if (bean.info_type == 67) {
                            //学习积分

                            if (bean.status == 671) {
                                AppPageDispatch.beginCourseScoreDetailActivity(getContext(), bean.info_id);
                            } else if (bean.status == 672) {
                                AppPageDispatch.beginCourseScoreDetailActivity(getContext(), bean.info_id);
                            }
                        } else {
                            AppPageDispatch.beginTraderRecordDetailActivity(getContext(), bean.info_type, bean.status, bean.id);
                        }
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
                // Leaves a 1dp gap under every row, whatever its position.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));

            }

            @Override
            public int getItemViewType(int position) {
                // Each position becomes its own view type. RecyclerView then reuses a holder only
                // for the same position and calls getViewHolder for each new position it shows.
                return position;
            }
        };
    }





    /**
     * Only status decides the label, the selected state and the sign; infoType is read but not
     * consulted. The amount is formatted with two decimals and an explicit sign. For example,
     * status 111 with info_money 12.5 shows "提现中", selected, and "-12.50". Status 113 shows "提现失败"
     * with "+12.50". Any unlisted status falls to "已完成" with a plus sign.
     */
    public void setTextCon(TrialListVO.ListBean bean, TextView tvMoney, TextView tvState) {
        int infoType = bean.info_type;
        int status = bean.status;
        // Statuses 11, 91, 92, 93, 111, 112, 672, 681, 2103 and 2104 set the selected state to
        // true, which the label's selector can style differently.
        if (status == 11){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(true);
            tvState.setText("结算中");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 12){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 21){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 32){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 41){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已转出");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 42){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已转入");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 51){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已转入");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 52){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已转出");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 61){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 71){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已退回");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 81){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 91){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(true);
            tvState.setText("保证金加");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 92){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(true);
            tvState.setText("保证金减");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if(status == 93){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(true);
            tvState.setText("保证金退到余额");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 101){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 111){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(true);
            tvState.setText("提现中");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 112){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(true);
            tvState.setText("提现成功");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 113){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("提现失败");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 121){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 131){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 132){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 2101){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 2104){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(true);
            tvState.setText("已完成");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 2103){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(true);
            tvState.setText("已完成");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 2102){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 2105){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 671){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 672){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(true);
            tvState.setText("已完成");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 681){
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(true);
            tvState.setText("已完成");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status ==691){
            // Unlike the other branches, this one leaves the selected state as it was.
            tvState.setVisibility(View.VISIBLE);
            tvState.setText("已完成");
            tvMoney.setText(String.format("-%.2f",bean.info_money));
        }else if (status == 721){
            //个人奖励
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 722){
            //目标奖励
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 723){
            //季度释放个人奖励
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 724){
            //季度释放目标奖励
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 725){
            //直属奖励
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 726){
            //季度释放直属奖励
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else if (status == 727){
            //季度释放推荐奖励
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }else {
            tvState.setVisibility(View.VISIBLE);
            tvState.setSelected(false);
            tvState.setText("已完成");
            tvMoney.setText(String.format("+%.2f",bean.info_money));
        }
    }

    /**
     * Builds the row title from info_type. For types 9, 21, 67, 68 and 72, status refines the
     * title, and an unlisted status gets a generic name for that type. Unknown types return "未知".
     */
    public String getTypeName(TrialListVO.ListBean bean){
        int infoType = bean.info_type;
        int status = bean.status;
        if (infoType == 1){
            return "批发采购";
        }else if (infoType == 2){
            return "批发销售";
        }else if (infoType == 3){
            return "充值";
        }else if (infoType == 4){
            return "转账";
        }else if (infoType == 5){
            return "红包";
        }else if (infoType == 6){
            return "接单收入";
        }else if (infoType == 7){
            return "接单退回";
        }else if (infoType == 8){
            return "公司返款";
        }else if (infoType == 9){
            if (status == 93){
                return "保证金退到余额";
            }else {
                return "保证金";
            }
        }else if (infoType == 10){
            return "后台充值";
        }else if (infoType == 11){
            return "提现";
        }else if (infoType == 12) {
            return "后台扣款";
        }else if (infoType == 13){
            return "超时退回";
        }else if (infoType == 21){
            if (status == 2101) {
                return "积分退回";
            }else if (status == 2104) {
                return "扣除积分";
            }else if (status == 2103){
                return "转出积分";
            }else if (status == 2102){
                return "充值积分";
            }else if (status == 2105){
                return "升级获得积分";
            }else {
                return "积分消息";
            }
        }else if (infoType == 67){
            if (status == 671){
                return "充值学习积分";
            }else if (status == 672){
                return "学习积分转余额";
            }else {
                return "学习积分消息";
            }
        }else if (infoType == 68){
            if (status == 681){
                return "换货支付";
            }else {
                return "换货消息";
            }
        }else if (infoType == 72){
            //奖励
            if (status == 721){
                return "个人奖励";
            }else if (status == 722){
                return "目标奖励";
            }else if (status == 723){
                return "季度释放个人奖励";
            }else if (status == 724){
                return "季度释放目标奖励";
            }else if (status == 725){
                // Concatenates the related member's name and phone. For example, name A and phone
                // 123 give "A(123)直属奖励". A null field appears as the text "null" under Java string
                // concatenation.
                return bean.down_name+"("+bean.down_tel+")"+"直属奖励";
            }else if (status == 726){
                return  "季度释放直属奖励";
            }else if (status == 727){
                return  "季度释放推荐奖励";
            } else {
                return "个人奖励";
            }
        }else if (infoType == 69){
            return "开发门店";
        }else if (infoType == 79){
            return "蕊匠返单";
        }else {
            return "未知";
        }
    }

    @Override
    public void loadData() {
        // Only shows the swipe-refresh indicator; this method does not call appointer itself.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Expected to receive the reply to the latest trial_list call, because it reads mPage to
     * decide between replacing and appending.
     */
    public void respListData(TrialListVO trialList) {

        // Ends the widget's current page load first, so the loading state clears even for a null
        // reply.
        mRefreshRecyclerView.endPage();
        // On null, it returns without changing the adapter data or the no-more/next-more state;
        // the local empty object is not used afterwards.
        if (trialList == null) {
            trialList = new TrialListVO();
            trialList.list = new ArrayList<>();
            return;
        } else if (mPage == 1) {
            mBaseAdapter.setData(trialList.list);
        } else {
            mBaseAdapter.addItems(trialList.list);
        }
        // Example: page 3 returning 7 items calls showNoMore. Returning exactly 10 calls
        // showNextMore(3). When the final page holds exactly 10 items, one more request returning
        // fewer items ends paging.
        if (trialList.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Chooses the row icon from info_type alone. Several types share an icon: 3, 10 and 72 use the
     * recharge icon, 7 and 13 share one, and 9, 21, 67 and 68 share another.
     */
    public int getImageRes(int infoType){
        if (infoType == 1){
            //批发采购
            return R.drawable.trial_pfcg;
        }else if (infoType == 2){
            //批发销售
            return R.drawable.trial_pfxs;
        }else if (infoType == 3){
            //充值
            return R.drawable.trial_cz;
        }else if (infoType == 4){
            //转账
            return R.drawable.trial_zz;
        }else if (infoType == 5){
            //红包
            return R.drawable.trial_hb;
        }else if (infoType == 6){
            //接单收入
            return R.drawable.trial_jdsr;
        }else if (infoType == 7){
            //接单退回
            return R.drawable.trial_jdth;
        }else if (infoType == 8){
            //公司返款
            return R.drawable.trial_gsfk;
        }else if (infoType == 9){
            //保证金
            return R.drawable.trial_bzj;
        }else if (infoType == 10) {
            //后台充值
            return R.drawable.trial_cz;
        }else if (infoType == 11) {
            //提现
            return R.drawable.trial_tx;
        }else if (infoType == 12) {
            //后台扣款
            return R.drawable.trial_httk;
        }else if (infoType == 13) {
            //超时退回
            return R.drawable.trial_jdth;
        }else if (infoType == 21){
            //课程积分
            return R.drawable.trial_bzj;
        }else if (infoType == 67){
            //学习积分
            return R.drawable.trial_bzj;
        }else if (infoType == 68){
            //换货
            return R.drawable.trial_bzj;
        }else if (infoType == 72){
            //奖励
            return R.drawable.trial_cz;
        }else if (infoType == 69){
            //开发门店
            return R.drawable.ui2_baozhenjin_jia_b;
        }else if (infoType == 79){
            //蕊匠返单
            return R.drawable.ui2_baozhenjin_jian_b;
        }else {
            // Unknown types give 0 instead of a drawable id.
            return 0;
        }
    }
}

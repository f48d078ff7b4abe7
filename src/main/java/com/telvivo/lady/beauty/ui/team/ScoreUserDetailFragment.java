/*
 * Shows one team member's score records for a chosen month. A header is built from the ScoreUserVO
 * read from the host activity's intent, and a paged list is requested through
 * ScoreUserDetailAppointer. The month field and mPage are the shared state. setNewDate stores a
 * "yyyy-MM" month and starts a swipe refresh. The refresh and load-more actions record the page
 * and request score_record_list with that month, score type 2, the member's id and a page size of
 * 10, and respListData replaces the adapter's rows when mPage is 1 and appends them otherwise.
 * Each row's texts come from setTextCon, which picks them from the record's score_type,
 * second_type and status, while respGroupTotalSale fills the group total on its own.
 */
package com.telvivo.lady.beauty.ui.team;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MygroupTotalSaleVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordListVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordVO;
import com.telvivo.lady.beauty.model.bean.ScoreUserVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.WheelTwoItemDialog;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.cncoderx.wheelview.Wheel3DView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * 团队 团员小票列表
 */
public class ScoreUserDetailFragment extends LadyBaseFragment {

    private RefreshRecyclerView mRefreshRecyclerView;

    /**
     * Every list request in this fragment goes through this one instance, created together with
     * the fragment.
     */
    private ScoreUserDetailAppointer appointer = new ScoreUserDetailAppointer(this);
    /**
     * Sent as the page size and compared with each response's row count: a page with exactly 10
     * rows offers another page, and any other count ends paging.
     */
    private int mPageSize = 10;
    /**
     * Page number of the most recent request, written by both the refresh and load-more actions;
     * respListData reads it to choose between replacing the rows (page 1) and appending them.
     */
    private int mPage;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private int mId;
    private ImageView cimg_head;
    private TextView tv_name;
    private TextView tv_role;
    private TextView tv_score_left;
    private TextView tv_score_month;
    private TextView tv_score_group;
    private TextView tv_month;
    /**
     * Month sent with every list request, in the "yyyy-MM" form that setNewDate parses; only
     * setNewDate assigns it.
     */
    private String month;
    private int scoreType = 2;//积分类型 1积分专区 2采购业绩
    private ScoreUserVO mScoreUserVO;
    /**
     * Member id as a string, taken from the intent bean in onCreate; it stays null when no bean
     * was passed and is then sent as is with each request.
     */
    private String userId;

    public static ScoreUserDetailFragment newInstance() {
        return new ScoreUserDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bean is read from the host activity's intent, not from fragment arguments, so the
        // activity must be started with a ScoreUserVO under "KEY_BEAN" for the header and the
        // requests to have a user.
        Intent intent = getActivity().getIntent();
        Serializable serializable = intent.getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            // An extra of any other Serializable type would fail this cast with a
            // ClassCastException.
            mScoreUserVO = (ScoreUserVO) serializable;
            userId = mScoreUserVO.id + "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching to the container and is then handed to the base
        // class in the container's place.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_score_user_detail, container, false), savedInstanceState);
    }


    @Override
    protected void initView(View view) {
        setThemeTransparent();

        cimg_head = Views.find(view, R.id.cimg_head);
        tv_name = Views.find(view, R.id.tv_name);
        tv_role = Views.find(view, R.id.tv_role);
        tv_score_left = Views.find(view, R.id.tv_score_left);
        tv_score_month = Views.find(view, R.id.tv_score_month);
        tv_score_group = Views.find(view, R.id.tv_score_group);
        tv_month = Views.find(view, R.id.tv_month);


        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Keeps focus on the list itself, so that row children never take it.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more send the same request and differ only in the page number the
        // widget passes, which is stored in mPage before the call so that respListData can read
        // it.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.score_record_list(month, scoreType, userId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.score_record_list(month, scoreType, userId, mPage, mPageSize);
            }
        });
        // The adapter has to exist before it is attached and before its item decoration is
        // requested.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        //选择器
        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataWheelDialog();
            }
        });

        // ll_empty is found only here, so setEmptyView works only after initView has run.
        ll_empty = Views.find(view, R.id.ll_empty);
        tv_empty = Views.find(view, R.id.tv_empty);


    }

    @Override
    public void loadData() {
        // Resets the month to the current one, which also starts a swipe refresh, then fills the
        // header and hides the empty view until the first page answers.
        setNewDate(null);
        initHeadData();
        setEmptyView(false);
    }

    private LinearLayout ll_empty;
    private TextView tv_empty;

    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    public String getRoleName(float roleType, int provinceType) {
        return F.getRoleName(roleType, provinceType);
    }

    /**
     * 初始化头部信息
     */
    public void initHeadData() {
        ScoreUserVO data = mScoreUserVO;
        // Without an intent bean the header keeps the layout's defaults; otherwise the role text
        // comes from role_type together with provinceType converted by DateUtil.isInteger.
        if (data == null) return;
        //头像
        ImageDisplayUtil.displayAvatarFormUrl(data.user_head, cimg_head);
        //用户名
        tv_name.setText(data.username);
        //角色
        tv_role.setText(getRoleName(data.role_type, DateUtil.isInteger(data.provinceType)));
        //业绩积分
        tv_score_left.setText(data.direct_score);
        //本月业绩积分
        tv_score_month.setText(data.one_base_in_money);
    }

    /**
     * 返回账单列表
     */
    public void respListData(ScoreRecordListVO data) {
        // Every call ends the widget's loading state first, even when data is null.
        mRefreshRecyclerView.endPage();
        // A null response or a null list is handled as an empty page, so on page 1 the empty view
        // appears and paging stops.
        if (data == null) {
            data = new ScoreRecordListVO();
        }
        if (data.list == null) {
            data.list = new ArrayList<>();
        }

        // Page 1 replaces the rows and toggles the empty view, while later pages only append, so
        // the empty view stays as page 1 left it.
        if (mPage == 1) {
            if (data.list == null || data.list.size() == 0) {
                setEmptyView(true);
            } else {
                setEmptyView(false);
            }
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }

        // Example: with mPageSize 10, a page of 10 rows calls showNextMore(mPage), while 7 rows,
        // or 0, calls showNoMore; a final page of exactly 10 rows therefore leads to one more
        // request that comes back empty.
        if (data.list.size() != mPageSize) {
            //没有更多数据啦
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


    public void initAdapter() {
        // Rows are held as Object and cast to ScoreRecordVO in bind and in onItemClick, so only
        // ScoreRecordVO items may be put into this adapter.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int i) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_score_record_list, viewGroup, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj2) {
                        // create_time is passed to new Date(long), so it is read as milliseconds
                        // since the epoch.
                        ScoreRecordVO data = (ScoreRecordVO) obj2;
                        //下单时间
                        holder.setText(R.id.tv_time, DateUtil.getDateYear8(new Date(data.create_time)));

                        TextView tv_name, tv_money, tv_state, tv_breaf, tv_confirm;
                        tv_name = holder.getView(R.id.tv_name);
                        tv_money = holder.getView(R.id.tv_money);
                        tv_state = holder.getView(R.id.tv_state);
                        tv_breaf = holder.getView(R.id.tv_breaf);
                        tv_confirm = holder.getView(R.id.tv_confirm);

                        setTextCon(data, tv_name, tv_money, tv_state, tv_breaf, tv_confirm);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Taps on tv_confirm open the receipt prompt with the record's id, and
                        // taps on the other registered view open the record's detail page.
                        ScoreRecordVO data = (ScoreRecordVO) getData(position);
                        //点击确认弹窗
                        if (view.getId() == R.id.tv_confirm) {
                            showConifrmDialog(data.id);
                        } else {
                            AppPageDispatch.beginScoreRecordDetailActivity(getBaseActivity(), data.id);
                        }
                    }
                });
                // Only ll_main and tv_confirm are registered for clicks, so these are the only
                // views whose taps reach onItemClick.
                baseViewHolder.setItemChildViewClickListener(R.id.ll_main, R.id.tv_confirm);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Every row, the last one included, gets the same bottom gap of view_margin_1dp
                // pixels and no other offset.
                int bottomSpacing = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);
                outRect.set(0, 0, 0, bottomSpacing);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so RecyclerView reuses a holder only for the
                // position it was created for and never across different rows.
                return position;
            }

        };
    }

    /**
     * 确认收款
     */
    public void showConifrmDialog(int id) {
        new XPopup.Builder(getContext())
                .asConfirm("", "您确认已收款吗？",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                            }
                        })
                .show();
    }


    /**
     * 本省标识: 1是本省 2外省
     * 业绩类型
     * 1产品销售2积分直属3积分团队
     * 二级明细类型：
     * 1积分的获得
     * 2积分转出
     * 3积分转入
     * 4积分提取、消费
     * 5收入小票获得
     * 6收入积分转入
     * 7收入积分转出
     * 8收入积分提取、消费
     * 待确认 2.已确认 3.已驳回
     * <p>
     * 类型文字描述
     * 积分获得
     * 业绩小票获得
     * 来自-XXX的业绩小票
     * <p>
     * 积分转入
     * 收入积分转入
     * 来自XXX
     * 积分/收入小票转入
     * 来自XXX
     * <p>
     * 积分提取
     * 收入积分提取
     * 提取
     * <p>
     * 积分转出
     * 收入积分转出
     * 转给XXX 待确认
     * 积分/收入小票转出
     * 转给XXX 待确认
     * <p>
     * 其他描述
     * 直属购进奖励
     * （自己 下级 购买的产品 的金额x返点）
     * 团队销售业绩小票
     * 未确认   与   已确认   前面加 个 小圆点
     */
    public void setTextCon(ScoreRecordVO data, TextView tv_name, TextView tv_money, TextView tv_state, TextView tv_breaf, TextView tv_confirm) {
        //是否是积分专区
        //状态 0.无状态(直属 → 团队) 1待确认2已确认3已驳回
        int scoreType = data.score_type;
        // This local shadows the field, so rows are styled by each record's own score_type rather
        // than by the type 2 the list was requested with.
        int type = data.second_type;
        int status = data.status;
        //隐藏所有
        tv_state.setVisibility(View.GONE);
        // Each bind first hides tv_state, tv_breaf and tv_confirm and clears tv_state's selection,
        // so a holder that is bound again never keeps a badge from earlier data; tv_confirm is not
        // made visible again anywhere in this method.
        tv_state.setSelected(false);
        tv_breaf.setVisibility(View.GONE);
        tv_confirm.setVisibility(View.GONE);
        // The branches cover score_type 1 with second_type 1 to 4 and score_type 2 with
        // second_type 5 to 8; any other combination leaves tv_name and tv_money with whatever text
        // they held, with all optional views hidden.
        if (scoreType == 1) {
//            scoreType = 1  积分专区
            if (type == 1) {
//            type= 1.积分获得 + 来自-XXX的业绩小票 + 直属购进奖励（自己 下级 购买的产品 的金额x返点）
                tv_name.setText("来自-" + data.by_name + " 直属业绩小煜");
                tv_money.setText("+" + data.score);
                tv_breaf.setVisibility(View.VISIBLE);
                // Here the rate times 100 is appended without formatting, while type 5 below
                // formats it with %.2f, so a rate of 0.05 appears there as 5.00%.
                tv_breaf.setText("直属购进奖励" + DateUtil.isFloat(data.sale_rate) * 100 + "%");
            } else if (type == 2) {
//            type= 2.积分转出 + 转给XXX + 待确认
                tv_name.setText("转出-转给" + data.by_name);
                tv_money.setText("-" + data.score);
                //状态
                if (status == 1) {
                    // Status 1 also selects tv_state to mark a pending entry, statuses 2 and 3
                    // stay unselected from the reset, and any other status keeps tv_state hidden;
                    // types 3, 6 and 7 follow the same pattern.
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("待确认");
                    tv_state.setSelected(true);
                } else if (status == 2) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已确认");
                } else if (status == 3) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }

            } else if (type == 3) {
//            type= 3.积分渲人 + 来自XXX + 待确认
                tv_name.setText("转入-来自" + data.by_name);
                tv_money.setText("+" + data.score);
                //状态
                if (status == 1) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setSelected(true);
                    tv_state.setText("待确认");
                } else if (status == 2) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已确认");
                } else if (status == 3) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }


            } else if (type == 4) {
//            type= 4.积分提取 + 提取   （没有状态 只有 审核中  +待审核）
                tv_name.setText("提取");
                tv_money.setText("-" + data.score);
                //状态
                if (status == 1) {
                    // Withdrawals (types 4 and 8) use review wording instead: status 1 means in
                    // review, 2 means succeeded and 3 means rejected.
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setSelected(true);
                    tv_state.setText("审核中");
                } else if (status == 2) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("成功");
                } else if (status == 3) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }
            }
        } else if (scoreType == 2) {
//            scoreType = 2  采购业绩
            if (type == 5) {
//            type= 5.收入小票获得 + 团队销售业绩小票 + 收入小票 = 销售业绩×百分比 + 下级分配
                tv_name.setText("收入-团队销售业绩 ￥" + data.sale_money);
                tv_money.setText("+" + data.score);
                tv_breaf.setVisibility(View.VISIBLE);
                // String.format uses the default locale, so the decimal separator follows the
                // device settings.
                tv_breaf.setText("收入小煜 = 销售业绩x" + String.format("%.2f", DateUtil.isFloat(data.sale_rate) * 100) + "% - 下级分配");
            } else if (type == 6) {
//            type= 6.收入积分转入 + 来自XXX + 待确认
                tv_name.setText("转入-来自" + data.by_name);
                tv_money.setText("+" + data.score);
                //状态
                if (status == 1) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setSelected(true);
                    tv_state.setText("待确认");
                } else if (status == 2) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已确认");
                } else if (status == 3) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }
            } else if (type == 7) {
//            type= 7.收入积分转出 + 转给XXX + 待确认
                tv_name.setText("转出-转给" + data.by_name);
                tv_money.setText("-" + data.score);
                //状态
                if (status == 1) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("待确认");
                    tv_state.setSelected(true);
                } else if (status == 2) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已确认");
                } else if (status == 3) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }
            } else if (type == 8) {
//            type= 8.收入积分提取 + 提取  （没有状态 只有 审核中  +待审核）
                tv_name.setText("提取");
                tv_money.setText("-" + data.score);
                //状态
                if (status == 1) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setSelected(true);
                    tv_state.setText("审核中");
                } else if (status == 2) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("成功");
                } else if (status == 3) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }
            }
        }
    }

    public void setNewDate(String date) {
        if (date == null) {
            // With no argument the current month from DateUtil.getCurrentDate4 is used; in either
            // case month must parse with "yyyy-MM" to produce the label below.
            month = DateUtil.getCurrentDate4();
        } else {
            month = date;
        }
        Date iDate = DateUtil.str2Date(month, "yyyy-MM");
        String dataN = DateUtil.getDateYear7(iDate);
        tv_month.setText(dataN);

        // The swipe refresh starts only after month is assigned, so any refresh it triggers reads
        // the new month.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * 选择时间控件
     */
    public void showDataWheelDialog() {
        // tv_month stays selected while the picker is open and is cleared in the dismiss listener,
        // however the dialog closes.
        tv_month.setSelected(true);
        WheelTwoItemDialog dialog = new WheelTwoItemDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;

                Wheel3DView wheel3d_1v = Views.find(dialog, R.id.wheel3d);
                // Both wheels are looked up in the shown dialog: the year wheel gets no new
                // entries and only starts at index 10, while the month wheel is filled from
                // R.array.month_array and starts at index 6.
                wheel3d_1v.setCurrentIndex(10);

                Wheel3DView wheel3d_2v = Views.find(dialog, R.id.wheel3d_2v);
                wheel3d_2v.setEntries(getResources().getStringArray(R.array.month_array));
                wheel3d_2v.setCurrentIndex(6);


            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View view, int which) {
                Dialog dialog = (Dialog) dialogInterface;

                Wheel3DView wheel3d_1v = Views.find(dialog, R.id.wheel3d);
                Wheel3DView wheel3d_2v = Views.find(dialog, R.id.wheel3d_2v);

                // Only the submit button changes the month; a click on any other view matches no
                // case.
                switch (view.getId()) {
                    case R.id.submit:
                        // The year is taken from R.array.year_array at the wheel's index, so the
                        // year wheel's entries must be in the same order as that array; the month
                        // is the month wheel's current item itself.
                        int index1 = wheel3d_1v.getCurrentIndex();
                        String currentYear = getResources().getStringArray(R.array.year_array)[index1];

                        int curYear = DateUtil.isInteger(currentYear);

                        String month = (String) wheel3d_2v.getCurrentItem();

                        // Builds "<year>-<month>", which setNewDate stores in the month field and
                        // parses with "yyyy-MM" before the next request; the local month here
                        // shadows that field.
                        String currentTime = currentYear + "-" + month;

                        setNewDate(currentTime);
                        break;
                }
            }
        });
        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                tv_month.setSelected(false);
            }
        });
        dialog.show(getChildFragmentManager(), null);
    }


    public void setEmptyView(boolean isEmpty) {
        if (isEmpty) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    public void respGroupTotalSale(MygroupTotalSaleVO data) {
        // A null response or map leaves the group total as it was.
        if (data == null) return;
        if (data.map == null) return;
        tv_score_group.setText(data.map.group_sale);
    }
}

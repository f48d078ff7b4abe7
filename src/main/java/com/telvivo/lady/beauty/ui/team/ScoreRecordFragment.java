/*
 * Shows the score records of one month in a paged, pull-to-refresh list, with a month picker and
 * an optional monthly summary row. onCreate reads the record type and an optional user id from the
 * hosting activity's intent. loadData resets to the current month through setNewDate, which
 * updates the month label, asks for the monthly total when allowed and starts a refresh. The
 * RefreshRecyclerView actions send month, scoreType, userId and the page to ScoreRecordAppointer.
 * respListData fills the list, respTotalDirect fills the summary row and respConfirmScore restarts
 * the refresh; month, scoreType, userId and mPage are the shared state the list requests read.
 */
package com.telvivo.lady.beauty.ui.team;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.MoneyTotalDirectScoreVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordListVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.WheelTwoItemDialog;
import com.cncoderx.wheelview.Wheel3DView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.Date;

public class ScoreRecordFragment extends LadyBaseFragment {
    private TextView tv_month;
    private TextView tv_empty;
    private LinearLayout ll_empty;
    private View rl_month_total;
    private TextView tv_score_all;
    private TextView tv_score_take;
    private BaseAdapter mBaseAdapter;
    /**
     * Page number last passed to a refresh or load-more action; respListData treats 1 as a fresh
     * list and any other value as a page to append.
     */
    private int mPage;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private long mTime;
    /**
     * Expected rows per page: a reply with exactly this many rows lets respListData offer another
     * page, and any other count ends paging.
     */
    private int mPageSize = 10;


    public static ScoreRecordFragment newInstance() {
        return new ScoreRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //加载布局
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_score_record, container, false);
        // The inflated layout is passed where the container normally goes, and the base class's
        // return value becomes this fragment's view.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_month = (TextView) Views.find(rootView, R.id.tv_month);
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Keeps item children from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Lets rows scroll through the list's padding instead of being clipped at it.
        mRecyclerView.setClipToPadding(false);

        // Both actions record the page and request the same list with the current month, scoreType
        // and userId; they differ only in when RefreshRecyclerView fires them.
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

        // The adapter has to exist before setAdapter and addItemDecoration, which both read
        // mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());//分割线
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));


        tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataWheelDialog();
            }
        });

        ll_empty = Views.find(rootView, R.id.ll_empty);
        tv_empty = Views.find(rootView, R.id.tv_empty);


        //月度小煜汇总
        rl_month_total = Views.find(rootView, R.id.rl_month_total);
        // Stays hidden until loadData finds scoreType 1 with no userId, the only case in which
        // setNewDate requests the monthly total.
        rl_month_total.setVisibility(View.GONE);

        tv_score_all = Views.find(rootView, R.id.tv_score_all);
        tv_score_take = Views.find(rootView, R.id.tv_score_take);
    }

    /**
     * Every request in this fragment goes through this one instance, built when the fragment is
     * constructed.
     */
    private ScoreRecordAppointer appointer = new ScoreRecordAppointer(this);

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<ScoreRecordVO>(getBaseActivity()) {
            // Returning the position gives every row its own view type, so holders are created per
            // position rather than shared between positions.
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Each holder binds its row through setTextCon and sends clicks on the registered
                // child views to onItemClick.
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_score_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object model) {
                        ScoreRecordVO data = (ScoreRecordVO) model;
                        holder.setText(R.id.tv_time, DateUtil.getDateYear8(new Date(data.create_time)));

                        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                        TextView tv_money = (TextView) holder.getView(R.id.tv_money);
                        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
                        TextView tv_breaf = (TextView) holder.getView(R.id.tv_breaf);
                        TextView tv_confirm = (TextView) holder.getView(R.id.tv_confirm);
                        setTextCon(data, tv_name, tv_money, tv_state, tv_breaf, tv_confirm);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        ScoreRecordVO data = getData(position);
                        // tv_confirm is only made visible on pending outgoing transfers, so a tap
                        // there opens the receipt confirmation; a click anywhere else on ll_main
                        // opens the record's detail page.
                        if (view.getId() == R.id.tv_confirm) {
                            showConifrmDialog(data.id);
                        } else {
                            AppPageDispatch.beginScoreRecordDetailActivity(getBaseActivity(), data.id);
                        }
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.ll_main, R.id.tv_confirm);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
                // Every row gets only the view_margin_1dp dimension as bottom spacing, which
                // leaves a thin gap between rows.
                int marginBottom = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);
                outRect.set(0, 0, 0, marginBottom);
            }
        };
    }

    /**
     * Sets a row's title, signed amount, status badge and note from score_type, second_type and
     * status. Type 1 covers second types 1 to 4 and 9, type 2 covers 5 to 8. Status 1 is pending,
     * 2 is done and 3 is rejected; any other status leaves the badge and button hidden.
     */
    public void setTextCon(ScoreRecordVO data, TextView tv_name, TextView tv_money, TextView tv_state, TextView tv_breaf, TextView tv_confirm) {
        // The optional views are reset first because a holder bound again must not keep the badge,
        // note or selection of an earlier record.
        tv_state.setVisibility(View.GONE);
        tv_state.setSelected(false);
        tv_breaf.setVisibility(View.GONE);
        tv_confirm.setVisibility(View.GONE);

        int score_type = data.score_type;
        int second_type = data.second_type;
        int status = data.status;
        if (score_type == 1) {
            if (second_type == 1) {
                //收入- 直属推荐者 直属业绩小煜
                tv_name.setText("来自-" + data.by_name + " 直属业绩小煜");
                tv_money.setText("+" + data.score);
                tv_breaf.setVisibility(View.VISIBLE);
                // sale_rate is shown as a percentage with two decimals: if DateUtil.isFloat yields
                // 0.05, the note ends in 5.00%.
                tv_breaf.setText("直属购进奖励" + String.format("%.2f", DateUtil.isFloat(data.sale_rate) * 100) + "%");
            } else if (second_type == 2) {
                //转会-转出
                tv_name.setText("转出-转给" + data.by_name);
                tv_money.setText("-" + data.score);
                // Outgoing transfers that are pending show the tappable tv_confirm instead of a
                // badge; incoming pending rows instead get a selected tv_state, which has no click
                // handling of its own.
                if (status == 1) {
                    tv_confirm.setVisibility(View.VISIBLE);
                    tv_confirm.setText("待确认");
                } else if (status == 2) {
                    //成功
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已确认");
                } else if (status == 3) {
                    //被驳回
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }
            } else if (second_type == 3) {
                //转会-转入
                tv_name.setText("转入-来自" + data.by_name);
                tv_money.setText("+" + data.score);
                if (status == 1) {
                    tv_state.setVisibility(View.VISIBLE);
                    // The selected state marks a pending badge; it is cleared again at the top of
                    // every bind.
                    tv_state.setSelected(true);
                    tv_state.setText("待确认");
                } else if (status == 2) {
                    //成功
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已确认");
                } else if (status == 3) {
                    //被驳回
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }
            } else if (second_type == 4) {
                //提现
                tv_name.setText("提取");
                tv_money.setText("-" + data.score);
                if (status == 1) {
                    //审核
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setSelected(true);
                    tv_state.setText("审核中");
                } else if (status == 2) {
                    //成功
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("成功");
                } else if (status == 3) {
                    //被驳回
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }
            } else if (second_type == 9) {
                //收入- 非直属推荐者 非直属业绩小煜
                tv_name.setText("来自-" + data.by_name + " 非直属业绩小煜");
                tv_money.setText("+" + data.score);
                tv_breaf.setVisibility(View.VISIBLE);
                tv_breaf.setText("直属购进奖励" + String.format("%.2f", DateUtil.isFloat(data.sale_rate) * 100) + "%");
            }

        } else if (score_type == 2) {
            if (second_type == 5) {
                //收入- 团队销售(业绩)提成 收入小煜
                tv_name.setText("收入-团队销售业绩" + " ￥" + data.sale_money);
                tv_money.setText("+" + data.score);
                tv_breaf.setVisibility(View.VISIBLE);
                // The note spells out how the income was computed, with the rate shown as a
                // percentage in the same way as above.
                tv_breaf.setText("收入小煜 = 销售业绩x"
                        + String.format("%.2f", DateUtil.isFloat(data.sale_rate) * 100) + "% - 下级分配"
                );
            } else if (second_type == 6) {
                //转会-转入
                tv_name.setText("转入-来自" + data.by_name);
                tv_money.setText("+" + data.score);
                if (status == 1) {
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setSelected(true);
                    tv_state.setText("待确认");
                } else if (status == 2) {
                    //成功
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已确认");
                } else if (status == 3) {
                    //被驳回
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }
            } else if (second_type == 7) {
                //转会-转出
                tv_name.setText("转出-转给" + data.by_name);
                tv_money.setText("-" + data.score);
                if (status == 1) {
                    // Pending type 7 rows use different button text from type 2 but lead to the
                    // same confirmation dialog.
                    tv_confirm.setVisibility(View.VISIBLE);
                    tv_confirm.setText("确认收款");
                } else if (status == 2) {
                    //成功
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已确认");
                } else if (status == 3) {
                    //被驳回
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }
            } else if (second_type == 8) {
                //提现
                tv_name.setText("提取");
                tv_money.setText("-" + data.score);
                if (status == 1) {
                    //审核
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setSelected(true);
                    tv_state.setText("审核中");
                } else if (status == 2) {
                    //成功
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("成功");
                } else if (status == 3) {
                    //被驳回
                    tv_state.setVisibility(View.VISIBLE);
                    tv_state.setText("已驳回");
                }
            }
        }

    }

    /**
     * Only pressing confirm sends confirm_score with the record id and the current scoreType;
     * cancelling the dialog sends nothing.
     */
    public void showConifrmDialog(int id) {
        new XPopup.Builder(getContext()).asConfirm("", "您确认已收款吗？"
                , new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        appointer.confirm_score(id, scoreType);
                    }
                }).show();
    }

    @Override
    public void loadData() {
        // Passing null resets the month to the current one, so every loadData starts from the
        // current month whatever was picked before.
        setNewDate(null);
        setEmptyView(false);

        if (scoreType == 1 && TextUtils.isEmpty(userId)) {
            rl_month_total.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the monthly summary. It is only requested by setNewDate under the same condition that
     * makes the row visible. A null result, from a failed request, clears it.
     */
    public void respTotalDirect(MoneyTotalDirectScoreVO result) {
        tv_score_all.setText(result == null ? "" : result.map.totalGet);
        tv_score_take.setText(result == null ? "" : result.map.totalOut);
    }

    private String month;
    private int scoreType;
    private String userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // key_id may be absent, leaving userId null, which TextUtils.isEmpty treats as the
        // own-records case; key_type defaults to 2.
        userId = getBaseActivity().getIntent().getStringExtra("key_id");
        scoreType = getBaseActivity().getIntent().getIntExtra("key_type", 2);
        // Only types 1 and 2 set a toolbar title; other values leave the title unchanged.
        if (scoreType == 1) {
            getBaseActivity().setToolBarTitle("我的小煜明细");
        } else if (scoreType == 2) {
            getBaseActivity().setToolBarTitle("我的小煜明细");
        }
    }

    /**
     * Stores the given month, or the current one from DateUtil.getCurrentDate4 when null. The
     * label comes from parsing month with the "yyyy-MM" pattern, so every value passed here has to
     * fit it.
     */
    public void setNewDate(String date) {
        if (date == null) {
            month = DateUtil.getCurrentDate4();
        } else {
            month = date;
        }

        String dateYear7 = DateUtil.getDateYear7(DateUtil.str2Date(month, "yyyy-MM"));
        tv_month.setText(dateYear7);
        if (scoreType == 1 && TextUtils.isEmpty(userId)) {
            //查询所选月份汇总
            appointer.month_total_direct_score(month);
        }

        // The list is not requested directly here; starting the swipe refresh on
        // RefreshRecyclerView is what reloads it for the new month.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(ScoreRecordListVO result) {
        // endPage runs first so the refresh or load-more state ends even when the reply is null.
        mRefreshRecyclerView.endPage();
        // A null reply, such as after a failed request, is handled as an empty page.
        if (result == null) {
            result = new ScoreRecordListVO();
            result.list = new ArrayList<>();
        }

        // Page 1 replaces the data and decides the empty view; later pages only append and leave
        // the empty view as it was.
        if (mPage == 1) {
            if (result.list == null || result.list.size() == 0) {
                setEmptyView(true);
            } else {
                setEmptyView(false);
            }
            mBaseAdapter.setData(result.list);
        } else {
            mBaseAdapter.addItems(result.list);
        }
        // With mPageSize 10, a page of 10 rows calls showNextMore(mPage) and a page of 7 calls
        // showNoMore; a full last page is followed by one more request that comes back empty and
        // ends paging.
        if (result.list == null || result.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


    public void showDataWheelDialog() {
        // The month label stays selected while the picker is open and is cleared in onDismiss.
        tv_month.setSelected(true);
        WheelTwoItemDialog dialog = new WheelTwoItemDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Dialog dialog = (Dialog) dialogInterface;
                // The wheels can only be found once the dialog is showing, which is why the
                // defaults are set in onShow.
                Wheel3DView wheel3dView = Views.find(dialog, R.id.wheel3d);
                //默认选中年份第11项
                wheel3dView.setCurrentIndex(10);

                Wheel3DView wheel3dView_2v = Views.find(dialog, R.id.wheel3d_2v);
                // Only the month wheel gets its entries here; the year wheel keeps whatever
                // entries the dialog gives it.
                wheel3dView_2v.setEntries(getResources().getStringArray(R.array.month_array));
                //默认选中月份第7项
                wheel3dView_2v.setCurrentIndex(6);
            }
        });

        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View view, int which) {
                Dialog dialog = (Dialog) dialogInterface;
                Wheel3DView wheel3dView = Views.find(dialog, R.id.wheel3d);
                Wheel3DView wheel3dView_2v = Views.find(dialog, R.id.wheel3d_2v);

                // Only the submit view applies the choice; any other clicked view leaves the month
                // unchanged.
                if (view.getId() == R.id.submit) {
                    int currentIndex = wheel3dView.getCurrentIndex();
                    String[] years = getResources().getStringArray(R.array.year_array);
                    // The year text is looked up in year_array by the year wheel's index, so that
                    // array must match the wheel's entries in order and length or the lookup can
                    // go out of bounds.
                    String year = years[currentIndex];
                    int integer = DateUtil.isInteger(year);
                    String currentItem = (String) wheel3dView_2v.getCurrentItem();
                    // Joins the year and the month entry with "-", the form setNewDate parses with
                    // "yyyy-MM".
                    String time = year + "-" + currentItem;
                    setNewDate(time);

                }
            }
        });

        dialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                tv_month.setSelected(false);
            }
        });
        // Shown through the child fragment manager, so the dialog belongs to this fragment.
        dialog.show(getChildFragmentManager(), null);
    }


    /**
     * Refreshes the list after a confirmation so the record shows its new status.
     */
    public void respConfirmScore() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Only the ll_empty container is toggled; the text of tv_empty is not changed here.
     */
    public void setEmptyView(boolean isEmpty) {
        if (isEmpty) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the detail of one score record: onCreate reads the record id from the hosting activity's
 * intent, loadData passes that id to the appointer, and respRecordDetail takes the parsed result
 * and fills the header and lists. initView must run before any result is applied, because it
 * creates the two list adapters that respRecordDetail fills. The info list holds label/value rows,
 * and the user list holds entries parsed from a JSON string; its container stays hidden until a
 * score_type 2, second_type 5 record arrives. respRecordDetail chooses the header text, the signed
 * amount and the rows from score_type and second_type. It also stores the record so that a click
 * on an order button can read its sale_money.
 */
package com.telvivo.lady.beauty.ui.team;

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
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ScoreItemVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordDetailVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 小煜记录的详情
 */
public class ScoreRecordDetailFragment extends LadyBaseFragment {
    /**
     * Built with this fragment as its argument; loadData is the only place in this class that
     * calls it.
     */
    private ScoreRecordDetailAppointer appointer = new ScoreRecordDetailAppointer(this);
    private RecyclerView rv_info,rv_user;
    private TextView tv_name_type,tv_price;
    /**
     * Set from the key_id intent extra and left at 0 when the extra is absent; loadData sends it
     * as is, including 0.
     */
    private int mid;
    private LinearLayout ll_user;

    private BaseAdapter mBaseAdapterInfo,mBaseAdapterUser;
    /**
     * The record most recently accepted by respRecordDetail; it stays null until a response has
     * both a body and a map, which is why the order click checks it first.
     */
    private ScoreRecordVO mScoreRecordVO;

    public static ScoreRecordDetailFragment newInstance() {
        return new ScoreRecordDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id comes from the activity's intent rather than from fragment arguments, so
        // newInstance takes no parameters and the host activity must have been started with
        // key_id.
        mid = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_record_detail, container, false);
        // The inflated layout is passed to the base class as its container argument rather than
        // being returned, so the view this method returns is whatever super builds around it.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        ll_user = Views.find(contentView,R.id.ll_user);
        rv_info = Views.find(contentView,R.id.rv_info);
        rv_user = Views.find(contentView,R.id.rv_user);
        tv_name_type = Views.find(contentView,R.id.tv_name_type);
        tv_price = Views.find(contentView,R.id.tv_price);
        // Hidden by default; only the score_type 2, second_type 5 branch of respRecordDetail makes
        // it visible, and nothing in this class hides it again.
        ll_user.setVisibility(View.GONE);

        // respRecordDetail dereferences both adapters created here, so results must not be applied
        // before initView has run.
        initRecycleInfo();
        initRecycleUser();
    }

    @Override
    public void loadData() {
        appointer.score_record_detail(mid);
    }

    /**
     * 详情信息列表
     */
    public void initRecycleInfo() {
        RecyclerView recyclerView = rv_info;
        // Descendants cannot take focus, so rows do not grab focus from the rest of the screen.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.setClipToPadding(false);

        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public int getItemViewType(int position) {
                // Returning the position as the view type gives each row its own type, so
                // RecyclerView never binds one position's holder to another position.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_scoredetail_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ScoreItemVO record = (ScoreItemVO) data;
                        holder.setText(R.id.tv_title, record.title);
                        holder.setText(R.id.tv_content, record.content);

                        View tv_content = holder.getView(R.id.tv_content);
                        tv_content.setSelected(record.isHighLight);

                        View tv_order = holder.getView(R.id.tv_order);
                        // Only a nonzero orderID shows the order button; in respRecordDetail, the
                        // order-number rows are the only ones built with order_id as a third
                        // argument.
                        if (record.orderID == 0) {
                            tv_order.setVisibility(View.GONE);
                        } else {
                            tv_order.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The row is looked up by the adapter position of the clicked holder, so
                        // the order id comes from the bound data and not from the view.
                        ScoreItemVO record = (ScoreItemVO) getData(position);
                        int viewId = view.getId();
                        switch (viewId) {
                            case R.id.tv_order: {
                                // The order page needs sale_money from the stored record as well
                                // as the row's order id, so nothing happens until a record has
                                // been applied.
                                if (mScoreRecordVO == null) {
                                    return;
                                }
                                //跳转到订单详情
                                AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(), record.orderID,mScoreRecordVO.sale_money);
                            }
                            break;
                        }
                    }
                });
                // Click listeners are registered for both ll_main and tv_order, but the switch
                // above handles only tv_order, so taps elsewhere on the row do nothing here.
                holder.setItemChildViewClickListener(R.id.ll_main, R.id.tv_order);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // item position
                int position = parent.getChildAdapterPosition(view);
                // Every row, including the last, gets the same bottom gap from view_margin_12dp,
                // and the left, top and right offsets stay zero.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_12dp));
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(adapter.getItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        // Kept in a field so that respRecordDetail can replace the rows through setData.
        mBaseAdapterInfo = adapter;
    }

    public void initRecycleUser() {
        RecyclerView recyclerView = rv_user;
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.setClipToPadding(false);

        BaseAdapter<Object> adapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public int getItemViewType(int position) {
                return position;
            }
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_scoredetail_user_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ScoreItemVO record = (ScoreItemVO) data;
                        // Head image, name and money come from the ScoreItemVO objects that
                        // getUserList parses out of other_info.
                        holder.setNetImage(R.id.cimg, record.userHead);
                        holder.setText(R.id.tv_name,record.username);
                        holder.setText(R.id.tv_money,record.money);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        ScoreItemVO record = (ScoreItemVO) getData(position);
                    }
                });
                // Only ll_main is registered here, and the click callback above reads the row but
                // takes no further action.
                holder.setItemChildViewClickListener(R.id.ll_main);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // item position
                int position = parent.getChildAdapterPosition(view);
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_12dp));
            }
        };

        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(adapter.getItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        mBaseAdapterUser = adapter;
    }

    /**
     * Applies one detail response: it stores the record, sets the header label and the signed
     * score, and builds the info rows for the matching score_type and second_type pair.
     */
    public void respRecordDetail(ScoreRecordDetailVO recordDetailVO) {
        if (recordDetailVO == null) {
            return;
        }
        // A null response or a null map returns early and leaves the screen and mScoreRecordVO as
        // they were.
        ScoreRecordVO scoreRecordVO = recordDetailVO.map;
        if (scoreRecordVO == null) {
            return;
        }
        // The record is stored before any branch runs, so the order button can read it even when
        // the type pair matches no branch.
        mScoreRecordVO = scoreRecordVO;

        int score_type = scoreRecordVO.score_type;
        int second_type = scoreRecordVO.second_type;
        int status = scoreRecordVO.status;//提取状态1.审核中，2.提取成功，3.被驳回,

        // A score_type other than 1 or 2, or a second_type without its own branch, changes neither
        // the header nor the lists, so they keep whatever they showed before.
        if (score_type == 1) {
//          second_type 1:直属业绩小煜,2:转出,3:转入,4提取,9:非直属业绩小煜;
            if (second_type == 1) {
                // 直属业绩小煜;
                tv_name_type.setText("直属业绩小煜");
                // The sign is plain string concatenation: a score of "50" shows as "+50" here and
                // as "-50" in the transfer-out and extraction branches.
                tv_price.setText("+" + scoreRecordVO.score);

                // The value from DateUtil.isFloat is scaled to a percentage and then formatted to
                // two decimals; for example, 0.125 becomes 12.5 and then "12.50%".
                float sale_rate = DateUtil.isFloat(scoreRecordVO.sale_rate) * 100f;

                List<ScoreItemVO> score_list = new ArrayList<>();
                score_list.add(new ScoreItemVO("直属推荐", scoreRecordVO.by_name));
                score_list.add(new ScoreItemVO("订单号", scoreRecordVO.order_code, scoreRecordVO.order_id));
                score_list.add(new ScoreItemVO("小煜比例", String.format("%.2f", sale_rate) + "%"));
                // new Date treats create_time as milliseconds since the epoch before DateUtil
                // formats it.
                score_list.add(new ScoreItemVO("时间", DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                mBaseAdapterInfo.setData(score_list);
            } else if (second_type == 2) {
                // 转出
                tv_name_type.setText("转出");
                tv_price.setText("-" + scoreRecordVO.score);

                List<ScoreItemVO> score_list = new ArrayList<>();
                score_list.add(new ScoreItemVO("转出", scoreRecordVO.by_name));
                score_list.add(new ScoreItemVO("转出时间", DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                mBaseAdapterInfo.setData(score_list);
            } else if (second_type == 3) {
                // 转入
                tv_name_type.setText("转入");
                tv_price.setText("+" + scoreRecordVO.score);
                List<ScoreItemVO> score_list = new ArrayList<>();
                score_list.add(new ScoreItemVO("来自", scoreRecordVO.by_name));
                score_list.add(new ScoreItemVO("转入时间", DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                mBaseAdapterInfo.setData(score_list);
            } else if (second_type == 4) {
                // 提取
                tv_name_type.setText("提取");
                tv_price.setText("-" + scoreRecordVO.score);
                List<ScoreItemVO> score_list = new ArrayList<>();
                // The amount row repeats the same score as the header but prefixed with ￥ instead
                // of a sign.
                score_list.add(new ScoreItemVO("提取金额", "￥" + scoreRecordVO.score));
                score_list.add(new ScoreItemVO("提取时间", DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                // A status other than 1, 2 or 3 adds no status row; the pending row is the only
                // one built with an extra true argument.
                if (status == 1) {
                    //审核中，
                    score_list.add(new ScoreItemVO("提取状态", "审核中", true));
                } else if (status == 2) {
                    //提取成功，
                    score_list.add(new ScoreItemVO("提取状态", "提取成功"));
                } else if (status == 3) {
                    //被驳回,
                    score_list.add(new ScoreItemVO("提取状态", "已驳回"));
                }

                // An info_type other than 1 or 2 adds no method, name or account rows, so the list
                // ends after the time or status row.
                if (scoreRecordVO.info_type == 1) {
                    score_list.add(new ScoreItemVO("提取方式", "银行卡"));
                    score_list.add(new ScoreItemVO("姓名", scoreRecordVO.bank_username));
                    score_list.add(new ScoreItemVO("账号", scoreRecordVO.bank_code));
                } else if (scoreRecordVO.info_type == 2) {
                    score_list.add(new ScoreItemVO("提取方式", "支付宝"));
                    score_list.add(new ScoreItemVO("姓名", scoreRecordVO.zhi_name));
                    score_list.add(new ScoreItemVO("账号", scoreRecordVO.zhi_account));
                }
                mBaseAdapterInfo.setData(score_list);
            } else if (second_type == 9) {
                // 非直属业绩小煜;
                tv_name_type.setText("非直属业绩小煜");
                tv_price.setText("+" + scoreRecordVO.score);
                float sale_rate = DateUtil.isFloat(scoreRecordVO.sale_rate) * 100f;
                List<ScoreItemVO> score_list = new ArrayList<>();
                score_list.add(new ScoreItemVO("直属推荐", scoreRecordVO.by_name));
                score_list.add(new ScoreItemVO("订单号", scoreRecordVO.order_code, scoreRecordVO.order_id));
                score_list.add(new ScoreItemVO("小煜比例", String.format("%.2f", sale_rate) + "%"));
                score_list.add(new ScoreItemVO("时间", DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                mBaseAdapterInfo.setData(score_list);
            }


        } else if (score_type == 2) {
//          second_type 5:收入分成,6:转入,7:转出,8:提取
            if (second_type == 5) {
                // 收入分成
                tv_name_type.setText("收入小煜");
                tv_price.setText("+" + scoreRecordVO.score);

                float sale_rate = DateUtil.isFloat(scoreRecordVO.sale_rate) * 100f;

                List<ScoreItemVO> score_list = new ArrayList<>();
                // The sales figure is sale_money with a ￥ prefix, the same field the order button
                // passes on from the stored record.
                score_list.add(new ScoreItemVO("销售业绩", "￥" + scoreRecordVO.sale_money));
                score_list.add(new ScoreItemVO("小煜比例", String.format("%.2f", sale_rate) + "%"));
                score_list.add(new ScoreItemVO("收入时间", DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                mBaseAdapterInfo.setData(score_list);

                // This is the only branch that shows the user section and fills the user adapter.
                ll_user.setVisibility(View.VISIBLE);
                // getUserList returns null when other_info is null or empty, and that null is
                // handed to setData as is.
                List<ScoreItemVO> userList = getUserList(scoreRecordVO.other_info);
                mBaseAdapterUser.setData(userList);

            } else if (second_type == 6) {
                // 转入
                tv_name_type.setText("转入");
                tv_price.setText("+" + scoreRecordVO.score);
                List<ScoreItemVO> score_list = new ArrayList<>();
                score_list.add(new ScoreItemVO("来自", scoreRecordVO.by_name));
                score_list.add(new ScoreItemVO("转入时间", DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                mBaseAdapterInfo.setData(score_list);
            } else if (second_type == 7) {
                // 转出
                tv_name_type.setText("转出");
                tv_price.setText("-" + scoreRecordVO.score);
                List<ScoreItemVO> score_list = new ArrayList<>();
                score_list.add(new ScoreItemVO("转出", scoreRecordVO.by_name));
                score_list.add(new ScoreItemVO("转出时间", DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                mBaseAdapterInfo.setData(score_list);
            } else if (second_type == 8) {
                // 提取
                tv_name_type.setText("提取");
                tv_price.setText("-" + scoreRecordVO.score);

                List<ScoreItemVO> score_list = new ArrayList<>();
                score_list.add(new ScoreItemVO("提取金额", "￥" + scoreRecordVO.score));
                score_list.add(new ScoreItemVO("提取时间", DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                if (status == 1) {
                    //审核中，
                    score_list.add(new ScoreItemVO("提取状态", "审核中", true));
                } else if (status == 2) {
                    //提取成功，
                    score_list.add(new ScoreItemVO("提取状态", "提取成功"));
                } else if (status == 3) {
                    //被驳回,
                    score_list.add(new ScoreItemVO("提取状态", "已驳回"));
                }

                if (scoreRecordVO.info_type == 1) {
                    score_list.add(new ScoreItemVO("提取方式", "银行卡"));
                    score_list.add(new ScoreItemVO("姓名", scoreRecordVO.bank_username));
                    score_list.add(new ScoreItemVO("账号", scoreRecordVO.bank_code));
                } else if (scoreRecordVO.info_type == 2) {
                    score_list.add(new ScoreItemVO("提取方式", "支付宝"));
                    score_list.add(new ScoreItemVO("姓名", scoreRecordVO.zhi_name));
                    score_list.add(new ScoreItemVO("账号", scoreRecordVO.zhi_account));
                }
                mBaseAdapterInfo.setData(score_list);

            }

        }

    }

    /**
     * Parses other_info as a JSON array of ScoreItemVO using the shared Gson instance, and returns
     * null instead of parsing when the string is null or empty.
     */
    public List<ScoreItemVO> getUserList(String other_info) {

        // The anonymous TypeToken subclass keeps the full List<ScoreItemVO> type at runtime, so
        // Gson builds ScoreItemVO elements instead of generic maps.
        Type resultType = new TypeToken<List<ScoreItemVO>>() {
        }.getType();
        return TextUtils.isEmpty(other_info) ? null : (List<ScoreItemVO>) Gsons.get().fromJson(other_info, resultType);
    }

}

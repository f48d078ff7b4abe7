/*
 * Shows the detail of one score record. onCreate reads the record id from the host activity's
 * intent, loadData asks UI3ScoreRecordDetailAppointer for it, and the appointer hands the result
 * to respRecordDetail. initView binds the header texts and two lists: an info list of
 * title/content rows with an optional order link, and a user list of avatar, name and money rows
 * that starts hidden. respRecordDetail picks the header title, the amount's sign and the rows from
 * score_type and second_type. It keeps the record in mScoreRecordVO so an info-row click can open
 * the order detail.
 */
package com.telvivo.lady.hengboshi.ui.team;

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
 * 积分详情
 */
public class UI3ScoreRecordDetailFragment extends LadyBaseFragment{

    public static UI3ScoreRecordDetailFragment newInstance() {
        return new UI3ScoreRecordDetailFragment();
    }

    /**
     * Built with this fragment as its view; the appointer calls back into visibleLoading,
     * dismissProgress, showToast and respRecordDetail.
     */
    private UI3ScoreRecordDetailAppointer appointer = new UI3ScoreRecordDetailAppointer(this);
    private BaseAdapter mBaseAdapterInfo;
    private BaseAdapter mBaseAdapterUser;
    private LinearLayout ll_user;
    private RecyclerView rv_info,rv_user;
    private TextView tv_name_type;
    private TextView tv_price;
    /**
     * Null until respRecordDetail accepts a record; the order-link click does nothing while it is
     * null.
     */
    private ScoreRecordVO mScoreRecordVO;
    /**
     * Record id sent to the server; it stays 0 when the intent has no "key_id" extra.
     */
    private int mid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id comes from the hosting activity's intent, not from fragment arguments, so
        // newInstance takes no parameters.
        mid = getBaseActivity().getIntent().getIntExtra("key_id",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_score_record_detail, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        ll_user = Views.find(rootView, R.id.ll_user);
        rv_info = Views.find(rootView, R.id.rv_info);
        rv_user = Views.find(rootView, R.id.rv_user);
        tv_name_type = Views.find(rootView, R.id.tv_name_type);
        tv_price = Views.find(rootView, R.id.tv_price);

        // The user section stays hidden unless a score_type 2 / second_type 5 record arrives;
        // nothing in this fragment hides it again.
        ll_user.setVisibility(View.GONE);
        initRecycleInfo();
        initRecycleUser();
    }

    @Override
    public void loadData() {
        // Sends mid as read in onCreate; a missing extra requests id 0.
        appointer.score_record_detail(mid);
    }

    ///////////////////////////////////////////////////////////////////////////
    // init RecycleInfo
    ///////////////////////////////////////////////////////////////////////////
    public void initRecycleInfo() {
        final RecyclerView recyclerView = rv_info;

        // Children of the list cannot take focus.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.setClipToPadding(false);
        BaseAdapter<Object> baseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so the viewType handed to getViewHolder and
                // onItemClick equals the adapter position, and holders are not shared between
                // positions.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_scoredetail_list, parent, false);
                BaseViewHolder baseViewHolder = new BaseViewHolder(itemView,
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int viewType) {
                                // viewType is the position, so getData(viewType) returns the
                                // clicked row's item.
                                ScoreItemVO itemVO = (ScoreItemVO)getData(viewType);

                                if (view.getId() == R.id.tv_order) {
                                    // 订单详情
                                    if (null == mScoreRecordVO) {
                                        return;
                                    }
                                    // Opens the order detail with the row's orderID and the whole
                                    // record's sale_money.
                                    AppPageDispatch.beginMineOrderDetailActivity(getBaseActivity(), itemVO.orderID, mScoreRecordVO.sale_money);
                                }
                            }

                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                ScoreItemVO itemVO = (ScoreItemVO)item;

                                holder.setText(R.id.tv_title,itemVO.title);
                                holder.setText(R.id.tv_content,itemVO.content);
                                holder.getView(R.id.tv_content).setSelected(itemVO.isHighLight);
                                // Rows with an orderID of 0 hide the order link, so only rows
                                // carrying an order can reach the click handling above.
                                holder.getView(R.id.tv_order).setVisibility(itemVO.orderID != 0 ? View.VISIBLE : View.GONE);
                            }
                        });

                // Clicks are wired for the row root and the order link, but onItemClick acts only
                // when the clicked view is tv_order.
                baseViewHolder.setItemChildViewClickListener(R.id.ll_main,R.id.tv_order);
                return baseViewHolder;

            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Every row, the last included, gets a 12dp bottom gap and no other spacing.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_12dp));
            }
        };
        recyclerView.setAdapter(baseAdapter);
        recyclerView.addItemDecoration(baseAdapter.getItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        this.mBaseAdapterInfo = baseAdapter;
    }

    ///////////////////////////////////////////////////////////////////////////
    // init RecycleUser
    ///////////////////////////////////////////////////////////////////////////
    public void initRecycleUser() {
        final RecyclerView recyclerView = rv_user;

        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        recyclerView.setClipToPadding(false);
        BaseAdapter<Object> baseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public int getItemViewType(int position) {
                // Same position-as-view-type scheme as the info list.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_scoredetail_user_list, parent, false);
                BaseViewHolder baseViewHolder = new BaseViewHolder(itemView,
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int viewType) {
                                ScoreItemVO itemVO = (ScoreItemVO)getData(viewType);
                            }

                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                ScoreItemVO itemVO = (ScoreItemVO)item;

                                // Each user row shows the avatar loaded from userHead, then the
                                // username and money texts.
                                holder.setNetImage(R.id.cimg,itemVO.userHead);
                                holder.setText(R.id.tv_name,itemVO.username);
                                holder.setText(R.id.tv_money,itemVO.money);
                            }
                        });

                // Only the row root is registered for clicks.
                baseViewHolder.setItemChildViewClickListener(R.id.ll_main);
                return baseViewHolder;

            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                // Same 12dp bottom gap as the info list.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_12dp));
            }
        };
        recyclerView.setAdapter(baseAdapter);
        recyclerView.addItemDecoration(baseAdapter.getItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

        this.mBaseAdapterUser = baseAdapter;
    }

    /**
     * Fills the header and lists from one record. A null result or null map returns with no
     * change, so the screen stays as the callbacks left it. Handled pairs are score_type 1 with
     * second_type 1, 2, 3, 4 or 9, and score_type 2 with 5, 6, 7 or 8; other pairs set nothing.
     * Incoming types (1, 3, 5, 6, 9) prefix the score with "+", outgoing and withdrawal types (2,
     * 4, 7, 8) with "-".
     */
    public void respRecordDetail(ScoreRecordDetailVO body) {
        if (null == body) {
            return;
        }

        if (null == body.map) {
            return;
        }
        ScoreRecordVO scoreRecordVO = body.map;
        // Stored before branching, so the order click reads this record whatever branch follows.
        this.mScoreRecordVO = scoreRecordVO;

        int type = scoreRecordVO.score_type;
        int second_type = scoreRecordVO.second_type;
        int status = scoreRecordVO.status;

        if (type == 1) {
            if (second_type == 1) {
                tv_name_type.setText("直属业绩小煜");
                tv_price.setText("+"+scoreRecordVO.score);
                // The value returned by DateUtil.isFloat is scaled by 100: 0.15 becomes 15.0,
                // printed "15.00%" by the two-decimal format below, using the device's default
                // locale.
                float per = DateUtil.isFloat(scoreRecordVO.sale_rate) * 100;

                List<ScoreItemVO> list = new ArrayList<>();
                list.add(new ScoreItemVO("直属推荐",scoreRecordVO.by_name));
                list.add(new ScoreItemVO("订单号",scoreRecordVO.order_code,scoreRecordVO.order_id));
                // The percentage row is built from per, not from the raw sale_rate string.
                list.add(new ScoreItemVO("小煜比例",String.format("%.2f",per)+"%"));
                list.add(new ScoreItemVO("时间",DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                this.mBaseAdapterInfo.setData(list);
            } else if (second_type == 2) {
                // Transfer out: minus sign, counterpart name and time only.
                tv_name_type.setText("转出");
                tv_price.setText("-"+scoreRecordVO.score);

                List<ScoreItemVO> list = new ArrayList<>();
                list.add(new ScoreItemVO("转出",scoreRecordVO.by_name));
                list.add(new ScoreItemVO("转出时间",DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                this.mBaseAdapterInfo.setData(list);
            } else if (second_type == 3) {
                // Transfer in: plus sign, source name and time only.
                tv_name_type.setText("转入");
                tv_price.setText("+"+scoreRecordVO.score);

                List<ScoreItemVO> list = new ArrayList<>();
                list.add(new ScoreItemVO("来自",scoreRecordVO.by_name));
                list.add(new ScoreItemVO("转入时间",DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                this.mBaseAdapterInfo.setData(list);
            } else if (second_type == 4) {
                tv_name_type.setText("提取");
                tv_price.setText("-"+scoreRecordVO.score);

                List<ScoreItemVO> list = new ArrayList<>();
                // The withdrawal amount row shows the same score as the header, prefixed with ￥.
                list.add(new ScoreItemVO("提取金额","￥"+scoreRecordVO.score));
                list.add(new ScoreItemVO("提取时间",DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                // 状态 1提交审核 2审核通过  3驳回
                if (status == 1) {
                    list.add(new ScoreItemVO("提取状态","审核中",true));
                } else if (status == 2) {
                    list.add(new ScoreItemVO("提取状态","提取成功"));
                } else if (status == 3) {
                    list.add(new ScoreItemVO("提取状态","已驳回"));
                }

                // 提取方式
                if (scoreRecordVO.info_type == 1) {
                    list.add(new ScoreItemVO("提取方式","银行卡"));
                    list.add(new ScoreItemVO("姓名",scoreRecordVO.bank_username));
                    list.add(new ScoreItemVO("账号",scoreRecordVO.bank_code));
                } else if (scoreRecordVO.info_type == 2) {
                    list.add(new ScoreItemVO("提取方式","支付宝"));
                    list.add(new ScoreItemVO("姓名",scoreRecordVO.zhi_name));
                    list.add(new ScoreItemVO("账号",scoreRecordVO.zhi_account));
                }

                // The list is handed to the adapter once, after every optional row has been added.
                this.mBaseAdapterInfo.setData(list);
            } else if (second_type == 9) {
                // Builds the same rows as second_type 1; only the header title differs.
                tv_name_type.setText("非直属业绩小煜");
                tv_price.setText("+"+scoreRecordVO.score);
                float per = DateUtil.isFloat(scoreRecordVO.sale_rate) * 100;

                List<ScoreItemVO> list = new ArrayList<>();
                list.add(new ScoreItemVO("直属推荐",scoreRecordVO.by_name));
                list.add(new ScoreItemVO("订单号",scoreRecordVO.order_code,scoreRecordVO.order_id));
                list.add(new ScoreItemVO("小煜比例",String.format("%.2f",per)+"%"));
                list.add(new ScoreItemVO("时间",DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                this.mBaseAdapterInfo.setData(list);
            }

        } else if (type == 2) {
            if (second_type == 5) {
                tv_name_type.setText("收入小煜");
                tv_price.setText("+"+scoreRecordVO.score);
                // Same 0.15 → "15.00%" scaling as the score_type 1 branches.
                float per = DateUtil.isFloat(scoreRecordVO.sale_rate) * 100;

                List<ScoreItemVO> list = new ArrayList<>();
                // Income rows show the sale amount with ￥ instead of the counterpart name and
                // order.
                list.add(new ScoreItemVO("销售业绩","￥"+scoreRecordVO.sale_money));
                list.add(new ScoreItemVO("小煜比例",String.format("%.2f",per)+"%"));
                list.add(new ScoreItemVO("收入时间",DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                this.mBaseAdapterInfo.setData(list);

                // user
                ll_user.setVisibility(View.VISIBLE);
                // An empty or null other_info yields null, which is then passed to the user
                // adapter as its data.
                List<ScoreItemVO> users = getUserList(scoreRecordVO.other_info);
                this.mBaseAdapterUser.setData(users);
            } else if (second_type == 6) {
                // score_type 2 transfers build the same rows as score_type 1's second_type 3 and
                // 2.
                tv_name_type.setText("转入");
                tv_price.setText("+"+scoreRecordVO.score);

                List<ScoreItemVO> list = new ArrayList<>();
                list.add(new ScoreItemVO("来自",scoreRecordVO.by_name));
                list.add(new ScoreItemVO("转入时间",DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                this.mBaseAdapterInfo.setData(list);
            } else if (second_type == 7) {
                tv_name_type.setText("转出");
                tv_price.setText("-"+scoreRecordVO.score);

                List<ScoreItemVO> list = new ArrayList<>();
                list.add(new ScoreItemVO("转出",scoreRecordVO.by_name));
                list.add(new ScoreItemVO("转出时间",DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                this.mBaseAdapterInfo.setData(list);
            } else if (second_type == 8) {
                // score_type 2 withdrawal repeats the second_type 4 rows: amount, time, optional
                // status and optional payout rows.
                tv_name_type.setText("提取");
                tv_price.setText("-"+scoreRecordVO.score);

                List<ScoreItemVO> list = new ArrayList<>();
                list.add(new ScoreItemVO("提取金额","￥"+scoreRecordVO.score));
                list.add(new ScoreItemVO("提取时间",DateUtil.getDateYear3(new Date(scoreRecordVO.create_time))));
                // 状态 1提交审核 2审核通过  3驳回
                if (status == 1) {
                    list.add(new ScoreItemVO("提取状态","审核中",true));
                } else if (status == 2) {
                    list.add(new ScoreItemVO("提取状态","提取成功"));
                } else if (status == 3) {
                    list.add(new ScoreItemVO("提取状态","已驳回"));
                }


                // 提取方式
                if (scoreRecordVO.info_type == 1) {
                    list.add(new ScoreItemVO("提取方式","银行卡"));
                    list.add(new ScoreItemVO("姓名",scoreRecordVO.bank_username));
                    list.add(new ScoreItemVO("账号",scoreRecordVO.bank_code));
                } else if (scoreRecordVO.info_type == 2) {
                    list.add(new ScoreItemVO("提取方式","支付宝"));
                    list.add(new ScoreItemVO("姓名",scoreRecordVO.zhi_name));
                    list.add(new ScoreItemVO("账号",scoreRecordVO.zhi_account));
                }
                this.mBaseAdapterInfo.setData(list);
            }

        }



    }

    /**
     * Parses other_info as a JSON array of ScoreItemVO with Gson. The anonymous TypeToken subclass
     * keeps the generic element type, so Gson builds ScoreItemVO objects rather than maps. An
     * empty or null string returns null, not an empty list, and Gson throws a JsonSyntaxException
     * on malformed JSON, which nothing here catches.
     */
    public List<ScoreItemVO> getUserList(String other_info) {
        Type listType = new TypeToken<List<ScoreItemVO>>() {}.getType();
        return TextUtils.isEmpty(other_info) ? null : (List<ScoreItemVO>) Gsons.get().fromJson(other_info, listType);
    }

}

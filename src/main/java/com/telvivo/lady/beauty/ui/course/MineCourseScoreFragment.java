/*
 * Shows a course point total and a paged history of point entries, and opens the cash-out page and
 * a detail page for each entry. Pull-to-refresh and load-more both set mPage and ask
 * MineCourseScoreAppointer for that page. respListData handles a reply: on page 1 it replaces the
 * list and the total, and on later pages it appends. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy. A "success" EventChargeCashFragment, respChangeRed and
 * loadData each show the swipe refresh again.
 */
package com.telvivo.lady.beauty.ui.course;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.telvivo.lady.beauty.model.bean.CourseIntegralVo;
import com.telvivo.lady.beauty.model.bean.RespCourseIntegralVo;
import com.telvivo.lady.beauty.model.event.EventChargeCashFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RedPacketPopup;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程积分明细
 */
public class MineCourseScoreFragment extends LadyBaseFragment {


    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private MineCourseScoreAppointer appointer;
    private BaseAdapter mBaseAdapter;
    private TextView tv_score;
    private TextView tv_charge;
    //分页
    private int mPage;
    /**
     * Number of rows asked for per request; respListData compares each reply's size with it to
     * decide whether another page exists.
     */
    private int mPageSize = 10;
    /**
     * Reply from the last page-1 load; the charge button checks it, so the button does nothing
     * until a first page has arrived.
     */
    private RespCourseIntegralVo mRespCourseIntegralVo;

    public static MineCourseScoreFragment newInstance() {
        return new MineCourseScoreFragment();
    }

    public MineCourseScoreFragment() {
        // The appointer is built with this fragment before any view exists, so the refresh actions
        // set up in initView can hand it page requests at once.
        appointer = new MineCourseScoreAppointer(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach onEventBusListener for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mine_course_score, container, false);
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        setThemeTransparent();

        tv_score = (TextView) contentView.findViewById(R.id.tv_score);
        tv_charge = (TextView) contentView.findViewById(R.id.tv_charge);
        // The click is ignored until respListData has stored a page-1 reply, so the charge page
        // cannot open before the first data loads.
        tv_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRespCourseIntegralVo == null) {
                    return;
                }

                AppPageDispatch.beginChargeCashCourseScoreActivity(getBaseActivity());
            }
        });
        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setBackgroundResource(R.color.app_color_background);

        // Both actions store the page the widget passes in before requesting it; respListData
        // later reads mPage to choose between replacing and appending, so mPage must be set before
        // the request goes out.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_integral_history_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_integral_history_list(mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The adapter's own decoration applies the per-row gap defined in getItemOffsets below.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void showRedpacketDialog() {
        // The popup is shown over a shadowed background, with null passed as its second argument.
        new XPopup.Builder(getContext()).hasShadowBg(true)
                .asCustom(new RedPacketPopup(getContext(), null))
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    public void setThemeTransparent() {
        // Makes the host toolbar transparent, with a white back icon and the primary text colour
        // for the title; it needs getBaseActivity() to be attached, as it is during initView.
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.app_text_color_primary));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int position) {
                BaseViewHolder resultHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_course_score_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object itemData) {
                        // Every item is cast to CourseIntegralVo, so the adapter must only be
                        // given lists taken from RespCourseIntegralVo.
                        CourseIntegralVo integralVo = (CourseIntegralVo) itemData;
                        holder.setText(R.id.tv_time, DateUtil.getDateYear4(new Date(integralVo.createTime)));
                        // infoType chooses the label and sign. Types 1 and 3 show a plus and a
                        // selected score view, and type 2 shows a minus and an unselected one. Any
                        // other type sets only the time.
                        if (integralVo.infoType == 1) {
                            holder.setText(R.id.tv_content, "充值");
                            holder.setText(R.id.tv_score, "+" + integralVo.integral);
                            holder.getView(R.id.tv_score).setSelected(true);
                        } else if (integralVo.infoType == 2) {
                            // For type 2, an empty infoId chooses the withdrawal label and a
                            // non-empty one the course label.
                            if (TextUtils.isEmpty(integralVo.infoId)) {
                                holder.setText(R.id.tv_content, "提现");
                            } else {
                                holder.setText(R.id.tv_content, "学习课程");
                            }
                            holder.setText(R.id.tv_score, "-" + integralVo.integral);
                            holder.getView(R.id.tv_score).setSelected(false);
                        } else if (integralVo.infoType == 3) {
                            holder.setText(R.id.tv_content, "退课");
                            holder.setText(R.id.tv_score, "+" + integralVo.integral);
                            holder.getView(R.id.tv_score).setSelected(true);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                        CourseIntegralVo data = (CourseIntegralVo) getData(position);
                        // Only types 1, 2 and 3 open the detail page; a click on any other row
                        // does nothing.
                        if(data.infoType == 2||data.infoType == 1||data.infoType == 3){
                            AppPageDispatch.beginCourseScoreDetailActivity(getContext(), DateUtil.isInteger(Integer.valueOf(data.id)));
                        }
                    }
                });
                resultHolder.setItemChildViewClickListener(R.id.tv_title);
                return resultHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap of height_1dp under every row and nothing on the other sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so a holder bound for
                // one position is not reused for a different position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Loading starts through the refresh widget, not through a direct call to the appointer;
        // page requests go through the actions set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(RespCourseIntegralVo resp) {

        // The page is ended before the null check, so this step runs for a null reply too.
        mRefreshRecyclerView.endPage();
        if (resp == null) {
            return;
        }
        // A missing list becomes empty, so the size check below sees 0 and shows no more.
        if (resp != null && resp.list == null) {
            resp.list = new ArrayList<>();
        }
        if (mPage == 1) {
            this.mRespCourseIntegralVo = resp;
            // The value DateUtil.isFloat returns for resp.data is shown with two decimals, so 12.5
            // shows as 12.50.
            tv_score.setText(String.format("%.2f", DateUtil.isFloat(resp.data)));
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }
        // Only a full page of 10 rows offers a next page. A reply of 7 rows shows no more, while
        // exactly 10 rows offers another page even if that page turns out empty.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


    public void respChangeRed() {
        // Shows the swipe refresh again, the same step loadData takes.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Runs on the main thread because it touches views; only an event whose type is "success"
     * shows the refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventChargeCashFragment o) {
        if (o.getType().equals("success")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

/*
 * Shows a paged list of a user's score records in a pull-to-refresh list. The refresh and
 * load-more actions both store the requested page in mPage and ask DistrictStudyScoreAppointer for
 * that page. respListData receives the reply and reads the same mPage to decide whether to replace
 * or append rows and whether more pages remain. Each row's label, sign and selected state follow
 * its infoType, and tapping a row opens a detail screen by its id. An EventBus subscription
 * restarts the refresh when a success event arrives, so the fragment registers in onCreate and
 * unregisters in onDestroy.
 */
package com.telvivo.lady.beauty.ui.district;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class DistrictStudyScoreFragment extends LadyBaseFragment {

    /**
     * Built with this fragment so replies can come back through respListData.
     */
    private DistrictStudyScoreAppointer appointer = new DistrictStudyScoreAppointer(this);
    /**
     * Read from the host activity's intent in onCreate, and 0 when the extra key_id is absent.
     */
    private int userId;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * The last requested page, written just before each request, and respListData treats page 1 as
     * a fresh list.
     */
    private int mPage;
    /**
     * This is both the request size and the paging threshold: a reply of exactly 10 rows offers
     * another page, and any other count ends paging.
     */
    private int mPageSize = 10;
    private BaseAdapter mBaseAdapter;

    public static DistrictStudyScoreFragment newInstance() {
        return new DistrictStudyScoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy, which stops the subscriber
        // below from outliving the fragment.
        EventBus.getDefault().register(this);
        userId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated layout is passed to LadyBaseFragment as its ViewGroup argument rather than
        // returned directly, so the base class supplies the final view.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setBackgroundResource(R.color.app_color_background);
        // Refresh and load-more share one request path, and only the page number handed in
        // differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_integral_history_list(userId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_integral_history_list(userId, mPage, mPageSize);
            }
        });
        initAdapter();
        // initAdapter must run first, because the adapter is attached here and its item decoration
        // is read from it.
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void showRedpacketDialog() {
        // Shows a RedPacketPopup over a shadowed background, passing null as the popup's second
        // argument.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new RedPacketPopup(getContext(), null))
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(DistrictStudyScoreFragment.this.getContext()).inflate(R.layout.item_course_score_list, viewGroup, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object item) {
                        // Rows of infoType 1 and 3 get a plus sign and a selected score view, and
                        // type 2 gets a minus sign and an unselected one. Any other type sets only
                        // the time.
                        CourseIntegralVo courseIntegralVo = (CourseIntegralVo) item;
                        viewHolder.setText(R.id.tv_time, DateUtil.getDateYear4(new Date(courseIntegralVo.createTime)));
                        if (courseIntegralVo.infoType == 1) {
                            viewHolder.setText(R.id.tv_content, "充值");
                            viewHolder.setText(R.id.tv_score, "+" + courseIntegralVo.integral);
                            viewHolder.getView(R.id.tv_score).setSelected(true);
                        } else if (courseIntegralVo.infoType == 2) {
                            // For infoType 2, an empty or null infoId picks one label and a
                            // non-empty infoId picks the other, so one debit type shows two
                            // different descriptions.
                            if (TextUtils.isEmpty(courseIntegralVo.infoId)) {
                                viewHolder.setText(R.id.tv_content, "提现");
                            } else {
                                viewHolder.setText(R.id.tv_content, "学习课程");
                            }
                            viewHolder.setText(R.id.tv_score, "-" + courseIntegralVo.integral);
                            viewHolder.getView(R.id.tv_score).setSelected(false);
                        } else if (courseIntegralVo.infoType == 3) {
                            viewHolder.setText(R.id.tv_content, "退课");
                            viewHolder.setText(R.id.tv_score, "+" + courseIntegralVo.integral);
                            viewHolder.getView(R.id.tv_score).setSelected(true);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int layoutPosition) {
                        // Each handled infoType opens the same detail screen with the id passed
                        // through DateUtil.isInteger, and rows of other types do nothing on tap.
                        CourseIntegralVo courseIntegralVo = (CourseIntegralVo) getData(layoutPosition);
                        if (courseIntegralVo.infoType == 2) {
                            AppPageDispatch.beginCourseScoreDetailActivity(DistrictStudyScoreFragment.this.getContext(), DateUtil.isInteger(courseIntegralVo.id));
                        } else if (courseIntegralVo.infoType == 1) {
                            AppPageDispatch.beginCourseScoreDetailActivity(DistrictStudyScoreFragment.this.getContext(), DateUtil.isInteger(courseIntegralVo.id));
                        } else if (courseIntegralVo.infoType == 3) {
                            AppPageDispatch.beginCourseScoreDetailActivity(DistrictStudyScoreFragment.this.getContext(), DateUtil.isInteger(courseIntegralVo.id));
                        }
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap below every row to act as the divider.
                outRect.set(0, 0, 0, DistrictStudyScoreFragment.this.getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so getViewHolder is
                // asked per position.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // Loading starts by showing the swipe refresh instead of calling the appointer directly,
        // and the success event below reuses the same call.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(RespCourseIntegralVo respCourseIntegralVo) {
        // The loading state ends first, so it is settled even when the reply is empty.
        mRefreshRecyclerView.endPage();
        // A null reply or a null list is treated as an empty page, which the size check below then
        // turns into the end of paging.
        if (respCourseIntegralVo == null) {
            respCourseIntegralVo = new RespCourseIntegralVo();
        }
        if (respCourseIntegralVo.list == null) {
            respCourseIntegralVo.list = new ArrayList<>();
        }
        // For example, page 1 with 10 rows replaces the list and offers page 2, while page 2 with
        // 4 rows appends them and shows no more.
        if (mPage == 1) {
            mBaseAdapter.setData(respCourseIntegralVo.list);
        } else {
            mBaseAdapter.addItems(respCourseIntegralVo.list);
        }
        if (respCourseIntegralVo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventChargeCashFragment typeObj) {
        // Only the type string success reloads the list, and the main-thread mode lets the handler
        // touch views.
        if (typeObj.getType().equals("success")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

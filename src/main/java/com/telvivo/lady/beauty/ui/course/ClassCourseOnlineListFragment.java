/*
 * Shows a horizontal strip of course types and, below it, a paged pull-to-refresh list of courses
 * for the selected type and for a role value read from the host activity's intent. loadData asks
 * appointer for the types. respTypeData fills the strip and selects the first type. refreshData
 * then calls showSwipeRefresh, and the refresh action set in initView requests that type's pages.
 * respListData either replaces the rows or appends them, depending on the page. Tapping a course
 * remembers it and opens its detail. A scan result returned through onActivityResult is checked
 * against that remembered course, and a popup then asks appointer to unlock it; respScanCourse
 * reloads the list afterwards.
 */
package com.telvivo.lady.beauty.ui.course;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.StuCourseListVO;
import com.telvivo.lady.beauty.model.bean.StuCourseTypesVO;
import com.telvivo.lady.beauty.model.event.EventFeedbackListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.ClassCourseOpenPopup;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassCourseOnlineListFragment extends LadyBaseFragment {
    /**
     * Built when the fields are set up, with this fragment passed in; every request in this class
     * goes through it.
     */
    private ClassCourseOnlineListAppointer appointer = new ClassCourseOnlineListAppointer(this);

    public static ClassCourseOnlineListFragment newInstance() {
        return new ClassCourseOnlineListFragment();
    }

    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerType;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private BaseAdapter mBaseAdapterType;
    /**
     * Set by the refresh and load-more actions before each request; respListData reads it to
     * choose between replacing and appending.
     */
    private int mPage;
    /**
     * Both the page size sent with each request and the test for the last page: a response holding
     * any other number of items ends paging.
     */
    private int mPageSize = 10;
    /**
     * Comes from the "key_type" float extra (0 if absent). It is sent with every list request and
     * also builds the toolbar title.
     */
    private float mRoleType;

    /**
     * Null until respTypeData runs; while it is null, a pull-to-refresh ends at once without a
     * request.
     */
    private StuCourseTypesVO.ListBean mStuCourseType;
    /**
     * Index of the highlighted type chip. Its default of 0 matches respTypeData, which selects the
     * first type.
     */
    private int mSelectType;

    /**
     * The last course tapped. A scanned code must match its id; while it is null, any code is
     * accepted.
     */
    private StuCourseListVO.ListBean mClickBean;

    private boolean isChoiceModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, because greenrobot EventBus throws if the same
        // subscriber is registered twice.
        EventBus.getDefault().register(this);

        mRoleType = getBaseActivity().getIntent().getFloatExtra("key_type", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, for example on return from a course detail; before the types
        // arrive this does nothing.
        refreshData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_class_course_online_list, container, false);

        return super.onCreateView(inflater, (ViewGroup) layout, savedInstanceState);
    }

    @Override
    protected void initView(View ownerView) {
        visibleLoading();
        mRecyclerType = (RecyclerView) ownerView.findViewById(R.id.rv_types);
        initRecycleType();

        mRefreshRecyclerView = (RefreshRecyclerView) ownerView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets rows draw into the list's padding while scrolling instead of being cut off at its
        // edge.
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page is stored before the null check so that respListData later sees the
                // page that was requested.
                mPage = page;
                if (mStuCourseType == null) {
                    mRefreshRecyclerView.endPage();
                    return;
                }
                appointer.stu_course_list(mStuCourseType, mRoleType, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page is stored and the next page for the current type is requested;
                // respListData appends the result whenever the page is not 1.
                mPage = page;
                appointer.stu_course_list(mStuCourseType, mRoleType, mPage, mPageSize);
            }
        });

        // Must run before setAdapter, because mBaseAdapter is only created inside initAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initRecycleType() {
        mBaseAdapterType = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(ClassCourseOnlineListFragment.this.getContext()).inflate(R.layout.widget_textview_type_red, parent, false);
                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        StuCourseTypesVO.ListBean bean = (StuCourseTypesVO.ListBean) item;
                        int position = holder.getAdapterPosition();
                        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
                        tvTitle.setText(bean.typeName);
                        // Only the chip whose adapter position equals mSelectType is drawn as
                        // selected.
                        tvTitle.setSelected(mSelectType == position);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        StuCourseTypesVO.ListBean bean = (StuCourseTypesVO.ListBean) getData(position);
                        // Records the index, rebinds every chip so that the highlight moves, and
                        // then reloads the list for the tapped type.
                        mSelectType = position;
                        notifyDataSetChanged();
                        refreshData(bean);
                    }
                });

                // Taps are listened for on the tv_title child.
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Giving each position its own view type means RecyclerView never reuses a chip's
                // holder for another position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Each chip gets spacing only on its right side, and no vertical spacing.
                outRect.set(0, 0, getResources().getDimensionPixelSize(R.dimen.spacing_normal), 0);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        mRecyclerType.setAdapter(mBaseAdapterType);
        mRecyclerType.addItemDecoration(mBaseAdapterType.getItemDecoration());
        mRecyclerType.setLayoutManager(layoutManager);
    }

    /**
     * Only builds the list adapter; initView attaches it and sets the layout manager.
     */
    public void initAdapter() {
        //界面列表
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(ClassCourseOnlineListFragment.this.getContext()).inflate(R.layout.item_class_course_online_list, parent, false);
                BaseViewHolder holder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        StuCourseListVO.ListBean bean = (StuCourseListVO.ListBean) item;

                        // A nonzero is_lock hides img_bg and tv_lock and marks the title and time
                        // as selected. When is_lock is 0, the overlay and the lock label are shown
                        // and nothing is selected.
                        holder.getView(R.id.img_bg).setVisibility(bean.is_lock != 0 ? View.GONE : View.VISIBLE);
                        holder.setNetImage(R.id.img, bean.video_cover);

                        TextView name = (TextView) holder.getView(R.id.tv_title);
                        name.setText(bean.title);
                        name.setSelected(bean.is_lock != 0);

                        holder.getView(R.id.tv_lock).setVisibility(bean.is_lock != 0 ? View.GONE : View.VISIBLE);

                        TextView tvTime = (TextView) holder.getView(R.id.tv_time);

                        // video_time is parsed with DateUtil.isInteger and formatted by
                        // DateUtil.change, behind a "course duration" label.
                        tvTime.setText("课程时长  " + DateUtil.change(DateUtil.isInteger(bean.video_time)));
                        tvTime.setSelected(bean.is_lock != 0);

                        // A parsed value of 0 shows the text "免费" ("free") and hides the unit. A
                        // value such as "20" shows 20 with the unit visible.
                        float integral = DateUtil.isFloat(bean.integral);
                        holder.setText(R.id.tv_integral, integral == 0 ? "免费" : bean.integral);
                        holder.getView(R.id.tv_integral_unit).setVisibility(integral == 0 ? View.GONE : View.VISIBLE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        StuCourseListVO.ListBean bean = (StuCourseListVO.ListBean) getData(position);
                        // Remembered before opening the detail so that a later scan result can be
                        // matched against this course.
                        mClickBean = bean;
                        AppPageDispatch.beginClassCourseDetailActivity(ClassCourseOnlineListFragment.this.getContext(), bean);
                    }
                });

                // Row taps are listened for on the ll_all child.
                holder.setItemChildViewClickListener(R.id.ll_all);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int count = getData().size();
                int margin = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);

                // Only the first row gets a top margin, so the gap between rows is one margin. For
                // example, row 0 is inset (m,m,m,m) and row 1 is inset (m,0,m,m), leaving m
                // between them.
                if (position == 0) {
                    outRect.set(margin, margin, margin, margin);
                } else {
                    outRect.set(margin, 0, margin, margin);
                }
            }
        };

    }

    @Override
    public void loadData() {
        // The title is the role name from F.getRoleName followed by "课程列表" ("course list"). The
        // type request follows.
        getBaseActivity().setToolBarTitle(F.getRoleName(mRoleType) + "课程列表");
        appointer.stu_course_type_list();
    }

    public void refreshData(StuCourseTypesVO.ListBean bean) {
        // Stored first, because the refresh action reads mStuCourseType when it builds the
        // request.
        mStuCourseType = bean;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void refreshData() {
        if (mStuCourseType == null) return;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventFeedbackListFragment event) {
        event.getType().equals("reload");
    }

    public void respTypeData(StuCourseTypesVO vo) {
        // Without a type list the screen cannot work, so the host activity is closed. An empty
        // list is treated the same way, because the first type is selected.
        if (vo == null || vo.list == null || vo.list.isEmpty()) {
            getBaseActivity().finish();
            return;
        }
        mBaseAdapterType.setData(vo.list);
        // Selects the first type, which matches the chip highlighted by the default mSelectType of
        // 0.
        refreshData(vo.list.get(0));
    }

    public void respListData(StuCourseListVO vo) {
        // Ends the loading state first, so the indicator stops even when the response is null.
        mRefreshRecyclerView.endPage();
        if (vo == null || vo.list == null) {
            return;
        }

        int count = vo.list.size();

        // Page 1 replaces the rows, and any other page is appended.
        if (mPage == 1) {
            mBaseAdapter.setData(vo.list);
        } else {
            mBaseAdapter.addItems(vo.list);
        }

        // Only a full page of exactly 10 items offers another page. A final page of 10 therefore
        // leads to one more request, which returns fewer items and ends paging.
        if (vo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respScanCourse(int type) {
        // The type argument is not used; the list is simply refreshed so that the new lock state
        // appears.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 100 that ended with RESULT_OK are handled.
        if (requestCode != 100 || resultCode != Activity.RESULT_OK) return;

        Bundle bundle = data.getExtras();
        if (bundle == null) return;
        String content = bundle.getString("content");

        showClassCourseOpenPopup(content);
    }

    public void showClassCourseOpenPopup(String content) {
        // Text without "JSYMR" anywhere in it is rejected with an "invalid QR code" toast.
        if (!content.contains("JSYMR")) {
            showToast("二维码无效");
            return;
        }

        // The course code is everything after the first six characters of the scanned text.
        String newcode = content.substring(6);

        StuCourseListVO.ListBean bean = mClickBean;
        // When a course was tapped, the code parsed as an integer must equal its id; otherwise a
        // "scanned course does not match" toast is shown.
        if (bean != null && bean.id != DateUtil.isInteger(newcode)) {
            showToast("扫码课程和解锁课程不匹配");
            return;
        }

        // The popup cannot be dismissed by touching outside it. Only its confirm click sends
        // scan_course, with -1 and the code taken from the scan.
        new XPopup.Builder(getContext())
                .dismissOnTouchOutside(false)
                .hasShadowBg(true)
                .asCustom(new ClassCourseOpenPopup(getContext(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        appointer.scan_course(-1, newcode);
                    }
                })).show();
    }
}

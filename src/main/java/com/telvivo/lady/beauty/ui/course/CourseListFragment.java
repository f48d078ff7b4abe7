/*
 * Shows courses of one info type as a paged two-column grid. The type comes from the fragment
 * arguments, and both refresh and load-more store the page number and call the presenter's
 * course_list. respListData replaces the data on page 1, appends on later pages, and ends paging
 * when a page comes back shorter than the page size. Each item's view type is worked out from
 * which media path it carries, and the same value is passed to the detail screen on click. A
 * "search" event stores the keyword and refreshes the list; the EventBus registration spans
 * onCreate to onDestroy.
 */
package com.telvivo.lady.beauty.ui.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseListVO;
import com.telvivo.lady.beauty.model.event.EventCategoryListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseListFragment extends LadyBaseFragment {

    /**
     * Presenter that holds this fragment and calls back into it.
     */
    private CourseListAppointer appointer = new CourseListAppointer(this);


    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;

    /**
     * Page last requested; it must be set before the request, because respListData reads it to
     * choose between replacing and appending.
     */
    private int mPage;
    /**
     * A response shorter than this is treated as the last page.
     */
    private int mPageSize = 10;

    /**
     * Read from "key_type" and sent as info_type, where 0 is sent as an empty value.
     */
    private int mInfoType;
    /**
     * Sent as the good_type value of each list request.
     */
    private int mId;
    private int mPid;
    /**
     * Null until a search event arrives, then sent as the keyword of every later request.
     */
    private String mSearch;
    private int mPosiSelected;

    /**
     * Recomputed in loadData from the screen width.
     */
    private int mImageHeight = 300;

    /**
     * The type is stored under "key_type", which onCreate reads back.
     */
    public static CourseListFragment newInstance(int type) {
        CourseListFragment instance = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the whole fragment lifetime, matched by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        // Expects arguments set by newInstance; a missing type defaults to 0.
        mInfoType = getArguments().getInt("key_type", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        // The inflated refresh-recycler layout is handed to the base class as its container.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        // The loading state stays until a response or failure calls inVisibleAll through the
        // presenter.
        visibleLoading();
        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setPadding(
                getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(R.dimen.margin_8dp)
        );

        // Refresh and load-more send the same request; only the page number supplied by
        // RefreshRecyclerView differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.course_list(mInfoType, mId, mPage, mPageSize, mSearch);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.course_list(mInfoType, mId, mPage, mPageSize, mSearch);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, true));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            // The view type is the info type (1, 2 or 3), so the branches in getViewHolder pick
            // the layout for each kind.
            @Override
            public int getItemViewType(int position) {
                CourseListVO.ListBean item = (CourseListVO.ListBean) getData(position);
                return getInfoType(item);
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = null;

                // Type 1 uses the text-and-image card with a title, type 2 the audio card with no
                // title set, and any other type the video card.
                if (viewType == 1) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_grid_course, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {
                                    CourseListVO.ListBean elvBean = (CourseListVO.ListBean) item;
                                    holder.setNetImage(R.id.img, elvBean.list_pic);
                                    holder.setText(R.id.tv_name, elvBean.title);
                                    holder.setText(R.id.tv_name_type, elvBean.type_name);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                                    CourseListVO.ListBean bean = (CourseListVO.ListBean) getData(position);
                                    // The item is looked up by position at click time and opens
                                    // the detail screen with its info type and id.
                                    AppPageDispatch.beginCourseDetailActivity(getBaseActivity(), getInfoType(bean), bean.id);
                                }
                            });
                    // Clicks are taken from the card_item child view.
                    baseViewHolder.setItemChildViewClickListener(R.id.card_item);
                } else if (viewType == 2) {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_grid_course_audio, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {

                                    CourseListVO.ListBean elvBean = (CourseListVO.ListBean) item;
                                    holder.setNetImage(R.id.img, elvBean.list_pic);
                                    holder.setText(R.id.tv_name_type, elvBean.type_name);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                                    CourseListVO.ListBean bean = (CourseListVO.ListBean) getData(position);
                                    AppPageDispatch.beginCourseDetailActivity(getBaseActivity(), getInfoType(bean), bean.id);
                                }
                            });

                    baseViewHolder.setItemChildViewClickListener(R.id.card_item);
                } else {
                    baseViewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_grid_course_video, parent, false),
                            new BaseViewHolder.Callbacks2() {
                                @Override
                                public void bind(BaseViewHolder holder, Object item) {

                                    CourseListVO.ListBean elvBean = (CourseListVO.ListBean) item;
                                    holder.setNetImage(R.id.img, elvBean.list_pic);
                                    holder.setText(R.id.tv_name, elvBean.title);
                                    holder.setText(R.id.tv_name_type, elvBean.type_name);
                                }

                                @Override
                                public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                                    CourseListVO.ListBean bean = (CourseListVO.ListBean) getData(position);
                                    AppPageDispatch.beginCourseDetailActivity(getBaseActivity(), getInfoType(bean), bean.id);
                                }
                            });
                    baseViewHolder.setItemChildViewClickListener(R.id.card_item);
                }

                return baseViewHolder;
            }
        };
    }

    /**
     * 1、图文
     * 2、音频
     * 3、视频
     */
    private int getInfoType(CourseListVO.ListBean item) {
        // A video path wins over an audio path. An item with both is 3, one with only mp3_path is
        // 2, and one with neither (null or "") is 1.
        int infoType = 1;
        String videoPath = item.video_path;
        if (!TextUtils.isEmpty(videoPath)) {
            infoType = 3;
        } else {
            String audioPath = item.mp3_path;
            if (!TextUtils.isEmpty(audioPath)) {
                infoType = 2;
            } else {
                infoType = 1;
            }
        }
        return infoType;
    }

    @Override
    public void loadData() {
        // Half of the screen width less three 16dp margins: a 1080px width with a 48px margin
        // gives (1080 - 144) / 2 = 468.
        mImageHeight = (DeviceUtil.getScreenWidth(getActivity()) -
                getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3) / 2;
        // No request is sent from here; list data arrives through the refresh action set in
        // initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(CourseListVO body) {
        // Paging is ended first on every outcome, including a null result.
        mRefreshRecyclerView.endPage();
        if (body == null || body.list == null) {
            visibleNoData();
            return;
        }
        // Page 1 replaces the data, so an empty first page also clears old items while showing the
        // no-data state.
        if (mPage == 1) {
            if (body.list.size() == 0) {
                visibleNoData();
            }
            mBaseAdapter.setData(body.list);
        } else {
            mBaseAdapter.addItems(body.list);
        }
        // With a page size of 10, 7 items end paging, while exactly 10 offer page mPage + 1. If
        // that later page returns 0 items, nothing is appended and paging ends.
        if (body.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


    /**
     * EventBus监听事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment event) {

        // Only events of type "search" are handled; all other types are ignored.
        if (event.getType().equals("search")) {
            // The stored keyword is used by the refresh that follows and by every load-more after
            // it.
            mSearch = event.getObject().toString();

            mRefreshRecyclerView.showSwipeRefresh();
        }

    }
}

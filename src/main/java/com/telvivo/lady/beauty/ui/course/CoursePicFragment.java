/*
 * Shows one course as a vertical list: a title row, one image row per entry parsed from the
 * detail's image-path JSON, and a content row, plus a view-count label. The course id is read in
 * onCreate from the host activity's intent under "key_id". Both the refresh and the load-more
 * actions record the page and call CoursePicAppointer.course_detail with that id, which answers
 * through respListData. respListData replaces the adapter data each time rather than appending,
 * then calls showNoMore. Tapping a row that has an image URL opens the photo viewer. The fragment
 * is registered with EventBus from onCreate until onDestroy.
 */
package com.telvivo.lady.beauty.ui.course;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.bean.CoursePicBean;
import com.telvivo.lady.beauty.model.bean.ImagePathBean;
import com.telvivo.lady.beauty.model.event.EventCategoryListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CoursePicFragment extends LadyBaseFragment {

    /**
     * The appointer holds this fragment as its view, and its callbacks call back into
     * respListData, inVisibleAll, dismissProgress and showToast.
     */
    private CoursePicAppointer appointer = new CoursePicAppointer(CoursePicFragment.this);
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;

    private int mPageSize = 10;
    /**
     * Holds the page passed to the last refresh or load-more action; course_detail is called only
     * with the id, not the page.
     */
    private int mPage;
    private int mPosiSelected;
    private BaseAdapter mBaseAdapter;

    private int mImageHeight = 300;

    private TextView num;

    private String mSearch;
    private String mInfoType;
    private int mId;
    private int mPid;

    public static CoursePicFragment newInstance() {
        return new CoursePicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // A missing extra yields 0, which course_detail still sends as the id "0".
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate; without it the default bus would keep delivering
        // events to a destroyed fragment.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_pic, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The loading state stays up until an appointer callback calls inVisibleAll.
        visibleLoading();
        num = (TextView) view.findViewById(R.id.num);
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int padding12dp = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        mRecyclerView.setPadding(padding12dp, padding12dp, padding12dp, padding12dp);
        mRecyclerView.setBackgroundResource(R.color.white);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions reload the whole detail; the page number is only stored.
                mPage = page;
                appointer.course_detail(mId);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.course_detail(mId);
            }
        });
        // Must run before setAdapter and addItemDecoration, because mBaseAdapter is null until
        // initAdapter assigns it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Every row inflates the same layout holding a title, an image and an info view,
                // and bind reveals at most one of them.
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(CoursePicFragment.this.getContext()).inflate(R.layout.item_course_pic_txt, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        CoursePicBean bean = (CoursePicBean) item;
                        TextView tv_title = (TextView) holder.getView(R.id.tv_title);
                        ImageView iv_img = (ImageView) holder.getView(R.id.iv_img);
                        TextView tv_info = (TextView) holder.getView(R.id.tv_info);
                        // Hiding all three first means each bound row shows only the single view
                        // chosen below.
                        tv_title.setVisibility(View.GONE);
                        iv_img.setVisibility(View.GONE);
                        tv_info.setVisibility(View.GONE);

                        // The priority is title, then url, then content. A bean with none of them
                        // renders as an empty row, e.g. the content row when the detail's content
                        // is empty.
                        if (!TextUtils.isEmpty(bean.title)) {
                            tv_title.setVisibility(View.VISIBLE);
                            tv_title.setText(bean.title);
                        } else if (!TextUtils.isEmpty(bean.url)) {
                            iv_img.setVisibility(View.VISIBLE);
                            ImageDisplayUtil.displayImageFitWidth(bean.url, iv_img);
                        } else if (!TextUtils.isEmpty(bean.content)) {
                            tv_info.setVisibility(View.VISIBLE);
                            tv_info.setText(bean.content);
                        }


                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                        CoursePicBean status = (CoursePicBean) getData(position);
                        // Only image rows carry a url, so taps on title or content rows do
                        // nothing.
                        if (!TextUtils.isEmpty(status.url)) {
                            AppPageDispatch.beginPhotoViewActivity(getBaseActivity(), status.url);
                        }
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.ll_pic);
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so RecyclerView never
                // hands a holder from one position to another.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Zero offsets on every side, so the decoration added in initView puts no spacing
                // between rows.
                outRect.set(0, 0, 0, 0);
            }
        };
    }

    @Override
    public void loadData() {
        // Half of what remains after three 16dp margins. For example, a 1080px screen with 16dp at
        // 48px gives (1080 - 144) / 2 = 468.
        mImageHeight = (DeviceUtil.getScreenWidth(getActivity()) - getResources().getDimensionPixelSize(R.dimen.margin_16dp) * 3) / 2;
        mRefreshRecyclerView.showSwipeRefresh();

    }

    public void respListData(CourseDetailVO data) {
        // endPage runs before the null check, so it is called for empty responses too.
        mRefreshRecyclerView.endPage();
        // A null response or a null detail shows the empty state and leaves the adapter data
        // unchanged.
        if (data == null || data.data == null) {
            visibleNoData();
            return;
        }

        // The view count is shown after a fixed label.
        num.setText("浏览量：" + data.data.watchNum);
        Type goodsType = new TypeToken<List<ImagePathBean>>() {}.getType();
        List<ImagePathBean> photoList = null;
        // imagePath holds a JSON array string that is parsed into ImagePathBean entries; a null
        // parse result adds no image rows.
        photoList = Gsons.get().fromJson(data.data.imagePath, goodsType);
        List<CoursePicBean> homeListBeen = new ArrayList();
        // The title row is always added first, even when the title is empty, in which case bind
        // falls through to the empty branches.
        CoursePicBean coursePicBean = new CoursePicBean();
        coursePicBean.title = data.data.title;
        homeListBeen.add(coursePicBean);

        if (photoList != null) {

            for (ImagePathBean bean : photoList) {
                CoursePicBean photoBean = new CoursePicBean();
                photoBean.url = bean.url;
                homeListBeen.add(photoBean);
            }
        }

        // The content row is always last. For example, two images give four rows: title, image,
        // image, content.
        CoursePicBean contentBean = new CoursePicBean();
        contentBean.content = data.data.content;
        homeListBeen.add(contentBean);

        mBaseAdapter.setData(homeListBeen);
        // The whole detail arrives in one response, so paging is marked finished right after the
        // data is set.
        mRefreshRecyclerView.showNoMore();
    }

    /**
     * 接收分类列表事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment searchEvent) {
        searchEvent.getType().equals("search");
    }

}

/*
 * Shows one complaint as a list: a header row with its code, status label, text and photo grid,
 * followed by one row per reply in its details. It also offers buttons to accept or reject the
 * handling, or to open a handling screen. The complaint id and the isCanDeal flag come from the
 * host activity's intent in onCreate. A refresh or load-more action asks FeedbackDetailAppointer
 * for the details, and the answer arrives in respComplainDetail, which fills the adapter and picks
 * which button bar to show. The buttons call close_complain, and respCloseComplain may open a new
 * complaint form, sends a list-reload event, then finishes the activity; a "finish_complain"
 * EventBus event restarts the refresh.
 */
package com.telvivo.lady.beauty.ui.complain;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.bean.ComplainDetailVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackDetailFragment extends LadyBaseFragment {

    /**
     * Created in a field initializer with this fragment as its view, so it exists before any
     * lifecycle method runs.
     */
    private FeedbackDetailAppointer appointer = new FeedbackDetailAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Holds the page number from the last refresh or load-more action; respListData compares it
     * with 1 to replace or append rows, and uses mPageSize to decide whether more pages exist.
     */
    private int mPage;
    private int mPageSize = 10;
    private LinearLayout ll_empty;
    /**
     * Set only in respComplainDetail; the header row binds from this field rather than from its
     * own adapter item.
     */
    private ComplainDetailVO mComplainDetailVO;
    private int mId;
    private LinearLayout ll_agree;
    private LinearLayout ll_deal;
    /**
     * Read from the intent; true lets a status of 1 show the handle bar, and false lets a status
     * of 3 show the accept/reject bar.
     */
    private boolean isCanDeal;

    public static FeedbackDetailFragment newInstance() {
        return new FeedbackDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription for the
        // fragment's whole life, across view recreations.
        EventBus.getDefault().register(this);
        // Falls back to 0 when the intent has no key_id.
        mId = getBaseActivity().getIntent().getIntExtra("key_id",0);
        isCanDeal = getActivity().getIntent().getBooleanExtra("isCanDeal",false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_feedback_detail, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        // The loading view is shown first; the appointer's callbacks call inVisibleAll once a
        // reply or failure arrives.
        visibleLoading();
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Refresh and load more both refetch the same whole detail; only the page number they are
        // given is kept.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.complain_detail(mId);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.complain_detail(mId);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Reject button: the dialog asks whether to keep complaining. Confirm and cancel both
        // close the complaint with status 2 and differ only in reComplain, which makes
        // respCloseComplain open a new feedback form when true.
        Views.find(view, R.id.btn_no_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new XPopup.Builder(getContext()).asConfirm("", "是否继续投诉!"
                        , new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                appointer.close_complain(mId,2,true);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                appointer.close_complain(mId,2,false);
                            }
                        }).show();
            }
        });

        Views.find(view, R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept closes the complaint with status 1 and no follow-up form.
                appointer.close_complain(mId,1,false);
            }
        });

        Views.find(view, R.id.btn_deal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the handling screen for this complaint id.
                AppPageDispatch.beginDistrictComplainHandleActivity(getBaseActivity(),mId);
            }
        });

        ll_empty = (LinearLayout)Views.find(view, R.id.ll_empty);
        ll_agree = (LinearLayout)Views.find(view, R.id.ll_agree);
        // Both action bars start hidden; respComplainDetail shows at most one of them, based on
        // isCanDeal and the status.
        ll_agree.setVisibility(View.GONE);
        ll_deal = (LinearLayout)Views.find(view, R.id.ll_deal);
        ll_deal.setVisibility(View.GONE);
    }

    public void initAdapter(){
        mBaseAdapter = new BaseAdapter(getContext()) {


            // The header at position 0 gets a gap below it of the 8dp height dimension; every
            // other row gets a 1-pixel gap.
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int size = getData().size();
                int itemDecoration = getResources().getDimensionPixelSize(R.dimen.height_8dp);
                if (position == 0) {
                    outRect.set(0, 0, 0, itemDecoration);
                } else {
                    outRect.set(0, 0, 0, 1);
                }
            }


            // Every position is its own view type, so only position 0 gets the header layout; for
            // example position 3 is type 3 and falls into the reply branch.
            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = null;
                if (viewType == 0){
                    viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_feedback_headview, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(final BaseViewHolder viewHolder, Object item) {
                            // The header ignores its item, which is an empty-string placeholder,
                            // and reads mComplainDetailVO instead.
                            final ComplainDetailVO.DataBean itemData = mComplainDetailVO.data;
                            viewHolder.setText(R.id.tv_code,"投诉编号："+itemData.longCode);
                            TextView tv_status = (TextView) viewHolder.getView(R.id.tv_status);
                            // Status codes map to labels, with the selected state on for 1, 2, 3
                            // and 7 and off for 4 and 5; any other code leaves the label view as
                            // it was.
                            if (itemData.status == 1){
                                tv_status.setText("待处理");
                                tv_status.setSelected(true);
                            }else if (itemData.status == 2){
                                tv_status.setText("处理中");
                                tv_status.setSelected(true);
                            }else if (itemData.status == 3){
                                tv_status.setText("已处理待评价");
                                tv_status.setSelected(true);
                            }else if (itemData.status == 4){
                                tv_status.setText("已驳回");
                                tv_status.setSelected(false);
                            }else if (itemData.status == 5){
                                tv_status.setText("已结束");
                                tv_status.setSelected(false);
                            }else if (itemData.status == 7){
                                tv_status.setText("待分配");
                                tv_status.setSelected(true);
                            }
                            viewHolder.setText(R.id.tv_commend,itemData.commend);
                            // 显示图片
                            RecyclerView recyclerView = (RecyclerView)viewHolder.getView(R.id.rv_fix_phones);
                            // The photo grid is filled from the comma-separated detailPic string.
                            loadPhotosView(recyclerView,itemData.detailPic);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int position) {

                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.tv_delete, R.id.layout, R.id.tv_edit);
                }else {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_feedback_detail_list, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(final BaseViewHolder viewHolder, Object item) {
                            // Items after position 0 are the DetailsBean replies taken from
                            // obj.data.details.
                            final ComplainDetailVO.DataBean.DetailsBean itemData = (ComplainDetailVO.DataBean.DetailsBean) item;
                            ImageDisplayUtil.displayAvatarFormUrl(itemData.userHead,(ImageView) viewHolder.getView(R.id.img_user_head));
                            viewHolder.setText(R.id.tv_name,itemData.username);
                            // createTime is passed to the Date constructor, so it is read as epoch
                            // milliseconds.
                            viewHolder.setText(R.id.tv_time, DateUtil.getReleaseTime(new Date(itemData.createTime)));
                            viewHolder.setText(R.id.tv_commend,itemData.commend);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int position) {

                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.tv_delete, R.id.layout, R.id.tv_edit);
                }
                return viewHolder;
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Page 1 replaces the data and later pages append to it. A null result or a null list shows
     * the empty view and returns after ending the page.
     */
    public void respListData(AddressListVO itemsDataBeans) {
        mRefreshRecyclerView.endPage();
        if (itemsDataBeans == null || itemsDataBeans.list == null) {
            ll_empty.setVisibility(View.VISIBLE);
            return;
        }
        if (itemsDataBeans.list.size() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
        }else {
            ll_empty.setVisibility(View.GONE);
        }
        if (mPage == 1) {
            mBaseAdapter.setData(itemsDataBeans.list);
        } else {
            mBaseAdapter.addItems(itemsDataBeans.list);
        }
        // Only a full page offers another page. For example, 7 items with a page size of 10 shows
        // no more, while exactly 10 items offers the next page.
        if (itemsDataBeans.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * The photos arrive as one comma-separated string; an empty or null string leaves the grid
     * untouched.
     */
    public void loadPhotosView(RecyclerView recyclerView,String photos) {
        if (TextUtils.isEmpty(photos)){
            return;
        }
        final ArrayList<String> imageres = new ArrayList<>();
        // String.split drops trailing empty strings but keeps inner ones, so "a,,b" gives three
        // entries, the middle one empty.
        String[] split = photos.split(",");
        for (String item : split) {
            imageres.add(item);
        }
        final BaseAdapter photoAdapter = new BaseAdapter(getContext()) { // 图片列表
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_post_photo, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(final BaseViewHolder viewHolder, Object item) {
                        viewHolder.setNetImage(R.id.img_icon,item.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                        // Tapping a photo opens the viewer at its position, with the full list so
                        // the user can page through the others.
                        AppPageDispatch.beginPhotoViewActivity(getContext(), position, imageres);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }
        };
        recyclerView.setAdapter(photoAdapter);

        // With no decoration yet, getItemDecorationAt(0) either returns null or throws, and both
        // paths add the three-column spacing and the grid layout. On a rebind the existing grid is
        // kept, and is only reset to three columns when its span count differs.
        try {
            if (recyclerView.getItemDecorationAt(0) == null) {
                recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                recyclerView.setHasFixedSize(true);
            } else {
                // The cast assumes a GridLayoutManager; any other manager throws
                // ClassCastException into the catch, which adds another decoration and replaces
                // the manager.
                GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager.getSpanCount() != 3) {
                    recyclerView.removeItemDecorationAt(0);
                    recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
                    layoutManager.setSpanCount(3);
                }
            }
        } catch (Exception ex) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.view_margin_8dp), false));
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerView.setHasFixedSize(true);
        }

        photoAdapter.setData(imageres);
    }

    /**
     * Position 0 gets an empty-string placeholder for the header, so the adapter holds the header
     * plus the replies; for example, three replies give four rows. showNoMore is always called
     * because the whole detail arrives in one response.
     */
    public void respComplainDetail(ComplainDetailVO obj) {
        this.mComplainDetailVO = obj;
        List<Object> objects = new ArrayList<>();
        objects.add("");
        // addAll throws on a null list, so the response must carry a details list.
        objects.addAll(obj.data.details);
        mBaseAdapter.setData(objects);
        mRefreshRecyclerView.showNoMore();
        if (isCanDeal){
            if (obj.data.status == 1){
                ll_deal.setVisibility(View.VISIBLE);
            }else {
                ll_deal.setVisibility(View.GONE);
            }
        }else{
            if (obj.data.status == 3){
                ll_agree.setVisibility(View.VISIBLE);
            }else {
                ll_agree.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Status 2 with reComplain opens the publish-feedback screen, passing this complaint's id as
     * text. Every successful close then sends a list-reload event and finishes the activity.
     */
    public void respCloseComplain(int status,boolean reComplain) {
        if (status == 2 && reComplain){
            AppPageDispatch.beginPublishFeedbackActivity(getBaseActivity(),mId+"");
        }
        DispatchEventBusUtils.sendFeedbackListReload();
        getBaseActivity().finish();
    }

    /**
     * Runs on the main thread because it touches views. Only events of type finish_complain
     * restart the swipe refresh, the same call loadData uses to start a fetch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit appSubmit){
        if (appSubmit.getType().equals("finish_complain")){
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

}

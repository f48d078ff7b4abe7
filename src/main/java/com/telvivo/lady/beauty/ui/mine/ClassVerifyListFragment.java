/*
 * Shows one paged list of applications, pending or reviewed depending on the type argument, in a
 * pull-to-refresh RecyclerView. Refresh and load-more both store the requested page and ask
 * ClassVerifyListAppointer for it. The appointer calls back respListData, which replaces the
 * adapter data for page 1 and appends it for later pages, toggles the empty view, and tells the
 * refresh widget whether another page may follow. An EventBus "reload" event triggers a pull
 * refresh, and tapping a row opens the detail screen for that entry.
 */
package com.telvivo.lady.beauty.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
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
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ProvinceUpListVO;
import com.telvivo.lady.beauty.model.event.EventClassVerifyListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassVerifyListFragment extends LadyBaseFragment {

    private ClassVerifyListAppointer appointer = new ClassVerifyListAppointer(this);
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Page last requested; respListData reads it to choose between replace and append, so it must
     * be set before each request is sent.
     */
    private int mPage;
    /**
     * A returned page with a different size from this is taken as the last one.
     */
    private int mPageSize = 10;
    private boolean isChoiceModel;//选择模式
    private LinearLayout ll_empty;
    /**
     * 1 for the pending list and 2 for the reviewed list; it is sent with every request and
     * decides whether the status label is shown.
     */
    private int type;


    /**
     * The type travels in the arguments bundle, which the system restores when it recreates the
     * fragment; onCreate reads it back.
     */
    public static ClassVerifyListFragment newInstance(int type) {
        ClassVerifyListFragment fragment = new ClassVerifyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so reload events reach the fragment for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        Bundle data = getArguments();
        if (data != null) {
            type = data.getInt("type");
        }
        isChoiceModel = getActivity().getIntent().getBooleanExtra("key_flag", false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_verify_list, container, false);
        // The fragment's own inflated layout is passed to the base onCreateView in place of the
        // container.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The loading view stays until a response arrives; the appointer's callbacks hide it
        // through inVisibleAll.
        visibleLoading();

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        // Both actions take the page number from RefreshRecyclerView and differ only in the
        // gesture that fires them; each records the page before requesting so respListData can
        // tell a first page from a later one.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.province_up_list(type, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.province_up_list(type, mPage, mPageSize);
            }
        });

        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_empty = (LinearLayout) Views.find(view, R.id.ll_empty);

    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets 8dp on the left, right and bottom, and only the first row also
                // gets 8dp on top, so neighbouring rows are separated by one 8dp gap rather than
                // two.
                int position = parent.getChildAdapterPosition(view);
                int count = getData().size();
                int dp8 = ClassVerifyListFragment.this.getResources().getDimensionPixelSize(R.dimen.height_8dp);

                if (position == 0) {
                    outRect.set(dp8, dp8, dp8, dp8);
                } else {
                    outRect.set(dp8, 0, dp8, dp8);
                }
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                final BaseViewHolder.Callbacks2 callbacks = new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // Items are cast to ProvinceUpListVO.ListBean, so the adapter must only
                        // hold entries from that response's list.
                        final ProvinceUpListVO.ListBean bean = (ProvinceUpListVO.ListBean) item;
                        holder.setNetImage(R.id.img_icon, bean.user_head);
                        holder.setText(R.id.tv_name, bean.username);
                        // provinceType 1 labels the application as a provincial store service
                        // provider; any other value as a provincial strategic partner.
                        holder.setText(R.id.tv_msg, "申请代理：" + (bean.provinceType == 1 ? "省级门店服务商" : "省级战略合作商"));
                        // create_time goes straight into Date, so it is read as milliseconds since
                        // the epoch.
                        holder.setText(R.id.tv_time, "申请时间：" + DateUtil.getDateYear3_1(new Date(bean.create_time)));
                        TextView tv_status = (TextView) holder.getView(R.id.tv_status);
                        // The status label appears only in the reviewed list (type 2); status 2
                        // selects it and reads approved, any other status reads rejected.
                        tv_status.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
                        tv_status.setSelected(bean.status == 2);
                        tv_status.setText(bean.status == 2 ? "审核通过" : "审核拒绝");
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // The position comes from the click callback and indexes the adapter's
                        // current data.
                        ProvinceUpListVO.ListBean listBean = (ProvinceUpListVO.ListBean) getData(position);

                        AppPageDispatch.beginClassVerifyDetailActivity(getBaseActivity(), listBean);
                    }
                };

                final BaseViewHolder holder = new BaseViewHolder(LayoutInflater
                        .from(ClassVerifyListFragment.this.getContext())
                        .inflate(R.layout.item_class_verify_list,
                                parent, false),
                        callbacks);
                holder.setItemChildViewClickListener(R.id.ll_all);



                return holder;
            }
        };
    }

    @Override
    public void loadData() {
        // Initial loading goes through the refresh widget, the same entry point that reload events
        // use.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    //加载列表
    public void respListData(ProvinceUpListVO mAddressListBeans) {
        // endPage runs first on every path, including a null result, so the refresh or load-more
        // indicator stops each time.
        mRefreshRecyclerView.endPage();

        // A null result shows the empty view only for page 1; a failed later page leaves the rows
        // already shown in place.
        if (mAddressListBeans == null || mAddressListBeans.list == null) {
            if (mPage == 1) ll_empty.setVisibility(View.VISIBLE);
            return;
        }

        if (mPage == 1 ) {
            if (mAddressListBeans.list.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
        }

        // Page 1 replaces the adapter data, so a refresh discards earlier pages; any other page is
        // appended.
        if (mPage == 1) {
            mBaseAdapter.setData(mAddressListBeans.list);
        } else {
            mBaseAdapter.addItems(mAddressListBeans.list);
        }

        // With mPageSize 10, a page of 10 rows calls showNextMore(mPage) so loading can continue,
        // while 7 rows, or 0, mark the end.
        if (mAddressListBeans.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }


    public void respDelAddress(int posi) {
        // posi is the adapter position that was handed to the appointer's del_address before the
        // request.
        mBaseAdapter.removeData(posi);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventClassVerifyListFragment event) {
        // Only a "reload" event starts a pull refresh; other types are ignored.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

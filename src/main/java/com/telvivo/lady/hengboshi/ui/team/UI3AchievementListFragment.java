/*
 * Shows a ranked list of pay totals for one month and one shop, ten rows per page. The type, month
 * and shop bean come from the arguments set by newInstance and are read in onCreate. Both list
 * actions turn mMonth into a start and end time in seconds and pass mType, the page and the shop
 * id to the appointer. respListData then fills or extends the adapter. A "month" event replaces
 * mMonth and refreshes, so later pages use the new month.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventAchievementListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.model.bean.ServicePayListBean;
import com.telvivo.lady.hengboshi.model.bean.ServiceShopListBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3AchievementListFragment extends LadyBaseFragment {
    private UI3AchievementListAppointer appointer = new UI3AchievementListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;

    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;

    private int mType;
    private String mMonth;

    private int mPage;
    private int mPageSize = 10;

    /**
     * The shop whose id is sent as shopUserId; when it is null, both list actions return without
     * making a request.
     */
    ServiceShopListBean.ListBean listBean;

    private String url1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2279952540,2544282724&fm=26&gp=0.jpg";

    /**
     * Values are stored in the arguments bundle and read back in onCreate; the bean goes in as a
     * Serializable under "KEY_BEAN".
     */
    public static UI3AchievementListFragment newInstance(int type, String month, ServiceShopListBean.ListBean listBean) {
        UI3AchievementListFragment fragment = new UI3AchievementListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("month", month);
        bundle.putSerializable("KEY_BEAN", listBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        // mType is sent to the server as userType.
        mType = bundle.getInt("type");
        mMonth = bundle.getString("month");
        listBean = (ServiceShopListBean.ListBean) bundle.getSerializable("KEY_BEAN");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the month and login events are received only
        // while the fragment is created.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Row children cannot take focus, so focus stays on the list itself.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                if (listBean == null) {
                    return;
                }
                mPage = page;
                // The chosen month's first and last second, e.g. "2019-12" gives 1 Dec 00:00:00 and
                // 31 Dec 23:59:59, in seconds. They are sent as startTime and endTime together
                // with status 0 and the shop id as shopUserId.
                String[] month = mMonth.split("-");
                long startTime = DateUtil.getStringToDate(mMonth + "-01 00:00:00", "yyyy-MM-dd HH:mm:ss") / 1000;
                long endTime = DateUtil.getSupportEndDayofMonth(Integer.valueOf(month[0]), Integer.valueOf(month[1])).getTime() / 1000;
                appointer.sale_count_list(mType, mPage, mPageSize, 0, startTime + "", endTime + "", listBean.id + "");
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                if (listBean == null) {
                    return;
                }
                mPage = page;
                // Same range as the refresh action. mMonth must be in "yyyy-MM" form: without a
                // '-' the access to month[1] throws, and non-digits make Integer.valueOf throw.
                String[] month = mMonth.split("-");
                long startTime = DateUtil.getStringToDate(mMonth + "-01 00:00:00", "yyyy-MM-dd HH:mm:ss") / 1000;
                long endTime = DateUtil.getSupportEndDayofMonth(Integer.valueOf(month[0]), Integer.valueOf(month[1])).getTime() / 1000;
                appointer.sale_count_list(mType, mPage, mPageSize, 0, startTime + "", endTime + "", listBean.id + "");
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        // Shows the swipe refresh when the fragment loads its data.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getActivity())
                        .inflate(R.layout.ui3_item_achievement_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder itemHolder, Object data) {
                        final ServicePayListBean.ListBean itemData = (ServicePayListBean.ListBean) data;

                        // The first three positions show medal images, and later rows show their
                        // 1-based rank, e.g. position 3 shows "4". Each branch sets the visibility
                        // of both views.
                        int pos = itemHolder.getAdapterPosition();
                        if (pos == 0) {
                            itemHolder.getView(R.id.tv_num).setVisibility(View.GONE);
                            itemHolder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            itemHolder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve);
                        } else if (pos == 1) {
                            itemHolder.getView(R.id.tv_num).setVisibility(View.GONE);
                            itemHolder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            itemHolder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve2);
                        } else if (pos == 2) {
                            itemHolder.getView(R.id.tv_num).setVisibility(View.GONE);
                            itemHolder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            itemHolder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve3);
                        } else {
                            itemHolder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                            itemHolder.getView(R.id.img_num).setVisibility(View.GONE);
                            itemHolder.setText(R.id.tv_num, "" + (pos + 1));
                        }
                        itemHolder.setText(R.id.tv_shop_name, "店铺名：" + itemData.show_name);
                        itemHolder.setText(R.id.tv_username, "店铺老板：" + itemData.username);
                        itemHolder.setText(R.id.tv_shop_tel, "联系方式：" + itemData.telephone);
                        itemHolder.setText(R.id.tv_role, F.getRoleNameHeng(itemData.role_type, 0));
                        // Two decimals after the currency sign, e.g. 12.5 gives "￥12.50".
                        itemHolder.setText(R.id.tv_price, String.format("￥%.2f", itemData.pay_money));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder itemHolder, View view, int position) {
                        final ServicePayListBean.ListBean itemData = (ServicePayListBean.ListBean) getData(position);
                    }
                });

                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);

                return baseViewHolder;
            }


            @SuppressLint("WrongConstant")
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int tempSpace = 0;
                int offsetX = 0;
                int offsetY = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp);
                // No side or top offset and view_margin_1dp pixels below each row.
                outRect.set(offsetX, 0, offsetX, offsetY);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so holders are never shared between
                // positions.
                return position;
            }
        };
    }

    /**
     * groupId is turned into an int by DateUtil.isInteger before the role lookup.
     */
    public String getRoleName(float roleNum, String groupId) {
        int id = DateUtil.isInteger(groupId);
        return F.getRoleName(roleNum, id);
    }

    /**
     * A null data, from a failed request, only ends the page; data.list is used unchecked. Page 1
     * replaces the rows and later pages append, and a page shorter than 10 ends paging.
     */
    public void respListData(ServicePayListBean data) {
        mRefreshRecyclerView.endPage();
        if (data == null) {
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventLoginStatusMessage newData) {
        if (newData.getType().equals("login")) {
        } else if (newData.getType().equals("logout")) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAchievementListFragment newData) {
        // The event object's text becomes the new month. It must keep the "yyyy-MM" form that the
        // list actions split.
        if (newData.getType().equals("month")) {
            mMonth = newData.getObject().toString();
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

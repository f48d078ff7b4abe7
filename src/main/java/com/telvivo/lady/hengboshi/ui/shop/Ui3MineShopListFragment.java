/*
 * Shows a paged list of entries, each with a display name, owner name, role, phone, address and
 * three actions: open a map popup, add a record, or list records. The refresh and load-more
 * actions store the widget's page number in mPage and ask the appointer for that page with
 * mPageSize rows. respListData applies a loaded page: page 1 replaces the rows and toggles the
 * empty view, later pages append, and a page shorter than mPageSize ends paging. mPage is shared
 * between request and response, so each result is read against the most recently requested page. A
 * "reload" event or an OK result for request 100 shows the swipe refresh again, and a "close"
 * event finishes the host activity.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.event.EventMineShopFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.MarketListBean;
import com.telvivo.lady.hengboshi.ui.dialog.UI3MapSelectPopup;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ui3MineShopListFragment extends LadyBaseFragment {
    /**
     * Created with the fragment and bound to it; it issues the market_list requests.
     */
    private Ui3MineShopListAppointer appointer = new Ui3MineShopListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;

    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Page of the last request from either action; respListData reads it to choose between
     * replacing and appending and to decide on the empty view.
     */
    private int mPage;
    /**
     * Rows asked for per page, and also the size of a full page: a result of exactly this many
     * rows keeps load-more open.
     */
    private int mPageSize = 10;

    /**
     * Last result given to respListData; it is null when that call got null.
     */
    private MarketListBean listData;

    private LinearLayout ll_empty;
    /**
     * Id taken from the host intent's "key_id", or 0 when it is absent; loadData compares it with
     * the logged-in user's id.
     */
    private int userId;

    public static Ui3MineShopListFragment newInstance() {
        return new Ui3MineShopListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance sets no arguments, so the id comes from the host activity's intent.
        userId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        // Registered here and unregistered in onDestroy, so events arrive for the fragment's whole
        // created life; EventBus rejects a second register, so this pair must stay balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_mine_market_list, container, false);
        // The inflated layout is passed to the base class as its container argument.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initView(View rootView) {
        visibleLoading();
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Both actions do the same thing: keep the page number given by the widget and request
        // that page of mPageSize rows.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.market_list(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.market_list(mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The adapter's decoration applies the getItemOffsets defined in initAdapter.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_empty = Views.find(rootView, R.id.ll_empty);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(Ui3MineShopListFragment.this.getContext())
                        .inflate(R.layout.ui3_item_mine_market_list, parent, false), new BaseViewHolder.Callbacks() {
                    @Override
                    public void bind(BaseViewHolder itemHolder, Object data) {
                        // The cast requires every adapter item to be a MarketListBean.ListBean;
                        // the adapter is filled only from listData.list.
                        final MarketListBean.ListBean itemData = (MarketListBean.ListBean) data;
                        itemHolder.setText(R.id.cart_item_name, itemData.show_name);

                        itemHolder.setText(R.id.tv_name, itemData.username);

                        String roleName = F.getRoleNameHeng(itemData.role_type, itemData.sale_group);
                        // For these two role names the role view is hidden; any other name is
                        // shown as its text.
                        if (roleName.equals("普通用户") || roleName.equals("未定义")) {
                            itemHolder.getView(R.id.tv_role).setVisibility(View.GONE);
                        } else {
                            itemHolder.setText(R.id.tv_role, roleName.equals("未定义") ? "" : roleName);
                        }
                        itemHolder.setText(R.id.tv_telephone, itemData.telephone);
                        // Province, city and district are joined with no separator.
                        itemHolder.setText(R.id.tv_address, itemData.province + itemData.city + itemData.district);
                        // itemData is final, so each listener keeps the row it was bound with;
                        // each bind sets new listeners for the holder's current row.
                        itemHolder.getView(R.id.tv_location).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new XPopup.Builder(getBaseActivity())
                                        .asCustom(new UI3MapSelectPopup(Ui3MineShopListFragment.this.getContext(), itemData))
                                        .show();
                            }
                        });
                        itemHolder.getView(R.id.tv_record).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the record-add page for this row's id.
                                AppPageDispatch3.beginDistrictRecordAddActivity(Ui3MineShopListFragment.this.getContext(), itemData.id);
                            }
                        });
                        itemHolder.getView(com.telvivo.base.lib.R.id.tv_info).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the record-list page for the same row id.
                                AppPageDispatch3.beginDistrictRecordListActivity(Ui3MineShopListFragment.this.getContext(), itemData.id);
                            }
                        });
                    }

                    @Override
                    public void onItemClick(View view, int i) {

                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_store_record);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int tempSpace = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp);

                int offsetX = 0;
                int offsetY = 1;

                int position = parent.getChildAdapterPosition(view);
                int count = getData().size();
                // Only this call sets the offset: 0 on the left, top and right, and 1 px below
                // each row.
                outRect.set(offsetX, 0, 0, offsetY);
            }
        };
    }

    @Override
    public void loadData() {
        // Shows the swipe refresh, the same call the reload event and the activity result use.
        mRefreshRecyclerView.showSwipeRefresh();

        int token = AccountUtil.getInstance().getUserId();
        // When another user's id is given (nonzero and not the logged-in id), the toolbar gets a
        // fixed title. Otherwise the options menu is enabled, and onOptionsItemSelected handles
        // its action_transfer item.
        if (userId != 0 && token != userId) {
            getBaseActivity().setToolBarTitle("仓库");
        } else {
            setHasOptionsMenu(true);
        }
        UserInfoHengBean userData = AccountUtil.getInstance().getUserInfoHeng();
        if (userData != null) {
            float roleType = userData.roleType;
        }
    }

    /**
     * Trace: mPage 1 with 0 rows shows the empty view and sets an empty list. mPage 2 with 7 rows
     * appends them and calls showNoMore. 10 rows call showNextMore(2). A null result on page 1
     * shows the empty view and returns before the adapter is touched.
     */
    public void respListData(MarketListBean result) {
        listData = result;
        // Done before any check, so the spinner stops and the page ends even when the result is
        // null.
        mRefreshRecyclerView.dismissSwipeRefresh();
        mRefreshRecyclerView.endPage();
        if (listData == null) {
            if (mPage == 1) {
                ll_empty.setVisibility(View.VISIBLE);
            }
            return;
        }
        // An empty page after page 1 leaves the empty view as it is.
        if (listData.list.size() == 0) {
            if (mPage == 1) {
                ll_empty.setVisibility(View.VISIBLE);
            }

        } else {
            ll_empty.setVisibility(View.GONE);
        }
        if (mPage == 1) {
            mBaseAdapter.setData(listData.list);
        } else {
            mBaseAdapter.addItems(listData.list);
        }

        if (listData.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Removes the adapter row at this position.
     */
    public void respDelAddress(int position) {
        mBaseAdapter.removeData(position);
    }

    /**
     * Returns the chosen AddressVO to the caller under "KEY_BEAN" with RESULT_OK and closes the
     * host; the fragment must still be attached.
     */
    public void choiceAddress(AddressVO data) {
        Intent mIntent = new Intent();
        mIntent.putExtra("KEY_BEAN", data);
        getActivity().setResult(Activity.RESULT_OK, mIntent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refresh is shown only when request code 100 comes back with RESULT_OK.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_transfer) {
            AppPageDispatch.beginTransferOrderListActivity(getBaseActivity());
        }
        // The item is always passed on to super, and super's result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopFragment newData) {
        // "reload" shows the refresh and "close" finishes the host activity; other types are
        // ignored.
        if (newData.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else if (newData.getType().equals("close")) {
            getBaseActivity().finish();
        }
    }
}

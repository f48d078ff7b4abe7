/*
 * Shows a paged, pull-to-refresh list of stock items belonging to a user, with an empty-state
 * view, an add button and a swap-series button. The user id comes from the host activity's intent
 * under "key_id". The refresh and load-more actions store the page number in mPage and call
 * appointer.stock_list; respListData then applies each page, replacing the list on page 1 and
 * appending otherwise. The fragment is registered on EventBus from onCreate to onDestroy: a
 * "reload" event restarts the refresh and a "close" event finishes the host activity. A row click
 * opens either the item's store record or its detail page, and a choice in the swap dialog opens
 * the deliver-transfer screen.
 */
package com.telvivo.lady.hengboshi.ui.shop;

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
import com.telvivo.lady.beauty.model.bean.GoodSeriesListVo;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.event.EventMineShopFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.ui.dialog.Ui3GoodHuanSeriesDialog;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Ui3MineShopFragment extends LadyBaseFragment {

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private LinearLayout ll_empty;


    /**
     * Request helper built around this fragment; every list request and the swap dialog go through
     * this one instance.
     */
    private Ui3MineShopAppointer appointer = new Ui3MineShopAppointer(this);
    /**
     * Page length asked for on each request; respListData treats any page of a different size as
     * the last one.
     */
    private int mPageSize = 10;
    /**
     * Page number last handed over by the refresh or load-more widget; respListData reads it to
     * choose between replacing and appending the rows.
     */
    private int mPage;
    private View ll_btns;
    private View btn_add;
    /**
     * Last page body received, stored even when it is null.
     */
    private StockListVO listData;
    private View btn_huan;


    public static Ui3MineShopFragment newInstance() {
        return new Ui3MineShopFragment();
    }

    /**
     * Whose stock is shown; it is 0 when the intent has no "key_id", and loadData treats 0 like
     * the logged-in user's own id.
     */
    private int userId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent rather than from fragment arguments, so newInstance
        // needs no bundle.
        Intent intent = getBaseActivity().getIntent();
        userId = intent.getIntExtra("key_id", 0);
        // Paired with the unregister in onDestroy, so events reach the fragment for its whole
        // lifetime and not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui3_fragment_mine_shop_list, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        visibleLoading();
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more run the same request and differ only in the page number the widget
        // passes in.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.stock_list(userId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.stock_list(userId, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Lets swipeable rows react to horizontal drags inside the list.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_btns = Views.find(view, R.id.ll_btns);
        btn_add = Views.find(view, R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch3.beginMineShopDeliverActivity(getBaseActivity());
            }
        });
        btn_huan = Views.find(view, R.id.btn_huan);
        btn_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showGoodHuanDialog();
            }
        });
        ll_empty = (LinearLayout) Views.find(view, R.id.ll_empty);
        // Stays hidden until a first page arrives with map.hasChange == 1.
        btn_huan.setVisibility(View.GONE);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(Ui3MineShopFragment.this.getContext()).inflate(R.layout.ui3_item_mine_shop_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object object) {
                        StockListVO.ListBean listBean = (StockListVO.ListBean) object;
                        viewHolder.setNetImage(R.id.cart_item_image, listBean.list_pic);
                        viewHolder.setText(R.id.cart_item_name, listBean.good_name);
                        viewHolder.setText(R.id.tv_num, "当前库存：" + listBean.good_num);
                        // The price column depends on the account role; it is read on every bind,
                        // so a role change shows on the next rebind.
                        UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
                        // Role 0 shows good_price and roles 1 to 3 show proxy_price; for any other
                        // role this bind leaves the price text as it was.
                        if (userInfoHeng.roleType == 0) {
                            viewHolder.setText(R.id.cart_item_price, String.format("￥%.2f", listBean.good_price));
                        } else if (userInfoHeng.roleType == 1 || userInfoHeng.roleType == 2 || userInfoHeng.roleType == 3) {
                            viewHolder.setText(R.id.cart_item_price, String.format("￥%.2f", listBean.proxy_price));
                        }

                        viewHolder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodSend(listBean.good_id) ? View.VISIBLE : View.GONE);

                        // The tv_jifeng label appears only for items whose no_vip is 2.
                        viewHolder.getView(R.id.tv_jifeng).setVisibility(listBean.no_vip == 2 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                        StockListVO.ListBean listBean = (StockListVO.ListBean) getData(position);
                        // Only tv_store_record is registered as a child click target (see
                        // setItemChildViewClickListener below), so every other tap on the row
                        // opens the goods detail with the fixed arguments 1 and "".
                        if (view.getId() == R.id.tv_store_record) {
                            AppPageDispatch3.beginStoreRecordActivity(Ui3MineShopFragment.this.getContext(), listBean.good_id);
                        } else {
                            AppPageDispatch3.beginGoodDetailActivity(Ui3MineShopFragment.this.getContext(), listBean.good_id, 1, "");
                        }
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_store_record);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int count = getData().size();
                int bottom = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp);

                // Each row gets a 1-pixel bottom gap and no other offset.
                outRect.set(0, 0, 0, 1);
            }


        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();

        int loginUserId = AccountUtil.getInstance().getUserId();
        // A userId of 0, or one equal to the logged-in user's, counts as the user's own stock and
        // enables the options menu. Viewing someone else's stock sets the title and hides the
        // button bar instead.
        if (userId == 0 || loginUserId == userId) {
            setHasOptionsMenu(true);
        } else {
            getBaseActivity().setToolBarTitle("仓库");
            ll_btns.setVisibility(View.GONE);
        }
        UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
        if (userInfoHeng != null){
            if (userInfoHeng.roleType == 5.1f){
                btn_add.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Trace with mPageSize 10: a page-1 body with 10 items calls setData and then showNextMore(1);
     * a following page-2 body with 4 items calls addItems and then showNoMore. An empty list on
     * page 1 shows the empty view, while an empty later page leaves it unchanged.
     */
    public void respListData(StockListVO body) {
        listData = body;

        // Called before any branch, so a null body also ends the page load.
        mRefreshRecyclerView.endPage();
        if (body != null && body.list != null) {
            if (body.list.size() == 0) {
                if (mPage == 1) {
                    ll_empty.setVisibility(View.VISIBLE);
                }
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            if (mPage == 1) {

                // The swap button's state is taken only from first-page responses; later pages
                // never change it.
                if (body.map != null && body.map.hasChange == 1) {
                    btn_huan.setVisibility(View.VISIBLE);
                } else {
                    btn_huan.setVisibility(View.GONE);
                }

                mBaseAdapter.setData(body.list);
            } else {
                mBaseAdapter.addItems(body.list);
            }
            // Any size other than mPageSize ends paging, including an empty page.
            if (body.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        } else if (mPage == 1) {
            ll_empty.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Removes the adapter row at the given position.
     */
    public void respDelAddress(int position) {
        mBaseAdapter.removeData(position);
    }

    /**
     * Returns the chosen address to the caller under "KEY_BEAN" with RESULT_OK and then closes the
     * host activity.
     */
    public void choiceAddress(AddressVO dataBean) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", dataBean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * The dialog receives the same appointer; picking a series turns it into a series type string
     * and opens the deliver-transfer screen with it.
     */
    public void showGoodHuanDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new Ui3GoodHuanSeriesDialog(getBaseActivity(), appointer, new Ui3GoodHuanSeriesDialog.onBtnClickListener() {
                    @Override
                    public void onClick(GoodSeriesListVo.ListBean item) {
                        String seriesType = GoodSeriesListVo.parseSeriesType(item);
                        AppPageDispatch.beginMineShopDeliverTransferActivity(getBaseActivity(), seriesType);
                    }
                }))
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK restarts the refresh; other results are ignored.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                mRefreshRecyclerView.showSwipeRefresh();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The transfer action opens the transfer order list and still falls through to the base
        // handling.
        if (item.getItemId() == R.id.action_transfer) {
            AppPageDispatch.beginTransferOrderListActivity(getBaseActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread, so the handler can touch views directly; any other event type
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineShopFragment event) {
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        } else if (event.getType().equals("close")) {
            getBaseActivity().finish();
        }
    }

}

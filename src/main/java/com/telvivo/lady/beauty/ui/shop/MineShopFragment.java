/*
 * Shows a member's stock as a paged pull-to-refresh list. Pages are requested from
 * MineShopAppointer.stock_list, and the results come back through respListData. The member comes
 * from the hosting activity's "key_id" extra, where 0 or the signed-in user's id means the user's
 * own stock. Viewing another member retitles the page and hides the action buttons. The send
 * button opens a confirmation dialog and then the delivery page. The exchange button opens a
 * series dialog and then the transfer page, and it only appears when the first page reports
 * hasChange == 1. EventBus events can reload the list or close the host activity.
 */
package com.telvivo.lady.beauty.ui.shop;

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
import com.telvivo.base.lib.model.UserInfoBean;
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
import com.telvivo.lady.beauty.ui.dialog.GoodHuanSeriesDialog;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的仓库
 */
public class MineShopFragment extends LadyBaseFragment {
    /**
     * Created at field initialisation with this fragment as its view, so it exists before any
     * lifecycle callback runs.
     */
    private MineShopAppointer appointer = new MineShopAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;

    private LinearLayout ll_empty;
    private BaseAdapter mBaseAdapter;
    /**
     * Besides setting the request size, this is compared with each page's item count to decide
     * whether more pages may exist.
     */
    private int mPageSize = 10;
    /**
     * Holds the page last handed over by the refresh or load-more action. respListData reads it to
     * choose between replacing the list (page 1) and appending to it.
     */
    private int mPage;

    private View ll_btns;

    private View btn_add, btn_huan;

    private int userId;//需要查看的会员id

    public static MineShopFragment newInstance() {
        return new MineShopFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取intent数据

        Intent mIntent = getBaseActivity().getIntent();
        // Defaults to 0 when the extra is missing, and loadData treats 0 as the user's own stock.
        userId = mIntent.getIntExtra("key_id", 0);
        // Registered here and unregistered in onDestroy. That pairing keeps event delivery limited
        // to the fragment's life between the two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_mine_shop_list, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        visibleLoading();

        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more both store the page number supplied by RefreshRecyclerView and
        // request that page for the same member, so mPage always matches the latest request.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int i) {
                //刷新数据
                mPage = i;
                appointer.stock_list(userId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int i) {
                //加载更多
                mPage = i;
                appointer.stock_list(userId, mPage, mPageSize);
            }
        });
        // The adapter must exist before it is attached and before its item decoration is read on
        // the following lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_btns = Views.find(contentView, R.id.ll_btns);
        btn_add = Views.find(contentView, R.id.btn_add);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
                // An account whose roleType equals 5.2f is refused with a toast before the dialog
                // is built.
                if (userInfo != null && userInfo.roleType == 5.2f) {
                    showToast("当前身份不能发货！");
                    return;
                }

                // The delivery page opens only when the user confirms this notice; cancelling does
                // nothing.
                new XPopup.Builder(getContext()).asConfirm("友情提醒", "1、请您收到产品之后第一时间进行检查是否有损坏，外包装完好后进行核对产品数量，正常签收\n" +
                                "2、若因物流原因出现产品损坏或数量有差异，请及时与我们联系：13800000000\n" +
                                "若未当场检查一旦正常签收后，快递将不予承担责任，公司无法进行追责及处理。\n" +
                                "\u00a0\n" +
                                "感谢您的配合！",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                AppPageDispatch.beginMineShopDeliverActivity(getBaseActivity());
                            }
                        }).show();
            }
        });
        btn_huan = Views.find(contentView, R.id.btn_huan);
        btn_huan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里弹出选择系列弹窗
                showGoodHuanDialog();
            }
        });
        ll_empty = (LinearLayout) Views.find(contentView, R.id.ll_empty);
        // Starts hidden; respListData shows it when the first page's map reports hasChange == 1.
        btn_huan.setVisibility(View.GONE);
    }


    public void initAdapter() {
        // Each bound item is cast to StockListVO.ListBean. The price uses two decimals, so a
        // proxy_price of 12.5 shows as "￥12.50". The kill-activity logo follows
        // ActKillGoodUtil.hasKillActGoodSend, and tv_jifeng is shown only when no_vip equals 2.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(MineShopFragment.this.getContext()).inflate(R.layout.item_mine_shop_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                StockListVO.ListBean data = (StockListVO.ListBean) item;
                                holder.setNetImage(R.id.cart_item_image, data.list_pic);
                                holder.setText(R.id.cart_item_name, data.good_name);
                                holder.setText(R.id.tv_num, "当前库存：" + data.good_num);
                                holder.setText(R.id.cart_item_price, String.format("￥%.2f", data.proxy_price));
                                holder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodSend(data.good_id) ? View.VISIBLE : View.GONE);
                                holder.getView(R.id.tv_jifeng).setVisibility(data.no_vip == 2 ? View.VISIBLE : View.GONE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                StockListVO.ListBean data = (StockListVO.ListBean) getData(position);
                                // A tap on tv_store_record opens the stock record page. Any other
                                // tap on the item opens the goods detail page.
                                if (view.getId() == R.id.tv_store_record) {
                                    //库存记录
                                    AppPageDispatch.beginStoreRecordActivity(MineShopFragment.this.getContext(), data.good_id);
                                } else {
                                    //商品详情
                                    AppPageDispatch.beginGoodDetailActivity(MineShopFragment.this.getContext(), data.good_id);
                                }
                            }
                        });
                // Registers tv_store_record as a child click target, so onItemClick receives that
                // view and can tell it apart from a tap on the row.
                holder.setItemChildViewClickListener(R.id.tv_store_record);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildAdapterPosition(view);
                getData().size();
                getResources().getDimensionPixelSize(R.dimen.height_8dp);
                // Each row gets a one-pixel bottom gap, which serves as a divider, and no offset
                // on the other sides.
                outRect.set(0, 0, 0, 1);
            }
        };
    }

    @Override
    public void loadData() {
        // No stock_list call is made directly here; loadData only puts the list into its refresh
        // state.
        mRefreshRecyclerView.showSwipeRefresh();

        int me = AccountUtil.getInstance().getUserId();
        // The options menu with transfer records is enabled only for the user's own stock. For
        // another member, the title becomes "仓库" and the send and exchange bar is hidden.
        if (userId == 0 || me == userId) {
            setHasOptionsMenu(true);
        } else {
            getBaseActivity().setToolBarTitle("仓库");
            ll_btns.setVisibility(View.GONE);
        }

        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        // An account whose roleType equals 5.1f loses the send button, while the rest of the bar
        // stays.
        if (userInfo != null && userInfo.roleType == 5.1f) {
            btn_add.setVisibility(View.GONE);
        }
    }

    public void respListData(StockListVO data) {
        mRefreshRecyclerView.endPage();//必须调用

        // With no data, the empty view appears only on the first page, so a failed later page
        // keeps the rows already shown.
        if (data == null || data.list == null) {
            if (mPage == 1) {
                ll_empty.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (data.list.size() == 0) {
            if (mPage == 1) {
                ll_empty.setVisibility(View.VISIBLE);
            }
        } else {
            ll_empty.setVisibility(View.GONE);
        }

        // Only page 1 decides whether the exchange button is visible and replaces the adapter
        // contents; later pages are appended.
        if (mPage == 1) {
            StockListVO.MapBean map = data.map;
            if (map != null && map.hasChange == 1) {
                btn_huan.setVisibility(View.VISIBLE);
            } else {
                btn_huan.setVisibility(View.GONE);
            }
            mBaseAdapter.setData(data.list);
        } else {
            mBaseAdapter.addItems(data.list);
        }

        // A full page of 10 offers the next page, while a shorter page such as 7 items ends
        // paging. A final page of exactly 10 therefore leads to one more request, which returns no
        // items.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void respDelAddress(int position) {
        mBaseAdapter.removeData(position);
    }

    public void choiceAddress(AddressVO data) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", data);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    public void showGoodHuanDialog() {
        // The dialog is given the appointer. The chosen series is turned into a series_type string
        // by GoodSeriesListVo.parseSeriesType and passed to the transfer page.
        new XPopup.Builder(getContext()).hasShadowBg(true).asCustom(new GoodHuanSeriesDialog(getBaseActivity(), appointer, new GoodHuanSeriesDialog.onBtnClickListener() {
            @Override
            public void onClick(GoodSeriesListVo.ListBean item) {
                final String series_type = GoodSeriesListVo.parseSeriesType(item);
                AppPageDispatch.beginMineShopDeliverTransferActivity(getBaseActivity(), series_type);
            }
        })).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 returning RESULT_OK puts the list back into its refresh state;
        // other results are ignored.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                mRefreshRecyclerView.showSwipeRefresh();
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // This menu is created only after loadData has called setHasOptionsMenu(true), that is,
        // when viewing the user's own stock.
        inflater.inflate(R.menu.menu_record_transfer, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The transfer-records item opens the transfer order list, and the superclass result is
        // still returned for every item.
        if (item.getItemId() == R.id.action_transfer) {
            AppPageDispatch.beginTransferOrderListActivity(getBaseActivity());
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread. "reload" refreshes the list, "close" finishes the host
     * activity, and any other type is ignored. A null type would throw at the equals call.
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

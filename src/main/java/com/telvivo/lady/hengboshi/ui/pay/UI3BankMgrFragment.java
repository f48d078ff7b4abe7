package com.telvivo.lady.hengboshi.ui.pay;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventBankMgrFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the user's bank cards in a paged pull-to-refresh list that keeps an add-card entry as its
 * last row, and lets the user pick or delete a card. The refresh and load-more actions store the
 * requested page in mPage and ask UI3BankMgrAppointer for it. respBankCard then reads mPage to
 * either replace the list on page 1 or insert a later page before the add row. Deleting goes
 * through a confirm dialog, del_bank and respDelbank. Picking a card sends it over the event bus
 * and finishes the activity, and a reload event shows the refresh state again.
 */
public class UI3BankMgrFragment extends LadyBaseFragment {
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;

    private int mPage;
    /**
     * This value is also the end-of-paging threshold: a page with exactly this many items means
     * more may follow.
     */
    private int mPageSize = 10;//每次加载数量

    /**
     * The appointer is created with this fragment as its view, so its callbacks call back into
     * this instance.
     */
    private UI3BankMgrAppointer appointer = new UI3BankMgrAppointer(this);


    public static UI3BankMgrFragment newInstance() {
        return new UI3BankMgrFragment();
    }


    /**
     * Registration here pairs with the unregistration in onDestroy, so EventBankMgrFragment events
     * are received for the fragment's whole lifetime, including while its view is destroyed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册eventBus
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销eventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The common refresh-recycler-view layout is inflated here and handed to the base
        // onCreateView as its container argument. initView later looks up rrv_refresh_recycleview
        // inside the root view.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false), savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageNo) {
                // The page number comes from the widget and must be stored before the request,
                // because respBankCard reads mPage to choose between replacing and inserting.
                UI3BankMgrFragment.this.mPage = pageNo;
                appointer.user_getBankCard(UI3BankMgrFragment.this.mPage, mPageSize);

            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageNo) {
                // Load-more follows the same path, so a later page reaches respBankCard with mPage
                // above 1.
                UI3BankMgrFragment.this.mPage = pageNo;
                appointer.user_getBankCard(UI3BankMgrFragment.this.mPage, mPageSize);

            }
        });
        // The adapter must exist before it is set on the RecyclerView and before its item
        // decoration is added.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());//给列表加入分割线
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));//处理滑动删除
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getActivity()) {


            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = null;
                // getItemViewType returns the card id, so positive ids get the card layout, while
                // the -1 of the trailing add item gets the add-card layout.
                if (viewType > 0) {
                    holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.ui2_item_bank_mgr_list, parent, false), new BaseViewHolder.Callbacks2() {

                        @Override
                        public void bind(BaseViewHolder holder, Object data) {
                            if (!(data instanceof BankVo)) {
                                return;
                            }
                            BankVo bankVo = (BankVo) data;
                            // Only the last four characters are shown once the code has at least
                            // five. For example, "123456" (length 6) becomes substring(2, 6) =
                            // "3456", while a four-character code is shown whole.
                            int length = bankVo.bankCode.length();
                            String substring = bankVo.bankCode;

                            if (length >= 5) {
                                substring = substring.substring(length - 4, length);
                            }

                            holder.setText(R.id.tv_title, bankVo.bankName + "  **** **** **** " + substring);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {
                            // The row's data is fetched by position at click time, so the delete
                            // dialog and the chosen card refer to the row currently shown there.
                            final BankVo data = (BankVo) getData(position);
                            if (v.getId() == R.id.tv_delete) {
                                showDeleteDialog(position, data.id);
                            } else if (v.getId() == R.id.rl_card) {
                                // The card fields are copied into a BankBean, with the id
                                // converted to a string, and sent together with the original
                                // BankVo.
                                BankBean bankBean = new BankBean();
                                bankBean.bank_name = data.bankName;
                                bankBean.bankId = data.id + "";
                                bankBean.bank_card_number = data.bankCode;

                                //发送事件
                                DispatchEventBusUtils.sendChoiceBank(bankBean, data);
                                // The hosting activity closes right after the event is sent, so
                                // the choice is delivered only through the event.
                                getBaseActivity().finish();
                            }
                        }
                    });
                    // Only taps on the delete button and on the card body reach onItemClick. The
                    // add row listens only on tv_title.
                    holder.setItemChildViewClickListener(R.id.tv_delete, R.id.rl_card);

                } else {
                    holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.ui2_item_bank_mgr_list_add, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void onItemClick(BaseViewHolder holder, View v, int position) {
                            // Opens the add-card screen without changing this list.
                            AppPageDispatch2.beginUI2BankAddActivity(getContext());
                        }

                        @Override
                        public void bind(BaseViewHolder holder, Object data) {

                        }
                    });
                    holder.setItemChildViewClickListener(R.id.tv_title);
                }
                return holder;
            }


            @Override
            public int getItemViewType(int position) {
                // Data that is not a BankVo, such as null, maps to -1 and so to the add layout.
                // BankVo rows use their own id as view type.
                Object data = getData(position);
                if (!(data instanceof BankVo)) {
                    return -1;
                }

                return ((BankVo) data).id;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap of the height_1dp dimension under every row, which is the
                // space the item decoration uses as a divider.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Starts the list widget's refresh state; a reload event from the event bus does the same.
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void respBankCard(BankListVO result) {
        // endPage is called before any checks, so the widget's loading state ends even for a null
        // or empty result.
        mRefreshRecyclerView.endPage();
        // A missing result or list is treated as empty, so the code below can read result.list.
        if (result == null){
            result = new BankListVO();
        }
        if (result.list==null){
            result.list=new ArrayList<>();
        }
        // Page 1 replaces all rows and appends a BankVo with id -1 as the add-card row.
        if (mPage == 1) {
            List resultList = new ArrayList();
            resultList.addAll(result.list);

            // 列表末尾的添加银行卡项
            BankVo vo_add = new BankVo();
            vo_add.id = -1;
            resultList.add(vo_add);

            mBaseAdapter.setData(resultList);
        } else {
            // Later pages are inserted at size - 1, just before the add row. For example, 10 cards
            // plus the add row give a size of 11, so page 2 goes in at index 10 and the add row
            // moves to the end.
            mBaseAdapter.addData(mBaseAdapter.getData().size() - 1, result.list);
        }

        // A short page ends paging. With mPageSize 10, a page of 7 (or of 0) calls showNoMore,
        // while a full page of 10 calls showNextMore with the current page.
        if (result.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }

    public void showDeleteDialog(final int posi, final int bankId) {
        // Deletion runs only from the confirm button; dismissing the dialog sends no request.
        new XPopup.Builder(getContext()).asConfirm("", "确认删除银行卡!", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                UI3BankMgrFragment.this.appointer.del_bank(posi, bankId);
            }
        }).show();
    }

    /**
     * 收到重新加载事件时刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankMgrFragment event) {
        // Only events of type "reload" are handled, and other types are ignored.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    public void respDelbank(int posi) {
        // posi is the adapter position captured when delete was tapped. It is used as given, after
        // the server has accepted the delete.
        mBaseAdapter.removeData(posi);


    }
}

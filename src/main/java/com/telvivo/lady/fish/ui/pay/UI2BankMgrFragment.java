/*
 * Shows the user's bank cards in a paged, pull-to-refresh list that ends with an add-card entry,
 * and lets the user delete a card or tap it to choose it. Refresh and load-more actions record the
 * page in mPage and ask UI2BankMgrAppointer for it. respBankCard then reads mPage to decide
 * whether to replace the list or append to it. Deletion runs through a confirmation dialog, the
 * appointer and respDelbank, and a "reload" event on the EventBus restarts the refresh.
 */
package com.telvivo.lady.fish.ui.pay;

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

public class UI2BankMgrFragment extends LadyBaseFragment {
    private UI2BankMgrAppointer appointer = new UI2BankMgrAppointer(this);

    public static UI2BankMgrFragment newInstance() {
        return new UI2BankMgrFragment();
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Sent as the page size and compared with each reply's size to detect the last page.
     */
    private int mPageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to the fragment's lifetime rather than its view's, paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }


    /**
     * Page of the most recent request; it is set before each request so respBankCard can tell a
     * first page from a later one.
     */
    private int mPage;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more send the same request and differ only in the page number
        // RefreshRecyclerView supplies.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getBankCard(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.user_getBankCard(mPage, mPageSize);
            }
        });


        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);

        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        SwipeItemLayout.OnSwipeItemTouchListener onSwipeItemTouchListener =
                new SwipeItemLayout.OnSwipeItemTouchListener(getContext());
        // Lets SwipeItemLayout rows react to swipe gestures.
        mRecyclerView.addOnItemTouchListener(onSwipeItemTouchListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    public void initAdapter() {
        // Each card's id doubles as its view type, so getViewHolder picks the card layout for
        // positive ids and the add layout otherwise.
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Real cards have positive ids; the trailing "add card" entry uses -1
                if (viewType > 0) {
                    BaseViewHolder baseViewHolder = new BaseViewHolder(
                            LayoutInflater.from(getActivity()).inflate(R.layout.ui2_item_bank_mgr_list, parent, false),
                            new BaseViewHolder.Callbacks2<Object>() {
                                @Override
                                public void bind(BaseViewHolder holder, Object model) {
                                    if (!(model instanceof BankVo)) {
                                        return;
                                    }
                                    BankVo bankVo = (BankVo) model;
                                    // A code of five or more characters shows only its last four,
                                    // so a 16-digit code ending in 7890 reads "**** **** ****
                                    // 7890"; shorter codes are shown in full.
                                    int len = bankVo.bankCode.length();
                                    holder.setText(R.id.tv_title, bankVo.bankName + "  **** **** **** " + (len >= 5 ? bankVo.bankCode.substring(len - 4, len) : bankVo.bankCode));

                                }

                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {
                                    // Clicks come only from the two child views registered below,
                                    // both inside card rows.
                                    BankVo bankVo = (BankVo) getData(position);

                                    if (view.getId() == R.id.tv_delete) {

                                        showDeleteDialog(position, bankVo.id);

                                    } else if (view.getId() == R.id.rl_card) {
                                        // Choosing a card copies its name, id and number into a
                                        // BankBean, sends both objects through
                                        // DispatchEventBusUtils and closes the host activity, so
                                        // the list works as a picker.
                                        BankBean bankBean = new BankBean();
                                        bankBean.bank_name = bankVo.bankName;
                                        bankBean.bankId = bankVo.id + "";
                                        bankBean.bank_card_number = bankVo.bankCode;
                                        DispatchEventBusUtils.sendChoiceBank(bankBean, bankVo);
                                        getBaseActivity().finish();
                                    }
                                }
                            });
                    baseViewHolder.setItemChildViewClickListener(R.id.tv_delete, R.id.rl_card);
                    return baseViewHolder;
                } else {
                    BaseViewHolder baseViewHolder = new BaseViewHolder(
                            LayoutInflater.from(getActivity()).inflate(R.layout.ui2_item_bank_mgr_list_add, parent, false),
                            new BaseViewHolder.Callbacks2<Object>() {
                                @Override
                                public void onItemClick(BaseViewHolder holder, View view, int position) {
                                    // Opens the add-card screen; the list itself does not change
                                    // here.
                                    AppPageDispatch2.beginUI2BankAddActivity(UI2BankMgrFragment.this.getContext());
                                }

                                @Override
                                public void bind(BaseViewHolder holder, Object model) {

                                }
                            });
                    baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                    return baseViewHolder;
                }
            }

            @Override
            public int getItemViewType(int position) {
                Object model = getData(position);
                if (!(model instanceof BankVo)) {
                    // Any non-BankVo model maps to -1, the add-card type.
                    return -1;
                }
                return ((BankVo) model).id;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a 1dp bottom gap that acts as a divider.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        // This is the same entry point that reload events use.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respBankCard(BankListVO bankListVO) {
        mRefreshRecyclerView.endPage();
        if (bankListVO == null) {
            bankListVO = new BankListVO();
        }
        if (bankListVO.list == null) {
            bankListVO.list = new ArrayList<>();
        }
        // The first page replaces the whole list and appends a placeholder BankVo with id -1,
        // which becomes the add-card row.
        if (mPage == 1) {
            List<Object> list = new ArrayList<>();
            list.addAll(bankListVO.list);
            BankVo bankVo = new BankVo();
            bankVo.id = -1;
            list.add(bankVo);
            mBaseAdapter.setData(list);
        } else {
            // Later pages go in just before that placeholder. With [A, B, add] the size is 3, so
            // new cards are inserted at index 2, giving [A, B, C, D, add].
            mBaseAdapter.addData(mBaseAdapter.getData().size() - 1, bankListVO.list);
        }
        // Any reply whose size differs from mPageSize ends paging. For example, 7 cards out of 10
        // shows no more, while exactly 10 offers the next page.
        if (bankListVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void showDeleteDialog(int position, int id) {
        // Only confirming the delete prompt sends the request; dismissing it does nothing.
        new XPopup.Builder(getContext()).asConfirm("", "确认删除银行卡!", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                appointer.del_bank(position, id);
            }
        }).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankMgrFragment event) {
        // Only the "reload" type triggers a refresh; other types are ignored.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }

    }

    public void respDelbank(int position) {
        // position is the one captured when the delete dialog opened.
        mBaseAdapter.removeData(position);
    }
}

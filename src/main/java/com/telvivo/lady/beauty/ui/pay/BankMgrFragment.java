/*
 * Shows the user's bank cards as a paged, refreshable list that ends in an "add card" row, and
 * lets a card be picked, deleted or added. Refresh and load-more both record the page in mPage and
 * ask BankMgrAppointer for that page. The reply comes back through respBankCard, which reads mPage
 * to decide whether to replace or append rows. Tapping a card sends it out through
 * DispatchEventBusUtils and closes the screen. Deleting goes through a confirm dialog, the
 * appointer and then respDelbank. A "reload" event on the EventBus refreshes the list again.
 */
package com.telvivo.lady.beauty.ui.pay;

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
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.BankBean;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventBankMgrFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 银行卡列表界面
 */
public class BankMgrFragment extends LadyBaseFragment {

    /**
     * Created together with the fragment, so it exists before any view callback can start a
     * request.
     */
    private BankMgrAppointer appointer = new BankMgrAppointer(this);

    private RefreshRecyclerView  mRefreshRecyclerView;
    private RecyclerView         mRecyclerView;
    private BaseAdapter          mBaseAdapter;
    /**
     * Page number of the latest request, set by the refresh and load-more actions. respBankCard
     * reads it, so each reply is handled as the page last asked for.
     */
    private int                  mPage;
    /**
     * Cards per page. A reply with exactly this many rows is taken to mean more pages may follow.
     */
    private int                  mPageSize = 10;

    public BankMgrFragment() {
        // Required empty public constructor
    }


    public static  BankMgrFragment newInstance() {
        return new BankMgrFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the fragment gets reload events for
        // its whole life, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base onCreateView receives this inflated layout, not the parent container.
        container = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView =  (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Items cannot take focus themselves, so focus stays on the list.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//mRecyclerView处理焦点
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more do the same thing; only the page number passed in by the widget
        // differs.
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
        // The decoration comes from the adapter's getItemOffsets override, which puts a 1dp gap
        // under each row.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // Lets the swipe rows, which reveal the delete button, respond to touches.
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;

                // View types come from getItemViewType. A positive card id picks the card layout,
                // and the placeholder's -1 picks the add row.
                if(viewType > 0) {
                    holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_bank_mgr_list, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                            if(!(item  instanceof  BankVo)) {
                                return;
                            }
                            BankVo vo = (BankVo)item;
                            int len = vo.bankCode.length();
                            // Masks all but the last four digits. For the code "6222021234567890"
                            // (length 16) it shows substring(12, 16), which is "7890". Codes
                            // shorter than five characters are shown whole.
                            holder.setText(R.id.tv_title, vo.bankName + "  **** **** **** "+ (len >= 5 ? vo.bankCode.substring(len - 4, len) : vo.bankCode)  );
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Position is the adapter position, which respDelbank later uses to
                            // remove the same row.
                            BankVo  bankVo = (BankVo)getData(position);

                            if (view.getId() == R.id.tv_delete) {
                                 showDeleteDialog(position, bankVo.id);
                            } else if (view.getId() == R.id.rl_card) {
                                //点击银行卡，把选中的卡发回并关闭界面
                                BankBean bankBean = new BankBean();
                                bankBean.bank_name = bankVo.bankName;
                                // BankBean holds the id as a string, so the int is converted here.
                                bankBean.bankId  =  bankVo.id+"";
                                bankBean.bank_card_number = bankVo.bankCode;
                                DispatchEventBusUtils.sendChoiceBank(bankBean,  bankVo);
                                // Closes the host activity right after the chosen card is sent
                                // out.
                                getBaseActivity().finish();
                            }
                        }
                    });
                    // Only these two child views report clicks, and onItemClick tells them apart
                    // by id.
                    holder.setItemChildViewClickListener(R.id.tv_delete, R.id.rl_card);

                } else {
                    holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_bank_mgr_list_add, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object item) {
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Opens the add-card screen. This fragment refreshes its list when a
                            // "reload" event arrives.
                            AppPageDispatch.beginBankAddActivity(getContext());
                        }
                    });
                    holder.setItemChildViewClickListener(R.id.tv_title);

                }

                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                Object o = getData(position);
                if(o instanceof BankVo) {
                    // Each card's id is its own view type, so every card gets a separate holder
                    // pool. The placeholder's id -1 maps to the add row.
                    return  ((BankVo)o).id;
                } else {
                    return  -1;
                }
            }

            @Override
            protected void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 1dp gap below every row, whether card or add row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        // Starts loading by showing the refresh spinner, the same call the reload event makes.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respBankCard(BankListVO data) {
        // Ends the widget's loading state first, whatever the reply holds.
        mRefreshRecyclerView.endPage();
        // A response with a null result or a null list is treated as an empty page.
        if(data == null) {
            data = new BankListVO();
        }
        if(data.list == null) {
            data.list = new ArrayList<>();
        }
        // Page 1 replaces the whole list and appends a placeholder with id -1 as the last row,
        // which getItemViewType turns into the add row.
        if(mPage == 1) {
            List<BankVo> list = new ArrayList<>();
            list.addAll(data.list);
            BankVo  bankVo = new BankVo();
            bankVo.id = -1;
            list.add(bankVo);
            mBaseAdapter.setData(list);
        } else  {
            // Later pages go in before the placeholder so it stays last. With 10 cards plus the
            // placeholder (size 11), the new cards are inserted at index 10.
            mBaseAdapter.addData(mBaseAdapter.getData().size() - 1, data.list);
        }
        // A short page ends paging. With mPageSize 10, a reply of 7 cards shows "no more", while a
        // reply of 10 lets the next page load.
        if(data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }


    /**
     * Both values are final so the listener can use them when the user confirms. Nothing is sent
     * if the dialog is dismissed.
     */
    public  void  showDeleteDialog(final int  posi, final int bankId) {
        new XPopup.Builder(getContext()).asConfirm("", "确认删除银行卡!", new OnConfirmListener() {
            @Override
            public void onConfirm() {
                  appointer.del_bank(posi, bankId);
            }
        }).show();
    }

    /***
     * event bus发来的消息，类型为 reload 时刷新列表
     * @param event  event.getType()
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventBankMgrFragment event) {
        // Events of any other type are ignored.
        if (event.getType().equals("reload")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    public void respDelbank(int posi) {
        // Removes the row at the position captured when delete was tapped.
        mBaseAdapter.removeData(posi);
    }
}

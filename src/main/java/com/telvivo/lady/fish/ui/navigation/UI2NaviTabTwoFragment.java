/*
 * Lists shops a page at a time in a pull-to-refresh RecyclerView, filtered by a keyword typed into
 * the search field. Every request starts from the RefreshRecyclerView's refresh or load-more
 * action, which records the page index in mPage and calls the appointer with the current keyWord.
 * Searching, clearing the field and loadData only adjust keyWord or the empty view and then call
 * showSwipeRefresh. The appointer answers through respListData, which replaces or extends the
 * adapter data depending on mPage and decides whether more pages can follow. Tapping a row opens
 * that shop's page.
 */
package com.telvivo.lady.fish.ui.navigation;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.resp.ShopUserListResp;
import com.telvivo.lady.fish.model.resp.ShopUserVo;

import java.util.ArrayList;

public class UI2NaviTabTwoFragment extends LadyBaseFragment {

    private UI2NaviTabTwoAppointer appointer = new UI2NaviTabTwoAppointer(this);//全局控制器
    private EditText et_search;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Fixed page size. respListData compares each reply's length against it to decide whether
     * another page may exist.
     */
    private int mPageSize = 10;
    /**
     * Index of the page last requested. The refresh and load-more actions set it just before each
     * request, and respListData reads it to handle the reply; 1 marks the first page.
     */
    private int mPage;

    private View ll_empty;

    /**
     * Starts as null and is passed as is to the request until a search or a cleared field sets it.
     */
    private String keyWord;

    public static UI2NaviTabTwoFragment newInstance() {
        return new UI2NaviTabTwoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_navi_tab_two, container, false);

        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        et_search = (EditText) contentView.findViewById(R.id.et_search);
        ll_empty = contentView.findViewById(R.id.ll_empty);

        et_search.requestFocus();
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // Accepts the IME send, search and unspecified actions. A hardware Enter key
                // reports IME_ACTION_UNSPECIFIED together with a KeyEvent, which the check below
                // narrows to its key-down.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // A key press arrives as a down event and an up event. Consuming the up
                    // without searching makes one press start exactly one search.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    beginSearch();
                    return true;
                }
                return false;
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the field drops the keyword and reloads the unfiltered list at once.
                // Typing other text changes nothing until beginSearch runs.
                if (TextUtils.isEmpty(et_search.getText().toString())) {
                    keyWord = "";
                    mRefreshRecyclerView.showSwipeRefresh();
                    getBaseActivity().hideSoftKeybord();
                }

            }
        });

        Views.find(contentView, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginSearch();
            }
        });

        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Blocking descendant focus keeps list rows from taking focus away from the search field
        // focused above.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        int padding = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_16dp);
        mRecyclerView.setPadding(padding, 0, padding, 0);

        // Both actions send the same request. The RefreshRecyclerView supplies the page index, and
        // the reply lands in respListData.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageIndex) {
                mPage = pageIndex;
                appointer.shop_user_list(keyWord, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int pageIndex) {
                mPage = pageIndex;
                appointer.shop_user_list(keyWord, mPage, mPageSize);
            }
        });

        // The adapter must exist before the item decoration is taken from it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    @Override
    public void loadData() {
        // Hides the empty view and starts a refresh, whose action requests a page with the current
        // keyWord.
        setEmptyView(false);
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void beginSearch() {
        String key = et_search.getText().toString();
        // An empty field only shows a toast; keyWord keeps its previous value and no request is
        // made.
        if (TextUtils.isEmpty(key)) {
            showToast("请输入关键词搜索");
            return;
        }

        getBaseActivity().hideSoftKeybord();

        this.keyWord = key;
        // The new keyword takes effect through the refresh action, which reads keyWord when it
        // builds the request.
        mRefreshRecyclerView.showSwipeRefresh();

    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.ui2_item_address_shop, parent, false);
                BaseViewHolder holder = new BaseViewHolder(itemView, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        // Items are cast to ShopUserVo; setData and addItems only ever receive
                        // lists of ShopUserVo here.
                        ShopUserVo info = (ShopUserVo) o;
                        holder.setText(R.id.tv_title, info.show_name);
                        holder.setText(R.id.tv_name, info.username);
                        holder.setText(R.id.tv_phone, info.telephone);
                        // The address joins four parts with no separator. For example, province
                        // "A", city "B", district "C" and detail "12 D St" give "ABC12 D St". A
                        // null part appears as the text "null".
                        holder.setText(R.id.tv_addr, info.province + info.city + info.district + info.address_detail);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        ShopUserVo info = (ShopUserVo) getData(position);
                        // Opens the shop screen with the row's id, reading the item by adapter
                        // position rather than from the bound object.
                        AppPageDispatch2.beginUI2GoodShopActivity(getBaseActivity(), info.id);
                    }

                });
                // Registers ll_main and tv_confirm as the holder's clickable child views.
                holder.setItemChildViewClickListener(R.id.ll_main, R.id.tv_confirm);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Every row gets the same gap below it, taken from the 10dp dimension, and none on
                // the other sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_10dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so RecyclerView builds
                // a separate holder per position instead of reusing one from another row.
                return position;
            }

        };
    }

    public void respListData(ShopUserListResp infoList) {
        // The page's loading state ends first, whatever the reply.
        mRefreshRecyclerView.endPage();
        // A null reply from an HTTP or network failure becomes an empty list, so on page 1 it
        // shows the empty view and on any page it ends paging.
        if (infoList == null) {
            infoList = new ShopUserListResp();
            infoList.list = new ArrayList<ShopUserVo>();
        }
        // Page 1 replaces the adapter data and decides whether the empty view shows; later pages
        // append.
        if (mPage == 1) {
            if (infoList.list == null || infoList.list.size() == 0) {
                setEmptyView(true);
            } else {
                setEmptyView(false);
            }
            mBaseAdapter.setData(infoList.list);
        } else {
            mBaseAdapter.addItems(infoList.list);
        }
        // Only a full page can have a successor. With mPageSize 10, a reply of 10 items calls
        // showNextMore(mPage) and a reply of 7 calls showNoMore. When the total is a multiple of
        // 10, the next request returns 0 items and paging ends there.
        if (infoList.list == null || infoList.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }

    public void setEmptyView(boolean visible) {
        if (visible) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }
}

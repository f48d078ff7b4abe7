/*
 * Runs the goods search screen: a keyword box, a panel of tappable keyword chips and a two-column
 * paged result grid backed by a RefreshRecyclerView. loadData fetches hot words that fill the chip
 * panel. Typing a term or tapping a chip goes through beginSearch, which stores the term in
 * mSearch and shows the refresh indicator. The refresh and load-more actions read mSearch and
 * mPage to call NaviSearchAppointer.group_good_list, whose replies come back to respListData.
 * Role, province and su type come from the host activity's intent, are sent with every search, and
 * a non-empty role type switches the buy button from the appointer's cart flow to the local
 * upgrade cart.
 */
package com.telvivo.lady.beauty.ui.navigation;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.SearchWordVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.beauty.utils.UpShopCartDB;

import java.util.ArrayList;
import java.util.List;

public class NaviSearchFragment extends LadyBaseFragment {
    private EditText set_titlebar_name;

    private LinearLayout ll_empty;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Created with this fragment as its view, so its callbacks call straight back into the public
     * methods below.
     */
    private NaviSearchAppointer appointer = new NaviSearchAppointer(this);
    /**
     * Page last requested by a refresh or load-more action. respListData uses the value 1 to
     * decide between replacing and appending.
     */
    private int mPage;

    /**
     * Also serves as the paging threshold: a reply whose size differs from this ends paging.
     */
    private int mPageSize = 10;
    private LinearLayout ll_history;
    private RecyclerView rv_history;
    /**
     * Set once in onCreate. An empty role type means a normal search; any other value routes buy
     * clicks to the upgrade cart.
     */
    private String mUpdateRoleType;
    private String mUpdateProvinceType;
    private int mSuType;
    /**
     * Text captured on each editor action. Requests use mSearch instead, which only beginSearch
     * sets.
     */
    private String searchText;

    private InputFilter[] mEmojiFilters = {new EmojiInputFilter()};
    private BaseAdapter mBaseHistoryAdapter;
    /**
     * Keywords shown as chips. setHistoryData keeps at most five, but respHotWords replaces the
     * list with the full server list.
     */
    private List<String> mHistoryData;


    public static NaviSearchFragment newInstance() {
        return new NaviSearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the host activity's intent, so the fragment must be attached to an activity that
        // carries these extras. A missing su extra defaults to 0, which the appointer sends as
        // empty.
        mUpdateRoleType = getActivity().getIntent().getStringExtra("key_type");
        mUpdateProvinceType = getActivity().getIntent().getStringExtra("key_type_province");
        mSuType = getActivity().getIntent().getIntExtra("key_type_su", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated search layout is handed to the base onCreateView as its parent view group.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_navi_search, container, false),
                savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mHistoryData != null && mHistoryData.size()>0){
        }
        super.onDestroy();
    }

    @Override
    protected void initView(final View mParentView) {
        mRefreshRecyclerView = (RefreshRecyclerView) mParentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int padding = getResources().getDimensionPixelSize(R.dimen.view_margin_12dp);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mRecyclerView.setBackgroundResource(R.color.app_color_background);
        // Both actions store the page before requesting it, because respListData reads mPage to
        // decide whether to replace or append.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(mUpdateRoleType, mUpdateProvinceType, mSuType, mPage, mPageSize, mSearch);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_good_list(mUpdateRoleType, mUpdateProvinceType, mSuType, mPage, mPageSize, mSearch);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // Two columns; the spacing decoration reuses the same padding as the RecyclerView itself.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, padding, false));

        ll_empty = Views.find(mParentView, R.id.ll_empty);
        // Hidden until a search returns nothing.
        ll_empty.setVisibility(View.GONE);
        ll_history = Views.find(mParentView, R.id.ll_history);
        rv_history = Views.find(mParentView, R.id.rv_history);
        //绘制搜索历史标签
        initHistoryView();
        Views.find(mParentView, R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        set_titlebar_name = Views.find(mParentView, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);

        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // IME_ACTION_UNSPECIFIED also covers a hardware Enter, which arrives with action
                // id 0 together with a key event.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    searchText = set_titlebar_name.getText().toString();
                    // Returning false for empty text lets the editor handle the action as usual.
                    if (TextUtils.isEmpty(searchText)) {
                        return false;
                    }
                    // A hardware key reports both down and up. Only the down event searches and
                    // the up is consumed, so one press runs one search.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    hideSoftKeyboard();
                    beginSearch(searchText);
                    return true;
                }
                return false;
            }
        });
    }

    public void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    private String mSearch;

    /**
     * mSearch must be set before showSwipeRefresh, because the refresh and load-more actions read
     * it. An empty term only toasts and keeps the previous mSearch. The text box is overwritten so
     * that a tapped chip shows its keyword.
     */
    public void beginSearch(String search) {
        showHistory(false);
        set_titlebar_name.setText(search);
        if (TextUtils.isEmpty(search)) {
            showToast("请输入关键词");
            return;
        }
        ll_empty.setVisibility(View.GONE);
        this.mSearch = search;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Puts a new keyword first and trims the list to five. A keyword already present is left where
     * it is. initHistoryView must have run first, since this updates mBaseHistoryAdapter.
     */
    public void setHistoryData(String keyword) {
        if (mHistoryData == null) {
            mHistoryData = new ArrayList<>();
        }
        if (!mHistoryData.contains(keyword)) {
            mHistoryData.add(0, keyword);
            // For example, five entries plus a new one gives six, so sz = 1 and index 5 is removed
            // once, leaving five.
            int sz = mHistoryData.size() - 5;
            if (sz > 0) {
                for (int i = 0; i < sz; i++) {
                    mHistoryData.remove(5);
                }
            }
            mBaseHistoryAdapter.setData(mHistoryData);
        }
    }

    /**
     * Drops the stored keywords and hides the chip panel.
     */
    public void cleanHistoryData() {
        mHistoryData = null;
        showHistory(false);
    }

    /**
     * Showing the panel also hides the empty view, so the two are not visible together.
     */
    public void showHistory(boolean isShow) {
        if (isShow) {
            ll_history.setVisibility(View.VISIBLE);
            showEmptyView(false);
        } else {
            ll_history.setVisibility(View.GONE);
        }
    }

    /**
     * Reports true whenever there are no keywords; otherwise it reports whether the panel is
     * visible.
     */
    public boolean isShowHistory() {
        if (mHistoryData == null || mHistoryData.size() == 0) {
            return true;
        }
        return Views.isVisible(ll_history);
    }


    /**
     * Builds the result grid adapter. Each cell shows the picture, the name and the price with a
     * yuan sign. The img_killact_logo badge shows when ActKillGoodUtil.hasKillActGoodBuy is true,
     * and the top badge shows when top_full_status is 1.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(
                        LayoutInflater.from(NaviSearchFragment.this.getContext()).inflate(R.layout.item_grid_goods_three, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                GroupGoodListVO.ListBean object = (GroupGoodListVO.ListBean) data;
                                holder.setNetImage(R.id.img, object.list_pic);
                                holder.setText(R.id.tv_name, object.good_name);
                                holder.setText(R.id.tv_price, ("￥" + object.good_price));
                                holder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodBuy(object.id) ? View.VISIBLE : View.GONE);
                                holder.getView(R.id.img_top_full).setVisibility(object.top_full_status == 1?View.VISIBLE:View.GONE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                GroupGoodListVO.ListBean object = (GroupGoodListVO.ListBean) getData(position);
                                int viewId = view.getId();
                                // The registered rl_good_buy child takes the buy path. Any other
                                // view id opens the goods detail page with the role and province
                                // extras.
                                if (viewId == R.id.rl_good_buy) {
                                    UserInfoBean loginData = AccountUtil.getInstance().getUserInfo();
                                    // A role type of exactly 5.2 is refused before any cart is
                                    // touched.
                                    if (loginData.roleType == 5.2f) {
                                        showToast("当前身份无法购进商品");
                                        return;
                                    }
                                    // With no role type the item goes through the appointer's cart
                                    // flow. Otherwise it is stored locally in UpShopCartDB without
                                    // a network call.
                                    if (TextUtils.isEmpty(mUpdateRoleType)) {
                                        appointer.add_cart(object);
                                    } else {
                                        int comNum = object.com_num;
                                        if (comNum <= 0) {
                                            int upNum = object.up_num;
                                        }
                                        //特价商品 且是单个身份
                                        if (F.isSingleRole(mUpdateRoleType) && object.special_type == 1) {
                                            showToast(F.SINGLE_ROLE_TYPE_NAME + "还不能购买此商品，请选择其他商品");
                                            return;
                                        }
                                        UpShopCartDB.addItem(object.getSupplyCartBean());
                                        showToast("已加入升级购物车");
                                    }
                                } else {
                                    AppPageDispatch.beginGoodDetailActivity(NaviSearchFragment.this.getContext(), object.id, mUpdateRoleType, mUpdateProvinceType);
                                }
                            }
                        });
                // Registers the buy area as a child click target, so its clicks reach onItemClick
                // with its view id.
                baseViewHolder.setItemChildViewClickListener(R.id.rl_good_buy);
                return baseViewHolder;
            }
        };
    }

    /**
     * Handles every search reply, calling endPage first on each path. A null body or list shows
     * the empty view without touching the adapter or the more/no-more state.
     */
    public void respListData(GroupGoodListVO respBean) {
        mRefreshRecyclerView.endPage();
        if (respBean == null || respBean.list == null) {
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }
        // Page 1 replaces the grid and later pages append. For example, page 1 with 0 items shows
        // the empty view and clears the old results.
        if (mPage == 1) {
            if (respBean.list.size() == 0) {
                showToast("未搜索到结果");
                showEmptyView(true);
            } else {
                showEmptyView(false);
            }
            mBaseAdapter.setData(respBean.list);
        } else {
            mBaseAdapter.addItems(respBean.list);
        }
        // A page that is not exactly mPageSize long is taken as the last. With size 10, a page of
        // 7 shows no-more, while a page of 10 offers the page after mPage.
        if (respBean.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }


    /**
     * Builds the three-column chip grid. Tapping a chip's text runs beginSearch with that keyword.
     */
    public void initHistoryView() {
        mBaseHistoryAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(
                        LayoutInflater.from(NaviSearchFragment.this.getContext()).inflate(R.layout.item_grid_search_txt, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object data) {
                                String keyword = data.toString();
                                holder.setText(R.id.tv_name, keyword);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                String keyword = getData(position).toString();
                                beginSearch(keyword);
                            }
                        });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_name);
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every chip its own view type, so holders are never
                // reused between positions.
                return position;
            }
        };
        rv_history.setAdapter(mBaseHistoryAdapter);
        rv_history.addItemDecoration(new GridSpacingItemDecoration(3, getResources()
                .getDimensionPixelSize(R.dimen.margin_bottom_16dp), true));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        rv_history.setLayoutManager(gridLayoutManager);
    }

    @Override
    public void loadData() {
        // Only hot words are loaded up front; results wait for a search.
        appointer.hot_words();
    }

    /**
     * Replaces any stored keywords with the server's hot words, so entries added by setHistoryData
     * are dropped. respBean.list must be non-null here.
     */
    public void respHotWords(SearchWordVO respBean) {
        mHistoryData = new ArrayList<>();
        for (String keyword : respBean.list) {
            mHistoryData.add(keyword);
        }
        if (mHistoryData != null &&  mHistoryData.size() > 0) {
            //绘制搜索历史标签
            showHistory(true);
            mBaseHistoryAdapter.setData(mHistoryData);
        } else {
            showHistory(false);
        }
    }
}

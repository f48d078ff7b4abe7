/*
 * Lets the user search shops by keyword and pick one to hand back to the calling screen. Pressing
 * the keyboard action with text in the box, or clearing the box, goes through beginSearch, which
 * stores the keyword and shows the swipe refresh. The refresh and load-more actions then ask
 * ShopSearchAppointer for a page of that keyword. respListData takes each page back, replaces or
 * appends the adapter data and sets the footer state. Tapping a row finishes the host activity
 * with the chosen SGroupCountVo as its result, and EventBus registration spans onCreate to
 * onDestroy.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.SGroupCountListVO;
import com.telvivo.lady.beauty.model.bean.SGroupCountVo;
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopSearchFragment extends LadyBaseFragment {


    public static ShopSearchFragment newInstance() {
        return new ShopSearchFragment();
    }

    private ShopSearchAppointer appointer = new ShopSearchAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private com.telvivo.base.lib.base.BaseAdapter mBaseAdapter;
    private LinearLayout ll_empty;
    private EditText set_titlebar_name;
    private InputFilter[] mEmojiFilters = {new EmojiInputFilter()};
    /**
     * Text last read by the keyboard action listener; the text watcher reads the box into its own
     * local variable instead.
     */
    private String comment;
    /**
     * Read from the host activity's intent extra "key_type" in onCreate, falling back to 2 when
     * the extra is absent.
     */
    private int type = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription for the whole
        // fragment lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
        type = getBaseActivity().getIntent().getIntExtra("key_type", 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout takes the place of the container argument and is passed on to the
        // base class's onCreateView.
        container = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_shop_search, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        // Both actions store the page the widget asks for before requesting it, because
        // respListData compares mPage with 1 to decide between replacing and appending.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {

            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.s_group_count_list(keyword,mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {

            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.s_group_count_list(keyword,mPage, mPageSize);
            }
        });

        // The adapter has to exist before it is attached and before its item decoration is read on
        // the next lines.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_empty = (LinearLayout) Views.find(rootView, R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        set_titlebar_name = (EditText) Views.find(rootView, R.id.set_titlebar_name);

        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", "" + actionId);
                // For a hardware Enter, Android reports IME_NULL together with a key event, while
                // soft keyboards report SEND or SEARCH; all of these count as a submit.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    // A hardware key arrives as a down event and then an up event. Only the down
                    // event goes on to search, and the up event is consumed, so one press runs one
                    // search.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }

                    comment = set_titlebar_name.getText().toString();
                    // With an empty box the listener returns false, so the event is left unhandled
                    // and no search starts.
                    if (TextUtils.isEmpty(comment)) {
                        return false;
                    }
                    hideSoftKeyboard();
                    beginSearch(comment);
                    return true;
                }
                return false;
            }
        });

        set_titlebar_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied box starts a search here, with an empty keyword, so clearing the
                // field reloads the list. Non-empty typing waits for the keyboard action.
                String comment = set_titlebar_name.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    beginSearch(comment);
                }
            }
        });
    }

    public void showEmptyView(boolean isEmpty) {
        if (isEmpty == true) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }


    private int mPage, mPageSize = 10;
    private String keyword;

    /**
     * The empty view is hidden and keyword is set before the refresh is shown, so any page request
     * made by the refresh action uses the new term.
     */
    public void beginSearch(String comment) {
        ll_empty.setVisibility(View.GONE);
        keyword = comment;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                // Binds a row from an SGroupCountVo. The address is province, city, district and
                // detail joined with no separator, and the select marker is always hidden on this
                // screen.
                BaseViewHolder holer = new BaseViewHolder(LayoutInflater.from(ShopSearchFragment.this.getContext()).inflate(R.layout.ui2_item_shop_search, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object data) {
                        SGroupCountVo respSplitShopVo = (SGroupCountVo) data;
                        viewHolder.setText(R.id.tv_title, respSplitShopVo.show_name);
                        viewHolder.setText(R.id.tv_name, respSplitShopVo.username);
                        viewHolder.setText(R.id.tv_phone, respSplitShopVo.telephone);
                        viewHolder.setText(R.id.tv_addr, respSplitShopVo.province + respSplitShopVo.city + respSplitShopVo.district + respSplitShopVo.address_detail);
                        viewHolder.getView(R.id.tv_select).setVisibility(View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Looks up the tapped row's data by adapter position and returns it to the
                        // caller through setResultOk.
                        SGroupCountVo respSplitShopVo = (SGroupCountVo) getData(position);
                        setResultOk(respSplitShopVo);
                    }
                });
                holer.setItemChildViewClickListener(R.id.img_shop);
                return holer;
            }
            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Rows get 15dp on the left, right and bottom and nothing on top, so the gap
                // between two rows comes only from the bottom offset.
                int itemSpace = ShopSearchFragment.this.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                outRect.set(itemSpace, 0, itemSpace, itemSpace);
            }
        };
    }

    /**
     * Puts the shop under the extra "SGroupCountVo", sets RESULT_OK on the host activity and
     * finishes it, so a selection always closes the search screen.
     */
    private void setResultOk(SGroupCountVo respSplitShopVo) {
        Intent intent = new Intent();
        intent.putExtra("SGroupCountVo", respSplitShopVo);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    /**
     * Handles one page of results. The page state is ended first, then page 1 replaces the list
     * and later pages append to it.
     */
    public void respListData(SGroupCountListVO data) {
        mRefreshRecyclerView.endPage();
        if (data != null && data.list != null) {
            if (mPage == 1) {
                mBaseAdapter.setData(data.list);
            } else {
                mBaseAdapter.addItems(data.list);
            }
            // A full page may have more after it. For example, 10 items with mPageSize 10 calls
            // showNextMore(mPage), while 7 items calls showNoMore. An empty but non-null list on
            // page 1 clears the list and shows no-more without showing the empty view.
            if (data.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        } else {
            // Only a null result or a null list shows the "no results found" toast and the empty
            // view.
            showToast("未搜索到结果");
            showEmptyView(true);
        }
    }

    @Override
    public void loadData() {
        // The first load goes through the same swipe refresh as a new search.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit event) {

    }
}

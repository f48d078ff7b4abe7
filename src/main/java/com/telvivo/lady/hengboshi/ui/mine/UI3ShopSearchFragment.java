/*
 * Lets the user type a keyword, fetches matching shop entries a page at a time through
 * UI3ShopSearchAppointer, and returns the tapped entry to the calling activity as a result.
 * Pressing the keyboard's action key, or clearing the field, stores the keyword and starts a swipe
 * refresh. The refresh and load-more actions both pass the stored keyword and their page number to
 * s_group_count_list. The appointer answers through respListData, which uses mPage to choose
 * between replacing and appending rows. Tapping a row puts its SGroupCountVo in the result intent
 * and finishes the host activity.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

public class UI3ShopSearchFragment extends LadyBaseFragment {

    /**
     * Receives the list queries; their results come back through respListData.
     */
    private UI3ShopSearchAppointer appointer = new UI3ShopSearchAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Sent with every query and compared against the returned count: a full page of 10 means
     * another page may follow.
     */
    private int mPageSize = 10;
    /**
     * Last page number handed in by the refresh or load-more action; 1 means the rows are
     * replaced, any other value means they are appended.
     */
    private int mPage;
    private LinearLayout ll_empty;
    private EditText set_titlebar_name;
    /**
     * keyword is what the queries send; comment holds the raw field text read on an editor action.
     */
    private String keyword, comment;

    private InputFilter[] mEmojiFilters = new InputFilter[]{
            new EmojiInputFilter()
    };

    /**
     * Read from the host activity's intent in onCreate; stays 2 when the key_type extra is absent.
     */
    private int type = 2;

    public static UI3ShopSearchFragment newInstance() {
        return new UI3ShopSearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe method below receives
        // events only during the fragment's lifetime.
        EventBus.getDefault().register(this);
        type = getBaseActivity().getIntent().getIntExtra("key_type" ,2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_shop_search, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // 找回RecycleView底部间距
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions record the page before querying, because respListData reads mPage
                // to choose between setData and addItems.
                mPage = page;
                appointer.s_group_count_list(keyword, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.s_group_count_list(keyword, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_empty = (LinearLayout) Views.find(view, R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        set_titlebar_name = (EditText) Views.find(view, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // KEYCODE_ENTER is compared against actionId as well, and IME_ACTION_UNSPECIFIED
                // is accepted, so keyboards that report no specific action still search.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // A hardware key press arrives as a down event and an up event; only the down
                    // event searches, and any other action is consumed so it is not handled again.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    comment = set_titlebar_name.getText().toString();
                    // An empty field returns false, which leaves the event to default handling and
                    // starts no search.
                    if (TextUtils.isEmpty(comment))
                        return false;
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
                String content = set_titlebar_name.getText().toString();
                // Only clearing the field triggers a search here, with the empty string as the
                // keyword; typed characters do nothing until the action key is pressed.
                if (TextUtils.isEmpty(content)) {
                    beginSearch(content);
                }
            }
        });
    }

    public void showEmptyView(boolean isShow) {
        if (isShow)
            ll_empty.setVisibility(View.VISIBLE);
        else
            ll_empty.setVisibility(View.GONE);
    }

    /**
     * Hides the empty view and stores the keyword where the refresh and load-more actions read it,
     * then shows the swipe refresh indicator.
     */
    public void beginSearch(String keyword) {
        this.ll_empty.setVisibility(View.GONE);
        this.keyword = keyword;
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI3ShopSearchFragment.this.getContext()).inflate(R.layout.ui2_item_shop_search, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        SGroupCountVo vo = (SGroupCountVo) data;
                        holder.setText(R.id.tv_title, vo.firstN);
                        holder.setText(R.id.tv_name, vo.username);
                        holder.setText(R.id.tv_phone, vo.telephone);
                        holder.setText(R.id.tv_addr, vo.province  +vo.city + vo.district+ vo.address_detail);
                        // The tv_select view is hidden in every search row.
                        holder.getView(R.id.tv_select).setVisibility(View.GONE);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Casts the row at the clicked position back to SGroupCountVo; the
                        // adapter's rows come from result.list.
                        SGroupCountVo data = (SGroupCountVo) getData(position);

                        setResultOk(data);
                    }


                });
                holder.setItemChildViewClickListener(R.id.img_shop);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spacing = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_15dp);
                // Sets 15dp on the left, right and bottom and none on top, so rows are inset from
                // both sides and separated by one spacing.
                outRect.set(spacing, 0, spacing, spacing);
            }
        };
    }

    /**
     * Puts the chosen entry under the key SGroupCountVo, sets the host activity's result to
     * RESULT_OK and finishes it, so the caller receives the entry in its activity result.
     */
    private void setResultOk(SGroupCountVo vo) {
        Intent intent = new Intent();
        intent.putExtra("SGroupCountVo", vo);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    @Override
    public void loadData() {
        // Starts the first load by showing the swipe refresh; keyword is still null until a search
        // stores one.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit event) {
    }

    public void respListData(SGroupCountListVO result) {
        // endPage is called before the result is checked, so it runs on every path, including a
        // null result.
        mRefreshRecyclerView.endPage();
        if (result != null && result.list != null) {
            // Example with mPageSize 10: page 1 returning 10 items replaces the rows and calls
            // showNextMore(1); page 2 returning 4 items appends them and calls showNoMore. An
            // empty list on page 1 clears the rows and shows no more, without showing the empty
            // view.
            if (mPage == 1) {
                mBaseAdapter.setData(result.list);
            } else {
                mBaseAdapter.addItems(result.list);
            }
            if (result.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        } else {
            this.showToast("未搜索到结果");
            showEmptyView(true);
        }
    }
}

/*
 * Fragment that shows a paged, searchable list of stores, with each row built as five label and
 * value lines. The refresh and load-more actions both store the page that the widget passes and
 * ask the appointer for that page using the current keyword. respListData then replaces or appends
 * the adapter data and sets the paging state from the size of the returned page. The search box
 * sets the keyword and starts a swipe refresh through beginSearch, and clearing the box does the
 * same with an empty keyword. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.telvivo.lady.fish.ui.team;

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
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.fish.model.resp.DownUserListResp;
import com.telvivo.lady.fish.model.resp.DownUserVo;
import com.telvivo.lady.fish.model.resp.TeacherUserVo;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2TeamShopNewListFragment extends LadyBaseFragment {

    /**
     * Created during field initialization with this fragment as its view, so it exists before any
     * lifecycle callback runs.
     */
    private UI2TeamShopNewListAppointer appointer = new UI2TeamShopNewListAppointer(this);
    private BaseAdapter mBaseAdapter;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Put into the result intent under KEY_BEAN by setResutOk.
     */
    private TeacherUserVo mUser;
    private int mSelectId;
    /**
     * Last page requested by either action; respListData uses it to decide whether to replace or
     * append data.
     */
    private int mPage;
    /**
     * A returned page shorter than this marks the end of the list.
     */
    private int mPageSize = 10;
    private LinearLayout ll_empty;
    private EditText set_titlebar_name;
    private InputFilter[] mEmojiFilters = {new EmojiInputFilter()};
    private String comment;
    /**
     * Shared between beginSearch and both refresh actions; it stays null until the first search.
     */
    private String keyword;
    /**
     * Read from the host activity's key_type extra in onCreate, defaulting to 2.
     */
    private int type = 2;

    public static UI2TeamShopNewListFragment newInstance() {
        return new UI2TeamShopNewListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, so the fragment receives
        // events for its whole lifetime.
        EventBus.getDefault().register(this);
        // The host activity must already be attached here, because its intent is read directly.
        type = getBaseActivity().getIntent().getIntExtra("key_type", 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_team_newshop_list, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // The 16dp horizontal padding insets the items on both sides, and clipToPadding false lets
        // children draw into that padding.
        mRecyclerView.setClipToPadding(false);
        int padding = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_16dp);
        mRecyclerView.setPadding(padding, 0, padding, 0);

        // respListData treats page 1 as a fresh list, so the page value passed here decides
        // whether results replace or extend the data.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.down_user_list(keyword, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.down_user_list(keyword, mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The adapter's decoration adds an 8dp bottom gap under each item through its
        // getItemOffsets.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        ll_empty = Views.find(view, R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When the box is empty the method returns false so the editor handles the action
                // itself. When it has text, the keyboard is hidden, the search starts and the
                // action is consumed.
                LogUtil.LogD("onEditorAction", actionId + "");
                //按搜索后的回调
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    comment = set_titlebar_name.getText().toString();
                    if (TextUtils.isEmpty(comment)) {
                        return false;
                    } else {
                        hideSoftKeyboard();
                        beginSearch(comment);
                        return true;
                    }
                }
                return false;
            }
        });
        set_titlebar_name.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local name hides the field. Only an empty box searches here, so clearing it
                // reloads with an empty keyword, while typing waits for the editor action.
                String keyword = set_titlebar_name.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    beginSearch(keyword);
                }
            }
        });
    }

    /**
     * Returns mUser to the calling activity with RESULT_OK and finishes that activity.
     */
    private void setResutOk() {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", mUser);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    public void showEmptyView(boolean visible) {
        if (visible) {
            ll_empty.setVisibility(View.VISIBLE);
        } else
            ll_empty.setVisibility(View.GONE);
    }

    public void beginSearch(String name) {
        // The empty view is hidden and the keyword is set before showSwipeRefresh, so any refresh
        // it starts reads the new keyword.
        ll_empty.setVisibility(View.GONE);
        keyword = name;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                // Each item is cast to DownUserVo in bind, so the adapter must hold only
                // DownUserVo objects or the cast throws.
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI2TeamShopNewListFragment.this.getContext())
                        .inflate(R.layout.ui2_item_team_new_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object itemData) {
                        DownUserVo bean = (DownUserVo) itemData;
                        ViewGroup ll_addview = (ViewGroup) holder.getView(R.id.ll_addview);
                        setContent(ll_addview, bean);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        DownUserVo bean = (DownUserVo) getData(position);

                    }
                });

                holder.setItemChildViewClickListener(R.id.tv_shops, R.id.ll_show_history);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item, including the last one, gets the same 8dp bottom offset.
                outRect.set(0, 0, 0, UI2TeamShopNewListFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }


    private View getViewInfo(String strA, String strB) {
        // Each call inflates a new row with no parent, and the caller then adds it to a container.
        View v = View.inflate(getContext(), R.layout.item_district_new_proxy_list_sub, null);
        TextView tv_info_a = (TextView) Views.find(v, R.id.tv_info_a);
        TextView tv_info_b = (TextView) Views.find(v, R.id.tv_info_b);
        tv_info_a.setText(strA);
        tv_info_b.setText(strB);
        return v;
    }

    private void setContent(ViewGroup group, DownUserVo bean) {
        // Holders are recycled, so old rows are cleared first; without this, each bind would add
        // five more rows.
        group.removeAllViews();
        group.addView(getViewInfo("联系人姓名：", bean.username));
        group.addView(getViewInfo("联系电话：", bean.telephone));
        group.addView(getViewInfo("门店名称：", bean.show_name));
        // create_time is passed to Date(long), so it is read as epoch milliseconds.
        group.addView(getViewInfo("合作时间：", DateUtil.getDateYear3_1(new Date(bean.create_time))));
        // The four address parts are joined with no separator, and any null part would appear as
        // the text "null".
        group.addView(getViewInfo("门店地址：", bean.province + bean.city + bean.district + bean.address_detail));
    }

    public void respListData(DownUserListResp resp) {
        // The paging state is ended first on every path, including null input.
        mRefreshRecyclerView.endPage();
        // Null input shows a toast and the empty view but leaves the adapter's existing rows in
        // place.
        if (resp == null || resp.list == null) {
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }

        // Page 1 replaces the adapter's data and any other page is appended to it.
        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }

        // With a page size of 10, a page of 7 items shows no more and a page of 10 offers mPage's
        // next page. A last page of exactly 10 still offers load more, and an empty list shows no
        // more without the empty view.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void loadData() {
        // The first load works through the refresh widget, the same as a search.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit eventBean) {

    }

}

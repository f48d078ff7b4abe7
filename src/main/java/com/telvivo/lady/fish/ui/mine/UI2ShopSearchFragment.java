/*
 * Lets the user search for SGroupCountVo entries by keyword and hands the tapped entry back to the
 * activity that opened this screen. Submitting text from the keyboard, or clearing the field,
 * calls beginSearch, which stores the keyword and calls showSwipeRefresh on the list widget. The
 * widget's refresh and load-more actions record the page they are given and ask
 * UI2ShopSearchAppointer for that page. The results come back through respListData, which replaces
 * or appends rows and tells the widget whether more pages remain. Tapping a row puts it in a
 * result intent and finishes the host activity.
 */
package com.telvivo.lady.fish.ui.mine;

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

public class UI2ShopSearchFragment extends LadyBaseFragment {
    private LinearLayout ll_empty;
    private EditText set_titlebar_name;
    /**
     * keyword is the query sent with every page request. comment holds the text last submitted
     * from the keyboard.
     */
    private String keyword, comment;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;

    public static UI2ShopSearchFragment newInstance() {
        return new UI2ShopSearchFragment();
    }

    /**
     * The appointer is built with this fragment, and it delivers its results back through
     * respListData.
     */
    private UI2ShopSearchAppointer appointer = new UI2ShopSearchAppointer(this);
    /**
     * mPage is the page number last handed over by the list widget. mPageSize is both the
     * requested page size and the count respListData uses to detect the last page.
     */
    private int mPage, mPageSize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so the fragment receives
        // events for its whole created lifetime.
        EventBus.getDefault().register(this);
        // Reads the int extra "key_type" from the host activity's intent, defaulting to 2 when it
        // is absent.
        type = getBaseActivity().getIntent().getIntExtra("key_type", 2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is handed to the base class in place of the parent container.
        container = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_shop_search, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Before any search, keyword is still null, and it is passed on as null.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.s_group_count_list(keyword, mPage, mPageSize);
            }
        });
        // Load-more does the same as refresh. The page number alone decides in respListData
        // whether rows are replaced or appended.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.s_group_count_list(keyword, mPage, mPageSize);
            }
        });
        // initAdapter must run first, because the next two lines read mBaseAdapter and its
        // decoration.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_empty = (LinearLayout) Views.find(rootView, R.id.ll_empty);
        // Stays hidden until respListData gets no list back.
        ll_empty.setVisibility(View.GONE);

        set_titlebar_name = (EditText) Views.find(rootView, R.id.set_titlebar_name);
        // mEmojiFilters is set by a field initializer, so it already exists when initView runs.
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", "" + actionId);
                // Only these four action ids start a search. Any other id returns false and is
                // left to default handling.
                if (actionId == 4 || actionId == 66 || actionId == 3 || actionId == 0) {
                    // When a key event comes with the action, only the down event searches. Other
                    // events are consumed with true so one key press does not search twice.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    comment = set_titlebar_name.getText().toString();
                    // Empty text returns false without searching or hiding the keyboard.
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
                // This local keyword shadows the field, and beginSearch is what updates the field.
                String keyword = set_titlebar_name.getText().toString();
                // Only clearing the field triggers a search here, with an empty keyword. Non-empty
                // edits wait for a keyboard action.
                if (TextUtils.isEmpty(keyword)) {
                    beginSearch(keyword);
                }
            }
        });
    }


    public void showEmptyView(boolean isShow) {
        if (isShow) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    public void beginSearch(String keyword) {
        // Hides any empty view left over from a previous search that returned nothing.
        ll_empty.setVisibility(View.GONE);
        this.keyword = keyword;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.ui2_item_shop_search, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                // The adapter is typed Object, so each row item is cast to
                                // SGroupCountVo.
                                SGroupCountVo data = (SGroupCountVo) item;
                                holder.setText(R.id.tv_title, data.firstN);
                                holder.setText(R.id.tv_name, data.username);
                                holder.setText(R.id.tv_phone, data.telephone);
                                // The four address parts are joined with no separator, for example
                                // "A" + "B" + "C" + "D" gives "ABCD".
                                holder.setText(R.id.tv_addr, data.province + data.city + data.district + data.address_detail);
                                holder.getView(R.id.tv_select).setVisibility(View.GONE);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                SGroupCountVo data = (SGroupCountVo) getData(position);
                                setResultOk(data);
                            }
                        });
                // Child clicks on img_shop are registered with the view holder.
                viewHolder.setItemChildViewClickListener(R.id.img_shop);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spaceSize = getResources().getDimensionPixelSize(R.dimen.height_15dp);
                // Each row gets a 15dp gap on the left, the right and below, and none above.
                outRect.set(spaceSize, 0, spaceSize, spaceSize);
            }
        };
    }

    private void setResultOk(SGroupCountVo data) {
        Intent intent = new Intent();
        // The caller reads the chosen entry back under the extra key "SGroupCountVo".
        intent.putExtra("SGroupCountVo", data);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    public void respListData(SGroupCountListVO responseData) {
        // endPage runs first so the widget leaves its loading state on every path, including the
        // empty one.
        mRefreshRecyclerView.endPage();
        // A null response or a null list shows a toast and the empty view, and the rows already
        // shown stay as they were.
        if (responseData == null || responseData.list == null) {
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }
        // Page 1 replaces the whole list, while later pages append to it.
        if (mPage == 1) {
            mBaseAdapter.setData(responseData.list);
        } else {
            mBaseAdapter.addItems(responseData.list);
        }
        // A full page of 10 offers the next page, and a short page such as 7 ends paging. If the
        // last page holds exactly 10 rows, one more request is needed to reach the end.
        if (responseData.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    private int type = 2;
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};//禁用表情

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit eventAppSubmit) {
    }

}

/*
 * Searches courses by keyword and shows the results in a two-column paged grid, with a
 * three-column list of suggested or recent terms above it. A term typed on the keyboard or tapped
 * in the list goes through beginSearch, which stores it in mSearch. The refresh and load-more
 * actions of the RefreshRecyclerView call the appointer's course_list with the page, page size,
 * keyword and the infoType read from the activity intent. respListData replaces or appends results
 * by page and decides whether more pages exist. loadData asks for hot words, and respHotWords
 * loads them into the term list.
 */
package com.telvivo.lady.beauty.ui.course;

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

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseListVO;
import com.telvivo.lady.beauty.model.bean.SearchWordVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索课程
 */
public class SearchCourseFragment extends LadyBaseFragment {
    /**
     * Request helper bound to this fragment; every course and hot-word request on this screen goes
     * through it.
     */
    private SearchCourseAppointer appointer = new SearchCourseAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;


    public static SearchCourseFragment newInstance() {
        return new SearchCourseFragment();
    }

    @Override
    protected void initView(View viewFragment) {
        // The grid lives inside the refresh widget, so padding, background, adapter and layout
        // manager are all applied to its inner RecyclerView.
        mRefreshRecyclerView = viewFragment.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setPadding(
                getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(R.dimen.margin_8dp));
        mRecyclerView.setBackgroundResource(R.color.app_color_background);
        // Pull-to-refresh and load-more send the same request and differ only in the page number
        // the widget supplies. That page is saved in mPage so respListData can tell a first page,
        // which replaces the grid, from a later one, which is appended.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.course_list(mPage, mPageSize, mSearch, infoType);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.course_list(mPage, mPageSize, mSearch, infoType);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 0, true));

        // The empty-results view starts hidden and is toggled through showEmptyView and
        // beginSearch.
        ll_empty = (LinearLayout) Views.find(viewFragment, R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);

        ll_history = (LinearLayout) Views.find(viewFragment, R.id.ll_history);
        rv_history = (RecyclerView) Views.find(viewFragment, R.id.rv_history);
        // initHistoryView uses rv_history, so it must run after the lookup above.
        initHistoryView();
        Views.find(viewFragment, R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no action on the clean button
            }
        });

        set_titlebar_name = (EditText) Views.find(viewFragment, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        // Handles the keyboard action key. For the listed action ids, a non-empty query hides the
        // keyboard, starts a search and returns true to consume the event. Empty text returns
        // false so the default handling still runs.
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    comment = set_titlebar_name.getText().toString();
                    if (TextUtils.isEmpty(comment)) return false;

                    hideSoftKeyboard();
                    beginSearch(comment);
                    return true;
                }
                return false;
            }
        });
    }

    private EditText set_titlebar_name;

    private RecyclerView rv_history;
    private TextView tv_cancel;
    private LinearLayout ll_empty, ll_history;

    public void showEmptyView(boolean isShow) {
        if (isShow) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    private List<String> mHistoryData;

    /**
     * Runs a search for a term that was either typed or tapped in the term list. The history panel
     * is hidden and the box is filled before the empty check, so an empty term still closes the
     * panel and clears the box, then only shows a toast. mSearch is set before the refresh
     * indicator is shown because the refresh and load-more actions read it.
     */
    public void beginSearch(String search) {
        showHistory(false);
        set_titlebar_name.setText(search);
        if (TextUtils.isEmpty(search)) {
            showToast("请输入关键词");
            return;
        }
        ll_empty.setVisibility(View.GONE);
        mSearch = search;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Adds a term to the front of the history list and ignores duplicates, then trims the list to
     * five entries by removing position 5 once per surplus item. Example: after respHotWords
     * loaded 8 words, adding a ninth gives size 9 and index 4, and four removals at position 5
     * leave the five newest. The adapter is refreshed only when a term was added.
     */
    public void setHistoryData(String str) {
        if (mHistoryData == null) {
            mHistoryData = new ArrayList<>();
        }

        if (!mHistoryData.contains(str)) {
            mHistoryData.add(0, str);
            int index = mHistoryData.size() - 5;// keep at most 5 entries
            if (index > 0) {
                for (int i = 0; i < index; i++) {
                    mHistoryData.remove(5);
                }
            }
            mBaseHistoryAdapter.setData(mHistoryData);
        }
    }

    /**
     * Drops the list reference, so the next setHistoryData starts a new list, and hides the
     * history panel.
     */
    public void cleanHistoryData() {
        mHistoryData = null;
        showHistory(false);
    }

    /**
     * Showing history also hides the empty-results view; hiding history leaves the empty view as
     * it is.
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
     * Returns true when there is no history data at all; otherwise reports whether the history
     * panel is currently visible.
     */
    public boolean isShowHistory() {
        if (mHistoryData == null || mHistoryData.size() == 0) {
            return true;
        }
        return Views.isVisible(ll_history);
    }

    /**
     * Expected page size; respListData treats any page of a different length as the last one.
     */
    private int mPageSize = 10;
    /**
     * Set by the refresh and load-more actions; respListData replaces the results when it is 1 and
     * appends otherwise.
     */
    private int mPage;
    private String mSearch;

    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};

    /**
     * Builds the result adapter with three layouts chosen by getInfoType. Type 1 uses the plain
     * course card, type 2 the audio card, which shows no title, and any other type the video card.
     * Tapping card_item on any card opens course detail with the item's type and id.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder;
                if (viewType == 1) {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(SearchCourseFragment.this.getContext()).inflate(R.layout.item_grid_course, parent, false), new BaseViewHolder.Callbacks2() {

                        @Override
                        public void bind(BaseViewHolder viewHolder, Object item) {
                            CourseListVO.ListBean data = (CourseListVO.ListBean) item;
                            viewHolder.setNetImage(R.id.img, data.list_pic);
                            viewHolder.setText(R.id.tv_name, data.title);
                            viewHolder.setText(R.id.tv_name_type, data.type_name);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                            CourseListVO.ListBean data = (CourseListVO.ListBean) getData(position);
                            AppPageDispatch.beginCourseDetailActivity(getBaseActivity(), getInfoType(data), data.id);
                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.card_item);
                } else if (viewType == 2) {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(SearchCourseFragment.this.getContext()).inflate(R.layout.item_grid_course_audio, parent, false), new BaseViewHolder.Callbacks2() {

                        @Override
                        public void bind(BaseViewHolder viewHolder, Object item) {
                            CourseListVO.ListBean data = (CourseListVO.ListBean) item;
                            viewHolder.setNetImage(R.id.img, data.list_pic);
                            viewHolder.setText(R.id.tv_name_type, data.type_name);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                            CourseListVO.ListBean data = (CourseListVO.ListBean) getData(position);
                            AppPageDispatch.beginCourseDetailActivity(getBaseActivity(), getInfoType(data), data.id);
                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.card_item);
                } else {
                    viewHolder = new BaseViewHolder(LayoutInflater.from(SearchCourseFragment.this.getContext()).inflate(R.layout.item_grid_course_video, parent, false), new BaseViewHolder.Callbacks2() {

                        @Override
                        public void bind(BaseViewHolder viewHolder, Object item) {
                            CourseListVO.ListBean data = (CourseListVO.ListBean) item;
                            viewHolder.setNetImage(R.id.img, data.list_pic);
                            viewHolder.setText(R.id.tv_name, data.title);
                            viewHolder.setText(R.id.tv_name_type, data.type_name);
                        }

                        @Override
                        public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                            CourseListVO.ListBean data = (CourseListVO.ListBean) getData(position);

                            AppPageDispatch.beginCourseDetailActivity(getBaseActivity(), getInfoType(data), data.id);
                        }
                    });
                    viewHolder.setItemChildViewClickListener(R.id.card_item);
                }
                return viewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // The view type comes from each item's media paths, so one result list can mix all
                // three layouts.
                CourseListVO.ListBean data = (CourseListVO.ListBean) getData(position);
                return getInfoType(data);
            }


        };
    }

    // 3 = video, 2 = audio, 1 = image/text
    private int getInfoType(CourseListVO.ListBean data) {
        // A video path takes priority over an audio path: an item with both yields 3, one with
        // only mp3_path yields 2, and one with neither yields 1.
        return !TextUtils.isEmpty(data.video_path) ? 3 : (!TextUtils.isEmpty(data.mp3_path) ? 2 : 1);
    }

    /**
     * Renders one page of search results. endPage runs first so the widget leaves its loading
     * state on every outcome. This includes a null response, which shows the no-results toast and
     * the empty view without touching the adapter.
     */
    public void respListData(CourseListVO listVO) {
        mRefreshRecyclerView.endPage();
        if (listVO == null || listVO.list == null) {
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }

        // A first page replaces the grid and decides whether the empty view shows; later pages are
        // appended and leave the empty view alone.
        if (mPage == 1) {
            if (listVO.list.size() == 0) {
                showToast("未搜索到结果");
                showEmptyView(true);
            } else {
                showEmptyView(false);
            }
            mBaseAdapter.setData(listVO.list);
        } else {
            mBaseAdapter.addItems(listVO.list);
        }

        // More pages are offered only when a full page arrived: 10 items calls showNextMore, while
        // 7 items calls showNoMore. A last page of exactly 10 still offers more, and the following
        // empty page then ends it.
        if (listVO.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Builds the three-column term list; tapping a term's text view runs beginSearch with that
     * term.
     */
    public void initHistoryView() {
        BaseAdapter historyTag = mBaseHistoryAdapter = new BaseAdapter(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder;

                viewHolder = new BaseViewHolder(LayoutInflater.from(SearchCourseFragment.this.getContext()).inflate(R.layout.item_grid_search_txt, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder viewHolder, Object item) {
                        viewHolder.setText(R.id.tv_name, item.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int position) {
                        SearchCourseFragment.this.beginSearch(getData(position).toString());
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_name);
                return viewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so a holder is only reused for the same
                // position.
                return position;
            }
        };
        rv_history.setAdapter(historyTag);
        rv_history.addItemDecoration(new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.margin_bottom_16dp), true));
        rv_history.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    private BaseAdapter mBaseHistoryAdapter;
    private int mType;
    private String comment;
    private int infoType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type filter comes from the host activity's intent under key_type, defaults to 0, and
        // is passed to every course_list request.
        infoType = getBaseActivity().getIntent().getIntExtra("key_type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment layout is inflated here and handed to the base class in place of the
        // container argument.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_search_course, container, false), savedInstanceState);
    }

    @Override
    public void onDestroy() {
        if (mHistoryData != null) {
            mHistoryData.size();
        }
        super.onDestroy();
    }

    @Override
    public void loadData() {
        // The initial data load requests the hot-word list.
        appointer.hot_words();
    }

    /**
     * Replaces any history with the hot-word list. searchWordVO and its list must be non-null
     * because the loop reads both. With at least one word the panel is shown, which also hides the
     * empty view.
     */
    public void respHotWords(SearchWordVO searchWordVO) {
        mHistoryData = new ArrayList<>();
        for (String name : searchWordVO.list) {
            mHistoryData.add(name);
        }
        if (mHistoryData == null || mHistoryData.size() == 0) {
            showHistory(false);
            return;
        }
        showHistory(true);
        mBaseHistoryAdapter.setData(mHistoryData);
    }
}

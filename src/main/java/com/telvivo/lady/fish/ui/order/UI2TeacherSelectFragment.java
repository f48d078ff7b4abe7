/*
 * Lets the user pick one teacher from a paged, searchable list and hands the pick back as the host
 * activity's result. The host intent's key_type selects the query: help_user_list for 0 and
 * down_shop_tea_list for any other value. It also selects the title and button text. Keyboard
 * search, pull-to-refresh and load-more all go through the RefreshRecyclerView actions, which
 * record mPage and send the current keyword. respListData then uses mPage to decide between
 * replacing and appending rows. A row click stores the chosen user in mUser and mSelectId, and the
 * submit button returns mUser and finishes the activity.
 */
package com.telvivo.lady.fish.ui.order;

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

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.fish.model.resp.HelpUserListResp;
import com.telvivo.lady.fish.model.resp.TeacherUserVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2TeacherSelectFragment extends LadyBaseFragment {
    /**
     * Constructed with this fragment; every list request in this class goes through its two query
     * methods.
     */
    private UI2TeacherSelectAppointer appointer = new UI2TeacherSelectAppointer(this);

    /**
     * Page most recently requested by a refresh or load-more action. respListData reads it to
     * choose between replacing and appending, so it is set before each request is sent.
     */
    private int mPage;
    /**
     * Sent as the request size, and respListData also compares each response length against it to
     * decide whether more pages exist.
     */
    private int mPageSize = 10;

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};
    private EditText set_titlebar_name;
    /**
     * keyword is the filter sent with every request and stays null until beginSearch runs. comment
     * only holds the last text submitted from the keyboard.
     */
    private String comment, keyword;
    private LinearLayout ll_empty;
    private TextView tv_submit;
    private int type = 0;// 0 辅助老师，1 负责老师

    /**
     * Set together by a row click, and mUser is what submit returns, null if no row was clicked.
     * mSelectId starts at 0, so before any click only a row whose id is 0 is drawn as selected.
     */
    private TeacherUserVo mUser;
    private int mSelectId;

    public static UI2TeacherSelectFragment newInstance() {
        return new UI2TeacherSelectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the bus does not keep holding this fragment
        // after it is destroyed.
        EventBus.getDefault().register(this);
        // Read from the host activity's intent rather than fragment arguments; a missing extra
        // means type 0.
        type = getBaseActivity().getIntent().getIntExtra("key_type", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui2_fragment_teacher_select, container, false);
        // The inflated layout is handed to the base class as its container instead of being
        // returned directly.
        return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit event) {

    }

    @Override
    protected void initView(View contentView) {
        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more use identical logic: the page passed in is stored in mPage first,
        // then the query matching type is sent with whatever keyword currently holds.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                if (type == 0) {
                    appointer.help_user_list(keyword, mPage, mPageSize);
                } else {
                    appointer.down_shop_tea_list(keyword, mPage, mPageSize);
                }
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                if (type == 0) {
                    appointer.help_user_list(keyword, mPage, mPageSize);
                } else {
                    appointer.down_shop_tea_list(keyword, mPage, mPageSize);
                }
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ll_empty = Views.find(contentView, R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);

        set_titlebar_name = Views.find(contentView, R.id.set_titlebar_name);
        // setFilters replaces every filter already on the field, so afterwards only the emoji
        // filter applies, even over a length limit set in the layout.
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    comment = set_titlebar_name.getText().toString();
                    // Returning false for empty text leaves the event to default handling and
                    // starts no search.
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
                // Only clearing the field triggers a search, which re-queries with an empty
                // keyword. Non-empty text waits for an editor action.
                String text = set_titlebar_name.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    beginSearch(text);
                }
            }
        });

        tv_submit = Views.find(contentView, R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResutOk();

            }
        });
    }

    /**
     * Returns mUser under KEY_BEAN with RESULT_OK and closes the host activity. No selection is
     * required, so submitting before any click puts a null extra.
     */
    private void setResutOk() {
        Intent it = new Intent();
        it.putExtra("KEY_BEAN", mUser);
        getBaseActivity().setResult(getBaseActivity().RESULT_OK, it);
        getBaseActivity().finish();
    }

    public void showEmptyView(boolean isVisible) {
        if (isVisible) {
            ll_empty.setVisibility(View.VISIBLE);
            return;
        }
        ll_empty.setVisibility(View.GONE);
    }

    /**
     * keyword is stored before the refresh starts because the refresh and load-more actions send
     * whatever it holds. The empty view is hidden so an earlier no-result state does not linger.
     */
    public void beginSearch(String name) {
        ll_empty.setVisibility(View.GONE);
        this.keyword = name;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        // Rows are cast to TeacherUserVo, so the data set, filled from bean.list in respListData,
        // must hold only that type.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI2TeacherSelectFragment.this.getContext()).inflate(R.layout.ui2_item_teacher_info, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        TeacherUserVo teacherUserVo = (TeacherUserVo) item;
                        holder.setText(R.id.tv_name, teacherUserVo.username);
                        holder.setText(R.id.tv_phone, teacherUserVo.telephone);
                        TextView tv_select = holder.getView(R.id.tv_select);
                        // Selection is matched by id rather than position, so the highlight stays
                        // on the same user when rows are appended or replaced.
                        tv_select.setSelected(teacherUserVo.id == mSelectId);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        TeacherUserVo user = (TeacherUserVo) getData(position);
                        mSelectId = user.id;
                        mUser = user;
                        // A full rebind is needed so the previously marked row also redraws as
                        // unselected, leaving only rows matching the new id marked.
                        notifyDataSetChanged();
                    }

                });
                holder.setItemChildViewClickListener(R.id.img_shop);
                return holder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int spacePix = UI2TeacherSelectFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_15dp);
                // Adds 15dp on the left, right and bottom and nothing on top. At a density of 2,
                // each row gets 30px on those three sides.
                outRect.set(spacePix, 0, spacePix, spacePix);
            }
        };
    }

    /**
     * Page 1 replaces the data and later pages append. A page shorter than mPageSize ends paging:
     * with a size of 10, 7 items show no-more, while exactly 10 offers another page. A null
     * response or list shows the empty view but leaves existing rows in place. A non-null empty
     * list on page 1 clears the rows and shows the empty view.
     */
    public void respListData(HelpUserListResp bean) {
        // Placed before any branch so it runs for every response, including a null one.
        mRefreshRecyclerView.endPage();
        if (bean != null && bean.list != null) {
            if (mPage == 1) {
                mBaseAdapter.setData(bean.list);
                if (bean.list.size() == 0) {
                    showToast("未搜索到结果");
                    showEmptyView(true);
                }
            } else {
                mBaseAdapter.addItems(bean.list);
            }
            if (bean.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }

        } else {
            showToast("未搜索到结果");
            showEmptyView(true);
        }
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();

        // Title and button text follow type. A type other than 0 or 1 still queries
        // down_shop_tea_list, but leaves both texts unchanged.
        if (type == 0) {
            getBaseActivity().setToolBarTitle("分配辅助老师");
            tv_submit.setText("分配辅助老师");
        } else if (type == 1) {
            getBaseActivity().setToolBarTitle("分配负责老师");
            tv_submit.setText("分配负责老师");
        }

    }

}

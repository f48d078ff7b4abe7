/*
 * Lets the user search and pick one teacher from a paged list, then hands the pick back to the
 * calling activity. The host intent's "key_type" picks which appointer query fills the list and
 * which title and button label are shown. The refresh and load-more actions both store the page
 * and call the same query with the current keyword. respListData replaces or appends rows.
 * Search-box actions update the keyword and restart the list. A row tap records mSelectId and
 * mUser, and submit returns mUser as "KEY_BEAN" with RESULT_OK and finishes the activity.
 */
package com.telvivo.lady.hengboshi.ui.order;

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
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.fish.model.resp.HelpUserListResp;
import com.telvivo.lady.fish.model.resp.TeacherUserVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3TeacherSelectFragment extends LadyBaseFragment {
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Built with this fragment at field init; every page request from the refresh and load-more
     * actions goes through it.
     */
    private UI3TeacherSelectAppointer appointer = new UI3TeacherSelectAppointer(this);

    /**
     * Rows asked for per request; respListData compares the returned count with it to decide
     * whether another page may exist.
     */
    private int mPageSize = 10;
    /**
     * Page number last given to the appointer; respListData reads it and treats 1 as a fresh list
     * that replaces the old rows.
     */
    private int mPage;
    private LinearLayout ll_empty;
    private EditText set_titlebar_name;
    /**
     * Null until the first search; sent with every page request so load-more keeps the same
     * filter.
     */
    private String keyword;
    private InputFilter[] mEmojiFilters = new InputFilter[]{
            new EmojiInputFilter(),
    };
    private String comment;
    private TextView tv_submit;
    /**
     * Id of the tapped teacher; bind marks a row selected only when its id equals this, and with
     * the default 0 that means only a row whose id is 0.
     */
    private int mSelectId;
    /**
     * Stays null until a row is tapped; this is the object sent back on submit.
     */
    private TeacherUserVo mUser;
    private int type = 0;// 0 分配辅助老师，1 分配负责老师。

    public static UI3TeacherSelectFragment newInstance() {
        return new UI3TeacherSelectFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  注册订阅者
        EventBus.getDefault().register(this);
        // Read from the host activity's intent, so the extra must be set by whoever starts it; a
        // missing extra gives 0.
        type = getBaseActivity().getIntent().getIntExtra("key_type", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //  反注册订阅者
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_teacher_select, container, false);
        // The inflated layout goes to the base class as the container, and the view it returns
        // becomes this fragment's root.
        viewGroup = (ViewGroup) super.onCreateView(inflater, viewGroup, savedInstanceState);
        return viewGroup;
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // Type 0 uses help_user_list; every other value, including 1, uses
                // down_shop_tea_list, and the load-more action below branches the same way.
                if(type==0) {
                    appointer.help_user_list(keyword, mPage, mPageSize);
                }else{
                    appointer.down_shop_tea_list(keyword, mPage, mPageSize);
                }
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                if(type==0) {
                    appointer.help_user_list(keyword, mPage, mPageSize);
                }else{
                    appointer.down_shop_tea_list(keyword, mPage, mPageSize);
                }
            }
        });
        // The adapter must exist before setAdapter and addItemDecoration, which asks it for its
        // decoration.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_empty = Views.find(view, R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);

        set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
        // setFilters replaces any filters set in the layout, so only the emoji filter applies
        // afterwards.
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // Any of these action values counts as a search; other actions return false so the
                // editor handles them as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH//输入法搜索
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEND//发送
                        || actionId == KeyEvent.KEYCODE_ENTER//回车
                ) {
                    comment = set_titlebar_name.getText().toString();
                    // Empty text is ignored here; clearing the box is handled by the text watcher
                    // instead.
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
                String trim = set_titlebar_name.getText().toString();
                // Only a box that becomes empty starts a query, with an empty keyword; typing
                // alone never searches.
                if (TextUtils.isEmpty(trim)) {
                    beginSearch(trim);
                }
            }
        });

        tv_submit = Views.find(view, R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResutOk();
            }
        });
    }

    /**
     * Sends mUser under "KEY_BEAN" with RESULT_OK and closes the host activity, whether or not a
     * row was picked.
     */
    private void setResutOk() {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", mUser);
        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    public void showEmptyView(boolean empty) {
        if (empty) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the keyword that later page requests carry, hides the empty view and calls
     * showSwipeRefresh on the list.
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
                BaseViewHolder baseViewHolder = new BaseViewHolder(
                        LayoutInflater.from(UI3TeacherSelectFragment.this.getContext()).inflate(R.layout.ui2_item_teacher_info, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder viewHolder, Object itemData) {
                                TeacherUserVo data = (TeacherUserVo) itemData;
                                viewHolder.setText(R.id.tv_name, data.username);
                                viewHolder.setText(R.id.tv_phone, data.telephone);
                                TextView tv_select = viewHolder.getView(R.id.tv_select);
                                // Recomputed on every bind so a recycled view never keeps another
                                // row's selected state.
                                tv_select.setSelected(data.id == mSelectId);
                            }

                            @Override
                            public void onItemClick(BaseViewHolder viewHolder, View v, int position) {
                                // The rows are the items handed over by respListData, so each is
                                // cast to TeacherUserVo.
                                TeacherUserVo itemData = (TeacherUserVo) getData(position);
                                mSelectId = itemData.id;
                                mUser = itemData;
                                // Rebinds every row so the earlier choice loses its selected state
                                // and the new one gains it.
                                notifyDataSetChanged();
                            }

                        });

                baseViewHolder.setItemChildViewClickListener(R.id.img_shop);

                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets 15dp on the left, right and bottom and none on top.
                int space = UI3TeacherSelectFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_15dp);
                outRect.set(space, 0, space, space);
            }
        };
    }

    public void respListData(HelpUserListResp resp) {
        // Ends the loading state first so it also ends on a null response.
        mRefreshRecyclerView.endPage();
        // A null response or list shows the no-result toast and empty view but keeps the rows
        // already shown.
        if (resp == null || resp.list == null) {
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }
        // A short page ends paging: with size 10, a page of 10 rows calls showNextMore(mPage),
        // while a page of 4 calls showNoMore.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void loadData() {
        // Shows the refresh indicator, then sets title and button by type; any type other than 0
        // or 1 leaves both as they were.
        mRefreshRecyclerView.showSwipeRefresh();

        if(type==0){
            getBaseActivity().setToolBarTitle("分配辅助老师");
            tv_submit.setText("分配辅助老师");
        }else if(type==1){
            getBaseActivity().setToolBarTitle("分配负责老师");
            tv_submit.setText("分配负责老师");
        }
    }

    /**
     * 订阅提交事件，在主线程接收，目前不做处理。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit o) {


    }


}

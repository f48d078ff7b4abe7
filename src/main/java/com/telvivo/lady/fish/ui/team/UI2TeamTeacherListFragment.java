/*
 * Shows a searchable, paged list of teachers, with rows loaded through the appointer's
 * down_tea_list call. Both the pull-to-refresh and the load-more actions store the requested page
 * and ask for it with the current keyword. respListData then replaces the rows for page 1 and
 * appends them for any later page. The search box updates the keyword and restarts loading through
 * showSwipeRefresh. Three child views on each row open other screens through AppPageDispatch2. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy.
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
import android.widget.ImageView;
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
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.resp.DownTeaListResp;
import com.telvivo.lady.fish.model.resp.DownTeaVo;
import com.telvivo.lady.fish.model.resp.TeacherUserVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2TeamTeacherListFragment extends LadyBaseFragment {

    public static UI2TeamTeacherListFragment newInstance() {
        return new UI2TeamTeacherListFragment();
    }

    private UI2TeamTeacherListAppointer appointer = new UI2TeamTeacherListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    private int mPageSize = 10;// 每页条数
    /**
     * Set only by the refresh and load-more actions, and compared with 1 in respListData to choose
     * between replacing and appending rows.
     */
    private int mPage;// 当前页
    private EditText set_titlebar_name;
    private InputFilter[] mEmojiFilters = {new EmojiInputFilter()};

    private int mSelectId;

    /**
     * Defaults to 2 and is replaced in onCreate by the host activity's "key_type" intent extra.
     */
    private int type = 2;
    private TeacherUserVo mUser;

    private LinearLayout ll_empty;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // The host activity must already be reachable in onCreate, because the type is read from
        // the intent that started it.
        type = getBaseActivity().getIntent().getIntExtra("key_type",2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_team_teacher_list, container, false);
        // The inflated layout goes to the base class as its container argument.
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);

        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more share the same body, so the request differs only in the page
        // number the widget passes in. Both read the keyword field as it is at call time.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int nextPage) {
                mPage = nextPage;
                appointer.down_tea_list(keyword,mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int nextPage) {
                mPage = nextPage;
                appointer.down_tea_list(keyword,mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_empty = Views.find(rootView, R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);

        set_titlebar_name = Views.find(rootView, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", "" + actionId);
                // An action id of send, search or unspecified triggers the search, as does an id
                // equal to the Enter key code.
                if ((actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == KeyEvent.KEYCODE_ENTER)) {
                    comment = set_titlebar_name.getText().toString();
                    // Returning false for empty text leaves the action unconsumed and starts no
                    // search.
                    if (TextUtils.isEmpty(comment)) {

                        return false;
                    }
                    // The keyboard is hidden before the search so the refreshed list is not
                    // covered.
                    hideSoftKeyboard();
                    beginSearch(comment);
                    return true;
                } else {
                    return false;
                }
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

                String strBuffer = set_titlebar_name.getText().toString();
                // A search runs here only when the box becomes empty, so clearing it reloads the
                // list with an empty keyword. Typed text is searched only through the editor
                // action above.
                if (TextUtils.isEmpty(strBuffer)) {
                    beginSearch(strBuffer);
                }

            }
        });


    }

    /**
     * Puts mUser in the result intent under "KEY_BEAN", sets RESULT_OK and finishes the host
     * activity.
     */
    private void setResutOk() {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", mUser);

        getBaseActivity().setResult(Activity.RESULT_OK, intent);
        getBaseActivity().finish();
    }

    private String keyword, comment;

    public void showEmptyView(boolean isVi) {
        if (isVi) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    public void beginSearch(String word) {
        // A previous "no results" view is hidden before the new query starts.
        ll_empty.setVisibility(View.GONE);
        // The keyword must be stored before showSwipeRefresh, since the refresh and load-more
        // actions read this field when they request a page.
        this.keyword = word;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(UI2TeamTeacherListFragment.this.getContext())
                        .inflate(R.layout.ui2_item_teacher_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        // Every item in the adapter must be a DownTeaVo, or this cast throws.
                        DownTeaVo bean = (DownTeaVo) data;


                        ImageDisplayUtil.displayAvatarFormUrl(bean.user_head, (ImageView) holder.getView(com.telvivo.base.lib.R.id.img_icon));
                        holder.setText(R.id.tv_name, bean.username);

                        holder.setText(R.id.tv_phone, "联系电话：" + bean.telephone);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The row's data is taken by position, and the clicked child's id selects
                        // the screen to open.
                        DownTeaVo teacherListVo = (DownTeaVo) getData(position);
                        if(view.getId() == R.id.tv_shops){
                            // The shop list receives the teacher's id and role_type as strings and
                            // a null last argument.
                            AppPageDispatch2.beginUI2ShopListActivity(UI2TeamTeacherListFragment.this.getBaseActivity(),teacherListVo.id+"",teacherListVo.role_type+"",null);
                        }else if(view.getId() == R.id.ll_show_history){
                            AppPageDispatch2.beginUI2UserMoneyDataActivity(UI2TeamTeacherListFragment.this.getBaseActivity(),1,teacherListVo.id);
                        }else if(view.getId() == R.id.tv_fenpei){
                            // Here the first two arguments are null and the teacher's id goes in
                            // as the last string.
                            AppPageDispatch2.beginUI2ShopListActivity(UI2TeamTeacherListFragment.this.getBaseActivity(),null,null,teacherListVo.id+"");
                        }
                    }
                });
                // Only these three child views deliver clicks to onItemClick.
                holder.setItemChildViewClickListener(R.id.tv_shops,R.id.ll_show_history,R.id.tv_fenpei);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a bottom gap from the height_8dp dimension, and no space on its
                // other sides.
                outRect.set(0, 0, 0, UI2TeamTeacherListFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    public void respListData(DownTeaListResp resp) {
        // The paging widget's page state is ended first on every response, including a null one.
        mRefreshRecyclerView.endPage();
        // A null response or null list shows a toast and the empty view. The rows already shown
        // are not cleared.
        if (resp != null && resp.list != null) {
            if (mPage == 1) {
                mBaseAdapter.setData(resp.list);
            } else {
                mBaseAdapter.addItems(resp.list);
            }

            // With mPageSize 10, a page of 7 items calls showNoMore, while a full page of 10 calls
            // showNextMore with the current page so more can be loaded.
            if (resp.list.size() != mPageSize) {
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
        // The fragment's initial load goes through the same swipe-refresh path as a manual
        // refresh.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit event) {
    }


}

/*
 * Lets the user type a keyword and shows matching team members in a ranked, paged list. Submitting
 * from the keyboard stores the text in comment and calls beginSearch, which shows the
 * swipe-refresh indicator. RefreshRecyclerView's refresh and load-more actions then request the
 * given page for that keyword through UI3TeamSearchAppointer. respListData handles each page: page
 * 1 replaces the rows and toggles the no-data view, later pages append, and a short page ends
 * paging. comment and mPage are the state shared between input, request and response.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupCountListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

public class UI3TeamSearchFragment extends LadyBaseFragment {

    private UI3TeamSearchAppointer appointer = new UI3TeamSearchAppointer(this);

    private int mPageSize = 10;
    private int mPage;
    private int mType;
    /**
     * Holds the last submitted keyword. Both actions read it, so load-more keeps using that
     * keyword even if the field is edited afterwards.
     */
    private String comment;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private BaseAdapter mBaseHistoryAdapter;

    private LinearLayout ll_empty;
    private TextView tv_cancel;
    private EditText set_titlebar_name;


    public static UI3TeamSearchFragment newInstance() {

        return new UI3TeamSearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the hosting activity's intent; it is 0 when the extra is absent.
        mType = getActivity().getIntent().getIntExtra("key_type", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_team_search, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View rootView) {
        // Configures the no-data view with an image and the text "No results~", which
        // visibleNoData shows.
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "没有结果哦~");

        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setBackgroundResource(com.telvivo.base.lib.R.color.app_color_background);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_count_list(comment, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_count_list(comment, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);

        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        // The empty layout starts hidden, and beginSearch hides it again before each new search.
        ll_empty = Views.find(rootView, R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        //搜索
        set_titlebar_name = Views.find(rootView, R.id.set_titlebar_name);
        // setFilters replaces any filters set in the layout, such as a maximum length, with the
        // emoji filter alone.
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // A hardware key calls this listener for both down and up. Non-down events are
                // consumed without searching, so one key press starts one search. IME actions
                // arrive with a null event.
                if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Accepts the send, search and unspecified IME actions as well as a hardware Enter
                // key.
                if ((actionId == EditorInfo.IME_ACTION_SEND) || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        || (actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_UNSPECIFIED)) {

                    comment = set_titlebar_name.getText().toString();
                    // Empty text returns false, leaving the event unconsumed with no search; the
                    // empty-keyword toast in beginSearch is therefore not reached from here.
                    if (TextUtils.isEmpty(comment)) {
                        return false;
                    }
                    // 隐藏键盘
                    hideSoftKeyboard();
                    beginSearch(comment);

                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The parameter shadows the field, and requests read the field comment. Any caller must set
     * that field first, as the editor listener does.
     */
    public void beginSearch(String comment) {
        // Writes the keyword back into the field, so a caller passing a keyword sees it shown
        // there.
        set_titlebar_name.setText(comment);
        if (TextUtils.isEmpty(comment)) {
            showToast("请输入关键词");
            return;
        }
        ll_empty.setVisibility(View.GONE);
        mRefreshRecyclerView.showSwipeRefresh();
    }


    public void respListData(GroupCountListVO resp) {
        // endPage runs first so the loading state ends on every outcome, including failure.
        mRefreshRecyclerView.endPage();
        // With no usable data, the no-data view appears only for page 1; a failed later page keeps
        // the rows already shown.
        if (resp == null || resp.list == null) {
            if (mPage == 1) {
                visibleNoData();
            }
            return;
        }
        // For example, page 1 with 0 rows shows the no-data view, while page 1 with 3 rows hides
        // all state views; 3 is not 10, so paging then ends.
        if (mPage == 1) {
            if (resp.list.size() == 0) {
                visibleNoData();
            } else {
                inVisibleAll();
            }
        }

        if (mPage == 1) {
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }
        // A full page of 10 offers page mPage + 1 through showNextMore, so a final page of exactly
        // 10 allows one more, empty, load.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_team_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        GroupCountListVO.ListBean bean = (GroupCountListVO.ListBean) item;

                        // Ranking comes from the adapter position: positions 0 to 2 get medal
                        // drawables, and position 4 shows the text "5".
                        int po = holder.getAdapterPosition();
                        if (po == 0) {
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve);
                        } else if (po == 1) {
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve2);
                        } else if (po == 2) {
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve3);
                        } else {
                            holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                            holder.getView(R.id.img_num).setVisibility(View.GONE);
                            holder.setText(R.id.tv_num, "" + (po + 1));
                        }

                        // Falls back to the logged-in user's head image when the row has no
                        // userHead of its own.
                        String imgUrl = AccountUtil.getInstance().getUserInfoHeng().userHead;
                        if (!TextUtils.isEmpty(bean.userHead)) {
                            imgUrl = bean.userHead;
                        }
                        ImageDisplayUtil.displayImage(imgUrl, (ImageView) holder.getView(com.telvivo.base.lib.R.id.img_icon));

                        holder.setText(R.id.tv_name, bean.username);

                        holder.setText(com.telvivo.base.lib.R.id.tv_content, getRoleName(bean.roleType, bean.provinceType));

                        TextView tv_content = (TextView) holder.getView(com.telvivo.base.lib.R.id.tv_content);
                        // Relative compound drawables need API 17. When su_type is 1 the icon goes
                        // at the start; any other value passes 0, which clears an icon left from
                        // an earlier bind.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            tv_content.setCompoundDrawablesRelativeWithIntrinsicBounds(bean.su_type==1?R.drawable.icon_su_xuan:0, 0, 0, 0);
                        }
                        // The labels read "Authorization code:" and "Direct members:" followed by
                        // the row's values.
                        holder.setText(R.id.tv_code, "授权码：" + bean.recommendCode);
                        holder.setText(R.id.tv_first, "直属成员：" + bean.firstN);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {

                        // Only a tv_store click opens the team store for the row's id; an img_icon
                        // click reaches the default branch and does nothing.
                        GroupCountListVO.ListBean bean = (GroupCountListVO.ListBean) getData(position);
                        switch (v.getId()) {
                            case R.id.tv_store:
                                AppPageDispatch3.beginTeamStoreActivity(getContext(), bean.id);
                                break;
                            default:

                                break;
                        }
                    }

                });

                holder.setItemChildViewClickListener(R.id.tv_store, com.telvivo.base.lib.R.id.img_icon);

                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each row gets a bottom offset of the view_margin_1dp dimension and no other
                // spacing.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row its own view type, so holders are never
                // reused across positions.
                return position;
            }
        };

    }

    public String getRoleName(float roleType, String provinceType) {
        return F.getRoleName(roleType, DateUtil.isInteger(provinceType));
    }

    /**
     * Initialised when the fragment object is built, before initView runs, so the filter is ready
     * when it is applied to the input field.
     */
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};

    /**
     * Left empty, so nothing loads until the user submits a keyword.
     */
    @Override
    public void loadData() {

    }

}

/*
 * Searches team members by name. Confirming a term from the keyboard stores it in comment and
 * starts a refresh, and the refresh and load-more actions then request pages for that term through
 * TeamSearchAppointer. Replies reach respListData, which replaces the rows for page 1, appends
 * later pages and decides whether more pages exist. Nothing is requested when the page opens, so
 * the list stays empty until the first search. Tapping a row's store label or avatar opens a page
 * for that member.
 */
package com.telvivo.lady.beauty.ui.team;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupCountListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;

public class TeamSearchFragment extends LadyBaseFragment {

    /**
     * Sends the search requests and calls back respListData, dismissProgress and inVisibleAll on
     * this fragment.
     */
    private TeamSearchAppointer appointer = new TeamSearchAppointer(this);

    private EditText set_titlebar_name;
    private LinearLayout ll_empty;
    private TextView tv_cancel;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;
    private BaseAdapter mBaseHistoryAdapter;
    /**
     * Rows asked for per page, and also the size a reply must match for another page to be
     * offered.
     */
    private int mPageSize = 10;
    /**
     * Page requested last; respListData reads it to choose between replace and append.
     */
    private int mPage;
    private int mType;
    /**
     * The term confirmed last. Requests for every page, load-more included, use it, so later pages
     * keep the same term even if the field text has changed since.
     */
    private String comment;
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};

    public static TeamSearchFragment newInstance() {
        return new TeamSearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getActivity().getIntent().getIntExtra("key_type",0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_search, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setBackgroundResource(R.color.app_color_background);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                // The page is recorded before the request so respListData can tell whether to
                // replace or append.
                appointer.group_count_list(comment,mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.group_count_list(comment,mPage, mPageSize);
            }
        });
        initAdapter();
        // The adapter must be built before it is set and before its item decoration is read.
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_empty = Views.find(view, R.id.ll_empty);
        // The empty view starts hidden; only beginSearch shows it.
        ll_empty.setVisibility(View.GONE);
        set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every action id is logged before it is checked.
                LogUtil.LogD("onEditorAction", "" + actionId);
                // The send action and the three listed codes all confirm the search; any other
                // action returns false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == 66
                        || actionId == 3
                        || actionId == 0
                        ) {
                    // When a key event comes with the action, only its press-down runs the search.
                    // The release is consumed with true so that one key press does not search
                    // twice.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    comment = set_titlebar_name.getText().toString();
                    // An empty field returns false without searching, but comment has already been
                    // overwritten with the empty text.
                    if (TextUtils.isEmpty(comment))
                        return false;
                    // The keyboard is hidden before the refresh starts.
                    hideSoftKeyboard();
                    beginSearch(comment);
                    return true;
                }
                return false;
            }
        });

    }

    public void beginSearch(String key) {
        // An empty term shows the empty view without any request. Every other term
        // hides the empty view and starts a refresh, which requests results for that term.
        if (TextUtils.isEmpty(key)) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

    /**
     * Follows the same paging rule as the team list. The page state ends first, and a null reply
     * from a failed request changes no rows.
     */
    public void respListData(GroupCountListVO list) {
        mRefreshRecyclerView.endPage();
        if (list == null)
            return;
        if (mPage == 1)
            mBaseAdapter.setData(list.list);
        else
            mBaseAdapter.addItems(list.list);
        // With a page size of 10, a page of exactly 10 rows calls showNextMore with the current
        // page, while a page of 0 to 9 rows shows no-more.
        if (list.list.size() != mPageSize)
            mRefreshRecyclerView.showNoMore();
        else
            mRefreshRecyclerView.showNextMore(mPage);
    }

    @Override
    public void loadData() {

    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(TeamSearchFragment.this.getActivity()).inflate(R.layout.item_team_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object itemData) {
                        GroupCountListVO.ListBean itemData1 = (GroupCountListVO.ListBean) itemData;
                        int position =  holder.getAdapterPosition();
                        // Positions 0 to 2 show a badge image; later positions show the number
                        // position+1, so position 5 shows 6.
                        if(position == 0){
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve);
                        }else if(position == 1){
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve2);
                        }else if(position == 2){
                            holder.getView(R.id.tv_num).setVisibility(View.GONE);
                            holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                            holder.setImageResource(R.id.img_num, R.drawable.icon_posi_achieve3);
                        }else{
                            holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                            holder.getView(R.id.img_num).setVisibility(View.GONE);
                            holder.setText(R.id.tv_num, position+1+"");
                        }
                        ImageDisplayUtil.displayAvatarFormUrl(itemData1.userHead, (ImageView) holder.getView(R.id.img_icon));
                        holder.setText(R.id.tv_name, itemData1.username);
                        holder.setText(R.id.tv_content, getRoleName(itemData1.roleType, itemData1.provinceType));
                        TextView tv_content = (TextView) holder.getView(R.id.tv_content);
                        // Needs API 17 for the relative drawable. An su_type of 1 adds the icon at
                        // the start of the role text, and any other value clears it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                            tv_content.setCompoundDrawablesRelativeWithIntrinsicBounds(itemData1.su_type == 1 ? R.drawable.icon_su_xuan : 0, 0, 0, 0);
                        }
                        holder.setText(R.id.tv_code, "授权码："+itemData1.recommendCode);
                        holder.setText(R.id.tv_first, "直属成员："+itemData1.firstN);
                    }
                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The row comes from the clicked position; a view id other than the two
                        // checked does nothing.
                        GroupCountListVO.ListBean itemData = (GroupCountListVO.ListBean) getData(position);
                        if (view.getId() == R.id.tv_store) {
                            AppPageDispatch.beginTeamStoreActivity(TeamSearchFragment.this.getContext(), itemData.id);
                        }else if (view.getId() == R.id.img_icon) {
                            AppPageDispatch.beginTeamDetailActivity(TeamSearchFragment.this.getContext(), itemData.id);
                        }
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_store,R.id.img_icon);
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // One view type per position, so holders are never reused across rows.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a view_margin_1dp gap below each row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }
        };
    }

    public String getRoleName(float roleType, String provinceType){
        // provinceType passes through DateUtil.isInteger to an int before F.getRoleName picks the
        // role name.
        return F.getRoleName(roleType, DateUtil.isInteger(provinceType).intValue());
    }
}

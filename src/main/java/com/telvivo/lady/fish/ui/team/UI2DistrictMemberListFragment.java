/*
 * Shows a searchable, paged list of member records (DownTeaVo) with a role-type filter popup. The
 * search box, the text watcher and the popup only store keyword or roleType and call
 * showSwipeRefresh; the refresh and load-more actions then send keyword, roleType, page and page
 * size through the appointer. respListData takes the response for the page held in mPage, so mPage
 * must be set before each request. keyword, roleType and mPage are read at request time, so a
 * change applies only to the next load.
 */
package com.telvivo.lady.fish.ui.team;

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

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.model.RoleTypeNameVo;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.model.resp.DownTeaListResp;
import com.telvivo.lady.fish.model.resp.DownTeaVo;
import com.telvivo.lady.fish.ui.dialog.UI2RoleTypeFilterPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

public class UI2DistrictMemberListFragment extends LadyBaseFragment {

    /**
     * Built with this fragment as its view, so it exists before any view is created.
     */
    private UI2DistrictMemberListAppointer appointer = new UI2DistrictMemberListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private EditText set_titlebar_name;
    private String comment;
    private String keyword;
    private TextView tv_role;
    private TextView tv_count;
    private UI2RoleTypeFilterPopup mDestineFilterPopup;
    private LinearLayout ll_empty;
    private int mPage;
    private int mPageSize = 10;
    /**
     * Passed to setFilters, which replaces every filter on the search box with this one array.
     */
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter() };
    /**
     * Starts at -100 and is sent unchanged with every request until a role is picked in the popup.
     */
    private float roleType = -100;

    public static UI2DistrictMemberListFragment newInstance() {
        return new UI2DistrictMemberListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the parent, and the result replaces the
        // container argument handed to super.
        container = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_district_member_list, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions store the page before requesting, so respListData can tell page 1
                // (replace the list and show the count) from later pages (append).
                mPage = page;
                appointer.down_tea_list(keyword,roleType,mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.down_tea_list(keyword,roleType,mPage,mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_role=Views.find(view,R.id.tv_role);
        tv_count=Views.find(view,R.id.tv_count);
        ll_empty=Views.find(view,R.id.ll_empty);
        // Stays hidden until respListData or showEmptyView reports no result; beginSearch hides it
        // again.
        ll_empty.setVisibility(View.GONE);

        set_titlebar_name = (EditText) Views.find(view, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction" , actionId+"");
                // Only these ids search; other editor actions fall through and return false,
                // leaving the default handling in place.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case KeyEvent.KEYCODE_ENTER:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        comment = set_titlebar_name.getText().toString();
                        // Empty input returns false without searching, so the keyboard stays open;
                        // clearing the box is handled by the text watcher instead.
                        if (TextUtils.isEmpty(comment)) return false;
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
                String comment = set_titlebar_name.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    beginSearch(comment);
                }
            }
        });

        tv_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRoleTypeFilterPopup(tv_role,tv_role);
            }
        });
    }

    /**
     * The popup is built on the first call and reused after that. Its listeners keep the txView
     * and anchor from that first call, so later calls with other views still update the first
     * label. The label stays selected while the popup is open, and the dismiss callback clears
     * that state.
     */
    public void showRoleTypeFilterPopup(View anchor, final TextView txView) {
        txView.setSelected(true);
        if (mDestineFilterPopup == null) {
            mDestineFilterPopup = (UI2RoleTypeFilterPopup) new XPopup.Builder(getContext())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            txView.setSelected(false);
                        }
                    })
                    .atView(anchor).hasShadowBg(false)
                    .asCustom(new UI2RoleTypeFilterPopup(getContext(), new UI2RoleTypeFilterPopup.OnRoleTypeFilterListener() {
                        @Override
                        public void onClick(RoleTypeNameVo vo) {
                            txView.setText(vo.name);
                            // vo.role is stored in the float field and no request is sent here.
                            // The reload starts through showSwipeRefresh, as in beginSearch and
                            // loadData.
                            roleType=vo.role;
                            mRefreshRecyclerView.showSwipeRefresh();
                        }
                    }));
        }
        mDestineFilterPopup.show();
    }
    public void showEmptyView(boolean isVisible){
        if(isVisible){
            ll_empty.setVisibility(View.VISIBLE);
        }else{
            ll_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Hides any earlier empty state before the refresh so a new search doesn't show a stale
     * no-result view.
     */
    public void beginSearch(String comment) {
        ll_empty.setVisibility(View.GONE);
        this.keyword=comment;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Items are bound as DownTeaVo. img_icon and tv_content come from the base library's R, while
     * the other ids come from this app's R.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View convertView = LayoutInflater.from(UI2DistrictMemberListFragment.this.getContext()).inflate(R.layout.ui2_item_district_member_list, parent, false);
                BaseViewHolder holder = new BaseViewHolder(convertView, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        DownTeaVo vo = (DownTeaVo) data;
                        ImageDisplayUtil.displayAvatarFormUrl(vo.user_head, (ImageView) holder.getView(com.telvivo.base.lib.R.id.img_icon));
                        holder.setText(R.id.tv_name, vo.username);
                        holder.setText(com.telvivo.base.lib.R.id.tv_content, F.getRoleNameRui(vo.role_type));
                        // The code and phone rows add a fixed label before the raw value, e.g.
                        // "授权码：" followed by recommend_code.
                        holder.setText(R.id.tv_code,"授权码："+vo.recommend_code);
                        holder.setText(R.id.tv_phone,"联系电话："+vo.telephone);
                        // When province is empty, tv_addr is cleared.
                        if(!TextUtils.isEmpty(vo.province)) {
                            holder.setText(R.id.tv_addr, "地址：" + vo.province + vo.city + vo.district+vo.address);
                        } else {
                            holder.setText(R.id.tv_addr, "");
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        DownTeaVo item = (DownTeaVo) getData(position);
                    }
                });

                // Registers img_shop with the holder for child-view clicks.
                holder.setItemChildViewClickListener(R.id.img_shop);

                return holder;
            }
        };


    }


    public void respListData(DownTeaListResp resp) {
        // Called first on every path, including the no-result return, so the refresh or load-more
        // indicator always ends.
        mRefreshRecyclerView.endPage();
        // A null response or null list shows a toast and the empty view and leaves the adapter as
        // it was. An empty but non-null list is not caught here.
        if (resp == null || resp.list == null ) {
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }

        if (mPage == 1) {
            // The head count is set only from page 1, so it reflects the first response of each
            // refresh.
            tv_count.setText("人数："+resp.count+"人");
            mBaseAdapter.setData(resp.list);
        } else {
            mBaseAdapter.addItems(resp.list);
        }

        // A short page ends paging. With mPageSize 10, a page of 10 calls showNextMore(mPage) and
        // a page of 7 calls showNoMore. An empty first page clears the list and also ends here.
        if (resp.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }
}

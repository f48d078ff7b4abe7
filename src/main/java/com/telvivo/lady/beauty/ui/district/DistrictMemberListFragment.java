/*
 * Shows a paged list of district members that can be narrowed by a typed keyword and by a role
 * filter picked from a popup. A search or a filter change only stores the keyword, roleType and
 * provinceType fields and then calls showSwipeRefresh. The refresh and load-more actions record
 * the page in mPage and pass those fields, with a page size of 10, to the appointer. respListData
 * then reads mPage to decide whether results replace the adapter's rows and the count or are
 * appended, and it sets the list's paging state. Tapping a row opens that member's detail page.
 */
package com.telvivo.lady.beauty.ui.district;

import android.os.Build;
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
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserListVo;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RoleTypeFilterPopup;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

/**
 * 代理会员
 */
public class DistrictMemberListFragment extends LadyBaseFragment {


    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    /**
     * Built with this fragment during field initialisation, so it exists before initView registers
     * the actions that call it.
     */
    private DistrictMemberListAppointer appointer = new DistrictMemberListAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RoleTypeFilterPopup mDestineFilterPopup;
    /**
     * Rows requested per page; respListData compares the returned size with it to detect the last
     * page.
     */
    private int mPageSize = 10;
    /**
     * Page of the most recent request, set by the refresh or load-more action and read back in
     * respListData.
     */
    private int mPage;
    private TextView tv_count, tv_role;
    private LinearLayout ll_empty;
    private InputFilter[] mEmojiFilters = new InputFilter[]{
            new EmojiInputFilter()
    };
    private EditText set_titlebar_name;
    private String comment, keyword;
    /**
     * Sent with every request; it keeps this starting value until a role is picked in the filter
     * popup.
     */
    private float roleType = -100;
    private int provinceType;

    public static DistrictMemberListFragment newInstance() {
        return new DistrictMemberListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_district_member_list, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets rows draw into the list's padding instead of being clipped at its edge.
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Both actions share this body; the page number the widget passes decides in
                // respListData whether rows replace or extend the list.
                mPage = page;
                appointer.service_normal_user_list(keyword, roleType, provinceType, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.service_normal_user_list(keyword, roleType, provinceType, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The divider comes from the adapter, so initAdapter must have run first.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_role = (TextView) Views.find(rootView, R.id.tv_role);
        tv_count = (TextView) Views.find(rootView, R.id.tv_count);
        ll_empty = (LinearLayout) Views.find(rootView, R.id.ll_empty);
        // Stays hidden until a response decides whether the list is empty.
        ll_empty.setVisibility(View.GONE);

        set_titlebar_name = (EditText) Views.find(rootView, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND || actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_NULL) {
                    comment = set_titlebar_name.getText().toString();
                    // An empty box does not consume the key and nothing is searched; clearing the
                    // box is handled by the text watcher below.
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
                // Clearing the search box reloads the unfiltered list
                String comment = set_titlebar_name.getText().toString();
                if (TextUtils.isEmpty(comment)) {
                    beginSearch(comment);
                }
            }
        });

        tv_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoleTypeFilterPopup(tv_role, tv_role);
            }
        });
    }

    public void showRoleTypeFilterPopup(View view, final TextView txView) {
        // Marks the role label selected while the popup is open; the dismiss callback clears it
        // again.
        txView.setSelected(true);
        // The popup is built once and reused, so the anchor and text view from the first call stay
        // bound to it.
        if (mDestineFilterPopup == null) {
            mDestineFilterPopup = (RoleTypeFilterPopup) new XPopup.Builder(getContext())
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            txView.setSelected(false);
                        }
                    })
                    .atView(view)
                    .hasShadowBg(false)
                    .asCustom(new RoleTypeFilterPopup(getContext(), new RoleTypeFilterPopup.OnRoleTypeFilterListener() {
                        @Override
                        public void onClick(RoleTypeNameVo typeNameVo) {
                            txView.setText(typeNameVo.name);
                            // The role and province values replace the previous filter while the
                            // keyword is kept, so both narrow the next request.
                            roleType = typeNameVo.role;
                            provinceType = typeNameVo.provinceType;
                            mRefreshRecyclerView.showSwipeRefresh();
                        }
                    }));
        }
        mDestineFilterPopup.show();
    }

    public void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    public void beginSearch(String key) {
        // Hides any earlier empty state before the new request's result arrives.
        ll_empty.setVisibility(View.GONE);
        keyword = key;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(DistrictMemberListFragment.this.getContext()).inflate(R.layout.item_district_member_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ServiceNormalUserListVo.ListBean bean = (ServiceNormalUserListVo.ListBean) data;
                        ImageDisplayUtil.displayAvatarFormUrl(bean.user_head, (ImageView) holder.getView(R.id.img_icon));
                        holder.setText(R.id.tv_name, bean.username);
                        holder.setText(R.id.tv_content, F.getRoleName(bean.role_type, bean.province_type));
                        TextView view = (TextView) holder.getView(R.id.tv_content);
                        // Relative compound drawables need API 17, so older devices show no
                        // marker; passing 0 for other rows clears an icon left over from a
                        // recycled view.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            view.setCompoundDrawablesRelativeWithIntrinsicBounds(bean.su_type == 1 ? R.drawable.icon_su_xuan : 0, 0, 0, 0);
                        }
                        holder.setText(R.id.tv_code, "授权码：" + bean.reco_code);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Looks the bean up by adapter position at click time rather than reusing
                        // the object bound earlier.
                        ServiceNormalUserListVo.ListBean bean = (ServiceNormalUserListVo.ListBean) getData(position);
                        AppPageDispatch.beginDistrictMemberDetailActivity(DistrictMemberListFragment.this.getContext(), bean.id, 0);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.img_shop);
                return viewHolder;
            }
        };
    }

    public void respListData(ServiceNormalUserListVo data) {
        // Ends the loading state first, so it ends for every outcome, including a null result.
        mRefreshRecyclerView.endPage();
        // A null result keeps the current rows and only shows the empty view. On page 1 an empty
        // list shows it too, and a non-empty list hides it again.
        if (data == null || data.list == null) {
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }
        // Page 1 replaces both the rows and the count, e.g. a count of 23 shows 人数：23人; later
        // pages only append rows.
        if (mPage == 1) {
            tv_count.setText("人数：" + data.count + "人");
            mBaseAdapter.setData(data.list);
            showEmptyView(data.list.isEmpty());
        } else {
            mBaseAdapter.addItems(data.list);
        }
        // A page shorter than mPageSize marks the end: with 23 members and pages of 10, pages 1
        // and 2 return 10 rows each and call showNextMore with their page number, while page 3
        // returns 3 rows and shows no more.
        if (data.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void loadData() {
        // Starts loading the same way a search or a filter change does.
        mRefreshRecyclerView.showSwipeRefresh();
    }
}

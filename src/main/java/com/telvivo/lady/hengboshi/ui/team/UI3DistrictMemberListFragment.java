/*
 * Shows a paged, searchable list of district members with a role filter. Every load goes through
 * mRefreshRecyclerView: its refresh and load-more actions store the requested page in mPage and
 * call the appointer with the current keyword and roleType, and the appointer returns the page to
 * respListData. Submitting a search, clearing the search box or picking a role only updates
 * keyword or roleType and then calls showSwipeRefresh, so the next refresh action reads the new
 * values. respListData reads mPage to decide whether to replace or append rows and whether more
 * pages remain.
 */
package com.telvivo.lady.hengboshi.ui.team;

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

public class UI3DistrictMemberListFragment extends LadyBaseFragment {
    /**
     * Built during field initialisation with this fragment as its view, so it exists before
     * initView wires the refresh actions that use it.
     */
    private UI3DistrictMemberListAppointer appointer=new UI3DistrictMemberListAppointer(UI3DistrictMemberListFragment.this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private LinearLayout ll_empty;
    private EditText set_titlebar_name;
    private TextView tv_role;
    private TextView tv_count;
    /**
     * Holds the last text submitted from the editor action. Requests read keyword, not this field.
     */
    private String comment;
    private String keyword;
    /**
     * -100 is the no-filter value that the appointer sends as an empty roleType. It is replaced by
     * the role picked in the popup.
     */
    private float roleType =-100;
    private UI2RoleTypeFilterPopup mDestineFilterPopup;
    /**
     * The page of the request in flight. respListData reads it, so it must be set before the
     * appointer is called. Page 1 means the rows are replaced.
     */
    private int mPage;
    /**
     * A response whose row count differs from this ends paging.
     */
    private int mPageSize = 10;


    public static UI3DistrictMemberListFragment newInstance() {
        return new UI3DistrictMemberListFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is passed to super.onCreateView in the place of the original
        // container.
        container = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_district_member_list, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    

    @Override
    protected void initView(View container) {

        mRefreshRecyclerView = (RefreshRecyclerView) container.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more do the same thing. Only the page number supplied by the widget
        // differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                appointer.down_tea_list(keyword,roleType,mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                appointer.down_tea_list(keyword,roleType,mPage,mPageSize);
            }
        });
        // The adapter must exist before setAdapter and getItemDecoration are called on it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_role=Views.find(container,R.id.tv_role);
        tv_count=Views.find(container,R.id.tv_count);
        ll_empty=Views.find(container,R.id.ll_empty);
        set_titlebar_name= Views.find(container,R.id.set_titlebar_name);
        showEmptyView(false);
        // mEmojiFilters is declared further down, but field initialisers run at construction, so
        // it is already set when initView runs.
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction",actionId+"");
                // Search and send actions submit the box text. Empty text returns false so the
                // event is not consumed. The next two branches repeat the same submit for other
                // action ids.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    comment = set_titlebar_name.getText().toString();
                    if(TextUtils.isEmpty(comment)){
                        return false;
                    }
                    hideSoftKeyboard();
                    beginSearch(comment);
                    return true;
                }else if(actionId==KeyEvent.KEYCODE_ENTER){
                    comment = set_titlebar_name.getText().toString();
                    if(TextUtils.isEmpty(comment)){
                        return false;
                    }
                    hideSoftKeyboard();
                    beginSearch(comment);
                    return true;
                }else if(actionId==EditorInfo.IME_NULL){
                    comment = set_titlebar_name.getText().toString();
                    if(TextUtils.isEmpty(comment)){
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
                // Only an empty box triggers a search, so clearing the text reloads the list with
                // an empty keyword. Non-empty edits wait for an editor action.
                String searchKey = set_titlebar_name.getText().toString();
                if (TextUtils.isEmpty(searchKey)) {
                    beginSearch(searchKey);
                }
            }
        });

        tv_role.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoleTypeFilterPopup(tv_role,tv_role);
            }
        });
    }

    private InputFilter[] mEmojiFilters = {new EmojiInputFilter()};

    public void showRoleTypeFilterPopup(View view, final TextView txView) {
        // The anchor stays selected while the popup is open. onDismiss clears it.
        txView.setSelected(true);
        // The popup is built once and reused. Its callbacks capture the view and txView of the
        // first call, so later calls with other arguments still anchor to and update those first
        // views.
        if (mDestineFilterPopup == null) {
            mDestineFilterPopup = (UI2RoleTypeFilterPopup) new XPopup.Builder(getContext())
                    .hasShadowBg(false)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            txView.setSelected(false);

                        }
                    })
                    .atView(view)
                    .asCustom(new UI2RoleTypeFilterPopup(getContext(),new UI2RoleTypeFilterPopup.OnRoleTypeFilterListener(){
                        @Override
                        public void onClick(RoleTypeNameVo vo) {
                            txView.setText(vo.name);
                            // vo.role is stored as the float roleType, and the refresh that
                            // follows requests with it.
                            roleType=vo.role;
                            mRefreshRecyclerView.showSwipeRefresh();
                        }
                    }));
        }
        mDestineFilterPopup.show();
    }

    /**
     * GONE rather than INVISIBLE, so the hidden empty view takes no layout space.
     */
    public void showEmptyView(boolean showEmpty){
        if(showEmpty){
            ll_empty.setVisibility(View.VISIBLE);
        }else{
            ll_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 进行搜索
     */
    public void beginSearch(String keyword) {
        showEmptyView(false);
        // Stored in the field so that later load-more requests keep the same keyword.
        this.keyword=keyword;
        mRefreshRecyclerView.showSwipeRefresh();
    }


    @Override
    public void loadData() {
        // The first load goes through the same refresh action as every later one.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    
    public void initAdapter(){
        // Rows are held as Object and cast to DownTeaVo when bound. They come only from
        // listResp.list in respListData.
        mBaseAdapter=new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.ui2_item_district_member_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                        final DownTeaVo downlist = (DownTeaVo) getData(position);
                    }

                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        DownTeaVo downlist = (DownTeaVo) data;
                        // The icon and content view ids come from the base library's R and the
                        // rest from the app's R, so the item layout must define both sets.
                        ImageDisplayUtil.displayAvatarFormUrl(downlist.user_head, (ImageView) holder.getView(com.telvivo.base.lib.R.id.img_icon));
                        holder.setText(R.id.tv_name, downlist.username);
                        holder.setText(com.telvivo.base.lib.R.id.tv_content, F.getRoleNameRui(downlist.role_type));
                        holder.setText(R.id.tv_code, "授权码："+downlist.recommend_code);
                        holder.setText(R.id.tv_phone, "联系电话："+downlist.telephone);
                        // The address line is set when a province is present and cleared otherwise.
                        if(!TextUtils.isEmpty(downlist.province)) {
                            // The address parts are joined with no separator, so province "A" and
                            // city "B" show as "AB".
                            holder.setText(R.id.tv_addr, "地址："+downlist.province + downlist.city + downlist.district + downlist.address);
                        } else {
                            holder.setText(R.id.tv_addr, "");
                        }
                    }
                });
                // Registers a child click on img_shop inside each row.
                baseViewHolder.setItemChildViewClickListener(R.id.img_shop);
                return baseViewHolder;
            }
        };
    }

    public void respListData(DownTeaListResp listResp) {
        // Paging is ended before any check, so the refresh or load-more indicator stops even when
        // no data arrives.
        mRefreshRecyclerView.endPage();
        // A null response or list shows the toast and the empty view. The adapter keeps its
        // earlier rows and the paging footer is left unchanged.
        if(listResp== null || listResp.list==null){
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }
        // Only page 1 updates the total count and replaces the rows. Later pages append to them.
        if(mPage==1){
            tv_count.setText("人数："+listResp.count+"人");
            mBaseAdapter.setData(listResp.list);
        }else{
            mBaseAdapter.addItems(listResp.list);
        }
        // With mPageSize 10, a page of 10 rows calls showNextMore(mPage), and a page of 7 calls
        // showNoMore. An empty page-1 list clears the rows and ends paging but does not show the
        // empty view.
        if(listResp.list.size()!=mPageSize){
            mRefreshRecyclerView.showNoMore();
        }else{
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }



}

/*
 * Shows a paged, searchable list of newly joined members, in one of two row layouts chosen by the
 * key_type intent extra (2 or any other value). Pull-to-refresh and load-more both call the
 * appointer's new_in_list with the current keyword, type, page and page size, and respListData
 * replaces the list on page 1 and appends on later pages. The search box stores a keyword and asks
 * the list widget to refresh, and clearing the box does the same with an empty keyword. Each row
 * has a link button whose state comes from look_status, and the list is refreshed after a
 * confirmed link or an EventAppSubmit of type has_link_user.
 */
package com.telvivo.lady.hengboshi.ui.district;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.NewInListVo;
import com.telvivo.lady.beauty.model.bean.ReqRoleAddressBean;
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.DistrictMsgAlertPopup;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3DistrictNewProxyListFragment extends LadyBaseFragment {
    /**
     * Sends the list and link requests on behalf of this fragment.
     */
    private UI3DistrictNewProxyListAppointer appointer = new UI3DistrictNewProxyListAppointer(this);


    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page last passed in by the list widget; respListData treats 1 as a fresh load and any other
     * value as an append.
     */
    private int mPage;
    /**
     * Used both as the request size and as the end-of-data test in respListData, where a page with
     * any other count is treated as the last one.
     */
    private int mPageSize = 10;
    private LinearLayout ll_empty;
    private EditText set_titlebar_name;
    /**
     * Text last submitted through the search box's editor action.
     */
    private String comment;

    /**
     * Applied to the search box so EmojiInputFilter screens each edit.
     */
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};

    public static UI3DistrictNewProxyListFragment newInstance() {
        return new UI3DistrictNewProxyListFragment();
    }

    /**
     * A value of 2 selects the setContent_2 row layout and the first title, and any other value
     * selects setContent_1; it is sent with every list request.
     */
    private int type = 2;
    /**
     * Search term sent with each list request; null until a search runs, and empty after the box
     * is cleared.
     */
    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEventBusListener only receives
        // events during the fragment's lifetime.
        EventBus.getDefault().register(this);

        // Falls back to 2 when the extra is missing, so the default is the type 2 layout and
        // title.
        type = getBaseActivity().getIntent().getIntExtra("key_type", 2);
        String title;
        if (type == 2){
            title = "新增代理";
        }else {
            title = "新增门店";
        }
        getBaseActivity().setToolBarTitle(title);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_district_new_proxy_list, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // Both actions store the page the widget passes and build the request from the fields as
        // they are at that moment, so a search only has to change keyword before triggering a
        // refresh.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.new_in_list(keyword,type,mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.new_in_list(keyword,type, mPage, mPageSize);
            }
        });

        // The adapter must exist before it is attached and before its item decoration is read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_empty = (LinearLayout) Views.find(view, R.id.ll_empty);
        // Stays hidden until respListData decides that the result is empty.
        ll_empty.setVisibility(View.GONE);

        set_titlebar_name = (EditText) Views.find(view, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        // Only the listed action ids start a search, and empty text returns false, so the event is
        // not consumed and no request is sent.
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,  KeyEvent event) {
                LogUtil.LogD("onEditorAction",actionId+"");
                if (actionId ==EditorInfo.IME_ACTION_SEND ||
                        actionId ==KeyEvent.KEYCODE_ENTER ||
                        actionId ==EditorInfo.IME_ACTION_SEARCH||
                        actionId ==EditorInfo.IME_ACTION_UNSPECIFIED) {

                    comment = set_titlebar_name.getText().toString();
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
        // Only a change to empty text reacts here: clearing the box reloads the full list with an
        // empty keyword, while typing waits for the editor action.
        set_titlebar_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = set_titlebar_name.getText().toString();
                if (TextUtils.isEmpty(str)){

                    beginSearch(str);
                }
            }
        });

    }

    public void showEmptyView(boolean isShow){
        if (isShow){
            ll_empty.setVisibility(View.VISIBLE);
        }else {
            ll_empty.setVisibility(View.GONE);
        }
    }


    /**
     * The term is stored before the refresh is requested because the refresh action reads keyword
     * when it builds the request, and the placeholder is hidden so an earlier empty result does
     * not show during loading.
     */
    public void beginSearch(String str) {
        //开始搜索
        ll_empty.setVisibility(View.GONE);
        keyword = str;
        mRefreshRecyclerView.showSwipeRefresh();
    }
    /**
     * Rows are NewInListVo.ListBean items: bind fills the detail block according to type and sets
     * the link button from look_status, and a row click opens member detail with the item's id and
     * log_id.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI3DistrictNewProxyListFragment.this.getContext())
                        .inflate(R.layout.item_district_new_proxy_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, final Object data) {
                        final NewInListVo.ListBean item= (NewInListVo.ListBean)data;
                        ViewGroup ll_addview = (ViewGroup) holder.getView(R.id.ll_addview);
                        Button tv_linked = (Button) holder.getView(R.id.tv_linked);
                        if (type == 2){
                            setContent_2(ll_addview,item);
                        }else {
                            setContent_1(ll_addview,item);
                        }

                        // Holders are recycled, so visibility is reset first and every branch sets
                        // its own text and enabled state; a click listener left over from a status
                        // 1 row stays attached, but a disabled or hidden button does not fire it.
                        tv_linked.setVisibility(View.VISIBLE);
                        // Status 1 is the only linkable case, and its log_id goes to the
                        // confirmation popup. For example, status 2 shows a disabled button, and
                        // status 0 or 4 hides it.
                        if (item.look_status == 1){//开始对接
                            tv_linked.setEnabled(true);
                            tv_linked.setText("开始对接");

                            tv_linked.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLinkHimPopup(""+ item.log_id);
                                }
                            });
                        }else if (item.look_status == 2){
                            tv_linked.setText("已对接");
                            tv_linked.setEnabled(false);
                        }else if (item.look_status == 3){
                            tv_linked.setText("不需要对接");
                            tv_linked.setEnabled(false);
                        }else {
                            tv_linked.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        NewInListVo.ListBean item = (NewInListVo.ListBean) getData(position);
                        AppPageDispatch.beginDistrictMemberDetailActivity(UI3DistrictNewProxyListFragment.this.getContext(),item.id,item.log_id);
                    }
                });

                baseViewHolder.setItemChildViewClickListener(R.id.img_shop);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                //左右及底部设置间距
                int space = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_15dp);
                // Left, right and bottom gaps of the same size with no top gap, so two
                // neighbouring rows are separated by exactly one gap.
                outRect.set(space, 0, space, space);
            }
        };
    }

    /**
     * The widget's loading state is ended first, so it stops in every outcome, and a null response
     * or list shows the toast and empty view whatever the page. With a page size of 10: page 1
     * with 10 items replaces the list and offers more, page 3 with 4 items appends them and shows
     * no more, and page 1 with 0 items shows the empty view and no more.
     */
    public void respListData(NewInListVo vo) {
        mRefreshRecyclerView.endPage();
        if (vo ==null || vo.list==null){
            showToast("未搜索到结果");
            showEmptyView(true);
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(vo.list);
            showEmptyView(vo.list.size() == 0);
        } else {
            mBaseAdapter.addItems(vo.list);
        }
        if (vo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    /**
     * Inflates one label/value line with no parent; the caller adds it to the row's detail block.
     */
    private View getViewInfo(String ti,String co){
        View infoView = View.inflate(getContext(),R.layout.item_district_new_proxy_list_sub,null);
        TextView tv_info_a = Views.find(infoView,R.id.tv_info_a);
        TextView tv_info_b = Views.find(infoView,R.id.tv_info_b);
        tv_info_a.setText(ti);
        tv_info_b.setText(co);

        return infoView;
    }
    /**
     * Row layout for types other than 2. store_info is a JSON string parsed into
     * ReqRoleAddressBean, and when parsing yields null the shop name and address keep their
     * placeholder; the address joins province, city, district and addressDetail with no
     * separators.
     */
    private void setContent_1(ViewGroup ll_addview, final NewInListVo.ListBean item){


        String shopName = "暂无";
        String address = "暂无";

        String store_info = item.store_info;
        ReqRoleAddressBean addressBean = Gsons.get().fromJson(store_info,ReqRoleAddressBean.class);
        if (addressBean != null){

            shopName = addressBean.showName;
            address =   item.province + item.city+item.district  +  addressBean.addressDetail;
        }

        // Cleared first because the container belongs to a recycled holder and would otherwise
        // keep the previous row's lines.
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("代理姓名：",item.username));
        ll_addview.addView(getViewInfo("手机号：",item.telephone));
        ll_addview.addView(getViewInfo("上级：",item.up_name));
        ll_addview.addView(getViewInfo("门店名称：",shopName));
        // create_time is read as epoch milliseconds by new Date before it is formatted.
        ll_addview.addView(getViewInfo("加入时间：", DateUtil.getDateYear3_1(new Date(item.create_time))));
        ll_addview.addView(getViewInfo("门店地址：",address));

    }
    /**
     * Row layout for type 2, with four lines; the level text is resolved from role_type and
     * province_type by F.getRoleName.
     */
    private void setContent_2(ViewGroup ll_addview, final NewInListVo.ListBean item) {

        String leveal = F.getRoleName(item.role_type,item.province_type);
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("姓名：",item.username));
        ll_addview.addView(getViewInfo("代理等级：",leveal));
        ll_addview.addView(getViewInfo("上级：",item.up_name));
        ll_addview.addView(getViewInfo("加入时间：", DateUtil.getDateYear3_1(new Date(item.create_time))));
    }

    /**
     * Asks for confirmation before linking; on confirm, the appointer's has_link_user request
     * runs, and its response triggers a list refresh so the button states are reloaded.
     */
    public void showLinkHimPopup(final String log_id) {

        DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
        configure.content = "是否开始现在对接？";
        configure.isOnlyShow =  false;

        XPopup.Builder builder = new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {

                    }
                })

                .hasShadowBg(true);
        BasePopupView helloPop = builder.asCustom(new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {

            @Override
            public boolean onConfirm() {
                appointer.has_link_user(log_id, new OnResponseCallback() {
                    @Override
                    public void onResponse(Object... os) {
                        mRefreshRecyclerView.showSwipeRefresh();
                    }
                });

                return false;
            }

            @Override
            public boolean onCancle() {
                return false;
            }
        }));
        helloPop.show();
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit eventBusObj) {
        // This local type is the event's string type and hides the int field of the same name;
        // only has_link_user events refresh the list.
        String type = eventBusObj.getType();
        if (type.equals("has_link_user")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }
}

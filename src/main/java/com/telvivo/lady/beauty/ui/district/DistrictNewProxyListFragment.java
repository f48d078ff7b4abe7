/*
 * Shows a paged, searchable list of newly joined members and lets the user start linking with one,
 * with the row layout and the toolbar title chosen by a type read from the host activity's intent.
 * The refresh and load-more actions both store the page they are given in mPage and ask appointer
 * for that page with the current keyword and type. The reply comes back through respListData,
 * which reads mPage to decide whether to replace or append rows. beginSearch, loadData, the link
 * confirmation and the EventBus handler all call showSwipeRefresh rather than requesting data
 * themselves. The fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.telvivo.lady.beauty.ui.district;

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

public class DistrictNewProxyListFragment extends LadyBaseFragment {

    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * Built with this fragment when the field is set; every list and link request in this class
     * goes through it.
     */
    private DistrictNewProxyListAppointer appointer = new DistrictNewProxyListAppointer(this);
    private LinearLayout ll_empty;
    /**
     * Page last handed over by the refresh or load-more action; respListData reads it later, so it
     * must be set before the request is sent.
     */
    private int mPage;
    /**
     * Sent as the page size and compared with the size of each returned list to decide whether
     * more pages exist.
     */
    private int mPageSize = 10;
    private EditText set_titlebar_name;

    /**
     * Text last submitted from the keyboard action; it is only read right after being set.
     */
    private String comment;
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};
    /**
     * Stays null until beginSearch runs, so any request made before the first search passes null.
     * Load-more pages reuse whatever keyword is stored here.
     */
    private String keyword;

    /**
     * Defaults to 2 and is replaced in onCreate. It goes with every list request and picks the row
     * content: 2 uses setContent_2, and any other value uses setContent_1.
     */
    private int type = 2;

    public static DistrictNewProxyListFragment newInstance() {
        return new DistrictNewProxyListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy so the subscriber does not stay registered
        // after the fragment is destroyed.
        EventBus.getDefault().register(this);
        // Read from the host activity's intent, not from fragment arguments; if the extra is
        // missing the value stays 2.
        type = getBaseActivity().getIntent().getIntExtra("key_type", 2);
        if (type == 2)
            getBaseActivity().setToolBarTitle("新增代理");
        else
            getBaseActivity().setToolBarTitle("新增门店");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_district_new_proxy_list, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        // The refresh and load-more actions are identical: the list widget supplies the page
        // number and the fragment only records it and requests it.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.new_in_list(keyword, type, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.new_in_list(keyword, type, mPage, mPageSize);
            }
        });

        // initAdapter assigns mBaseAdapter, so it must run before setAdapter and getItemDecoration
        // use it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        ll_empty = Views.find(view, R.id.ll_empty);
        // Hidden until a response or a new search decides whether it should show.
        ll_empty.setVisibility(View.GONE);

        set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
        // setFilters replaces the whole filter array, so only the emoji filter applies to this
        // field.
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");

                // Any of these ids counts as a submit; for other ids the method returns false so
                // the default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER) {

                    comment = set_titlebar_name.getText().toString();
                    // Empty text is not submitted from the keyboard. Clearing the field is handled
                    // by the text watcher below.
                    if (TextUtils.isEmpty(comment))
                        return false;

                    hideSoftKeyboard();
                    beginSearch(comment);
                    return true;
                }
                return false;
            }
        });
        // Typing does not trigger a search. Only the moment the field becomes empty calls
        // beginSearch, which sets keyword to the empty text and reloads the unfiltered list.
        set_titlebar_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = set_titlebar_name.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    beginSearch(text);
                }
            }
        });
    }

    public void showEmptyView(boolean isShow) {
        if (isShow) {
            ll_empty.setVisibility(View.VISIBLE);
        } else {
            ll_empty.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the keyword before showSwipeRefresh so later page requests, including load-more, use
     * it.
     */
    public void beginSearch(String key) {
        ll_empty.setVisibility(View.GONE);
        keyword = key;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void initAdapter() {

        // Items are typed as Object, and bind and onItemClick cast them to NewInListVo.ListBean,
        // so the adapter must only hold that type.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View inflate = LayoutInflater.from(DistrictNewProxyListFragment.this.getContext()).inflate(R.layout.item_district_new_proxy_list, parent, false);
                BaseViewHolder baseViewHolder = new BaseViewHolder(inflate, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        NewInListVo.ListBean bean = (NewInListVo.ListBean) data;
                        // setContent_1 and setContent_2 both clear this container before adding
                        // rows, so a recycled holder does not keep the previous item's rows.
                        ViewGroup ll_addview = holder.getView(R.id.ll_addview);
                        Button tv_linked = holder.getView(R.id.tv_linked);

                        //用户类型，1为门店，2为闺蜜
                        if (type == 2) {
                            setContent_2(ll_addview, bean);
                        } else {
                            setContent_1(ll_addview, bean);
                        }
                        // Reset on every bind because an earlier bind with an unrecognised status
                        // may have hidden this recycled button.
                        tv_linked.setVisibility(View.VISIBLE);
                        //是否查看,1表示未操作，2表示追踪对接，3表示忽略
                        if (bean.look_status == 1) {
                            tv_linked.setEnabled(true);
                            tv_linked.setText("开始对接");
                            // The listener captures the bean of this bind and passes log_id as a
                            // string to the confirmation popup.
                            tv_linked.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLinkHimPopup(bean.log_id + "");
                                }
                            });
                        } else if (bean.look_status == 2) {
                            tv_linked.setText("已对接");
                            tv_linked.setEnabled(false);
                        } else if (bean.look_status == 3) {
                            tv_linked.setText("不需要对接");
                            tv_linked.setEnabled(false);
                        } else {
                            tv_linked.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // Looks the item up by adapter position and opens the detail screen with
                        // its id and log_id.
                        NewInListVo.ListBean item = (NewInListVo.ListBean) getData(position);
                        AppPageDispatch.beginDistrictMemberDetailActivity(DistrictNewProxyListFragment.this.getContext(), item.id, item.log_id);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.img_shop);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets 15dp of space on the left, right and bottom and none on top, so
                // two neighbouring items are separated by a single 15dp gap.
                int padding15 = DistrictNewProxyListFragment.this.getResources().getDimensionPixelSize(R.dimen.height_15dp);
                outRect.set(padding15, 0, padding15, padding15);
            }
        };

    }

    /**
     * endPage runs first on every response, then page 1 replaces the list and later pages append.
     * With a page size of 10, a response of 10 items offers page mPage+1, while 7 items, or none,
     * shows no more. A null body or list shows the empty view and leaves current rows untouched.
     * On page 1 the empty view shows for an empty list and hides for a non-empty one.
     */
    public void respListData(NewInListVo item) {
        mRefreshRecyclerView.endPage();
        if (item != null && item.list != null) {
            if (mPage == 1) {
                mBaseAdapter.setData(item.list);
                showEmptyView(item.list.isEmpty());
            } else {
                mBaseAdapter.addItems(item.list);
            }
            if (item.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        } else {
            showToast("未搜索到结果");
            showEmptyView(true);
        }
    }


    /**
     * Inflates a fresh sub-row without a parent each time; the caller's addView attaches it. A
     * bind creates six of these rows through setContent_1 or four through setContent_2.
     */
    private View getViewInfo(String keystr, String valuestr) {
        View inflate = View.inflate(getContext(), R.layout.item_district_new_proxy_list_sub, null);
        TextView tv_info_a = Views.find(inflate, R.id.tv_info_a);
        TextView tv_info_b = Views.find(inflate, R.id.tv_info_b);

        tv_info_a.setText(keystr);
        tv_info_b.setText(valuestr);
        return inflate;
    }

    /**
     * store_info holds JSON that is parsed into ReqRoleAddressBean. If it is null, or parsing
     * yields null, both the name and the address keep their placeholder text.
     */
    private void setContent_1(ViewGroup ll_addview, NewInListVo.ListBean bean) {
        String showName = "暂无";
        String address = "暂无";
        if (bean.store_info != null) {
            ReqRoleAddressBean reqRoleAddressBean = Gsons.get().fromJson(bean.store_info, ReqRoleAddressBean.class);
            if (reqRoleAddressBean != null) {
                showName = reqRoleAddressBean.showName;
                // The parts are joined with no separator, so province "A", city "B", district "C"
                // and detail "D" display as "ABCD".
                address = bean.province + bean.city + bean.district + reqRoleAddressBean.addressDetail;
            }
        }
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("代理姓名：", bean.username));
        ll_addview.addView(getViewInfo("手机号：", bean.telephone));
        ll_addview.addView(getViewInfo("上级：", bean.up_name));
        ll_addview.addView(getViewInfo("门店名称：", showName));
        // create_time is passed to Date(long), so it is read as milliseconds since the epoch.
        ll_addview.addView(getViewInfo("加入时间：", DateUtil.getDateYear3_1(new Date(bean.create_time))));
        ll_addview.addView(getViewInfo("门店地址：", address));
    }

    /**
     * Rows shown when type is 2. Unlike setContent_1, these rows come straight from the bean with
     * no JSON parsing.
     */
    private void setContent_2(ViewGroup ll_addview, NewInListVo.ListBean bean) {
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("姓名：", bean.username));
        ll_addview.addView(getViewInfo("代理等级：", F.getRoleName(bean.role_type, bean.province_type)));
        ll_addview.addView(getViewInfo("上级：", bean.up_name));
        ll_addview.addView(getViewInfo("加入时间：", DateUtil.getDateYear3_1(new Date(bean.create_time))));
    }

    /**
     * Opens a confirmation popup with a shadow background. Confirming sends has_link_user for this
     * log_id, and the list reloads when that callback fires.
     */
    public void showLinkHimPopup(String log_id) {
        DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
        configure.content = "是否开始现在对接？";
        configure.isOnlyShow = false;
        new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .hasShadowBg(true)
                .asCustom(new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        appointer.has_link_user(log_id, new OnResponseCallback() {
                            @Override
                            public void onResponse(Object... args) {
                                mRefreshRecyclerView.showSwipeRefresh();
                            }
                        });
                        return false;
                    }
                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                }))
                .show();
    }


    @Override
    public void loadData() {
        // Initial loading uses the same showSwipeRefresh call as searching and the link paths,
        // rather than calling appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Delivered on the main thread, so the handler can touch views. Only events of type
     * has_link_user reload the list; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventAppSubmit event) {
        if (event.getType().equals("has_link_user")) {
            mRefreshRecyclerView.showSwipeRefresh();
        }
    }

}

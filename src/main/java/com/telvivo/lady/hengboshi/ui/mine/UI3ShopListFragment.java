/*
 * Shows a paged, pull-to-refresh list of shops with keyword search and lets the user assign shops
 * to a teacher. onCreate picks a mode, mUItype, from the intent extras userId, roleType and othId.
 * That mode decides whether the options menu appears, whether each row shows an assign button, and
 * what the submit button does. Refresh and load-more both store the widget's page in mPage and
 * call appointer.shop_user_list, and respListData then reads mPage to replace or append rows and
 * to decide whether more pages exist. Selection lives in each ShopUserVo's isCheck flag, and
 * fenpeiTeacher turns the flagged rows into one assignment request whose success finishes the
 * activity. The teacher comes either from othId in mode 2 or, in mode 0, from a picker started
 * with request code 100 and handled in onActivityResult.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.base.lib.widget.SwipeItemLayout;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventUpdateShopFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.resp.ShopUserListResp;
import com.telvivo.lady.fish.model.resp.ShopUserVo;
import com.telvivo.lady.fish.model.resp.TeacherUserVo;
import com.telvivo.lady.fish.ui.dialog.UI2LampMsgAlertPop;
import com.lxj.xpopup.XPopup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 门店列表
 */
public class UI3ShopListFragment extends LadyBaseFragment {
    /**
     * Built at field initialisation with this fragment as its view. Its callbacks call
     * respListData, respShopUserTeacher and the progress and toast methods.
     */
    private UI3ShopListAppointer appointer = new UI3ShopListAppointer(this);

    public static UI3ShopListFragment newInstance() {
        return new UI3ShopListFragment();
    }

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_total_price;
    private BaseAdapter mBaseAdapter;
    /**
     * Set just before each list request. respListData trusts it to say which page the response
     * belongs to, which decides between replace and append.
     */
    private int mPage;
    /**
     * A response whose list size differs from this value ends paging.
     */
    private int mPageSize = 10;
    private CheckBox cart_selectall;
    private TextView cart_total_price;
    private EditText set_titlebar_name;
    /**
     * Toggled by oneKey. It controls the per-row select marker and the bottom edit bar.
     */
    private boolean isEdit;
    private RelativeLayout cart_bottomlayout;
    private LinearLayout ll_cart_empty;
    private TextView tv_cart_empty_info;
    private TextView tv_cart_empty_btn;
    /**
     * Stays null until the user searches. It is then set from the search field on an accepted
     * editor action, or set to empty when the field is cleared.
     */
    private String keyword;
    private String userId;
    private String roleType;
    private String othId;
    private TextView cart_vip_price;
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};    //表情过滤

    //0-无参数，选择老师后分配；1-按userId查看，不显示分配；2-分配给othId对应的老师
    private int mUItype;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy, so events arrive for the
        // fragment's whole lifetime.
        EventBus.getDefault().register(this);
        userId = getActivity().getIntent().getStringExtra("userId");
        roleType = getActivity().getIntent().getStringExtra("roleType");
        othId = getActivity().getIntent().getStringExtra("othId");
        // Mode 0 applies when all three extras are empty. Otherwise a non-empty userId gives mode
        // 1, even if othId is also set, and a non-empty othId alone gives mode 2. For example,
        // userId "5" with othId "9" gives mode 1. If only roleType is set, no branch matches, so
        // mUItype keeps its default of 0 but no options menu is requested.
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(roleType) && TextUtils.isEmpty(othId)) {
            mUItype = 0;
            setHasOptionsMenu(true);
        } else if (!TextUtils.isEmpty(userId)) {
            mUItype = 1;
        } else if (!TextUtils.isEmpty(othId)) {
            mUItype = 2;
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment's own layout is inflated here and handed to the base implementation in
        // place of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_shop_list, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        cart_bottomlayout = Views.find(view, R.id.cart_bottomlayout);
        cart_total_price = Views.find(view, R.id.cart_total_price);
        cart_vip_price = Views.find(view, R.id.cart_vip_price);
        ll_total_price = Views.find(view, R.id.ll_total_price);
        ll_cart_empty = Views.find(view, R.id.ll_cart_empty);
        tv_cart_empty_info = Views.find(view, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = Views.find(view, R.id.tv_cart_empty_btn);
        set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // On an accepted action, the field text becomes the keyword and showSwipeRefresh
                // starts a reload, the same call loadData uses. Returning true marks the action as
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    keyword = set_titlebar_name.getText().toString();
                    hideSoftKeyboard();
                    mRefreshRecyclerView.showSwipeRefresh();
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
                String srt = set_titlebar_name.getText().toString();
                // Only clearing the field reloads at once, with an empty keyword. Other edits wait
                // for an editor action.
                if (TextUtils.isEmpty(srt)) {
                    keyword = srt;
                    hideSoftKeyboard();
                    mRefreshRecyclerView.showSwipeRefresh();
                }
            }
        });
        tv_submit = Views.find(view, R.id.tv_submit);
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        // Refresh and load-more issue the same request. They differ only in the page number the
        // widget passes in.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shop_user_list(keyword, userId, roleType, othId, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.shop_user_list(keyword, userId, roleType, othId, mPage, mPageSize);
            }
        });

        // The adapter must exist before it is attached and decorated here, and before setCartEmpty
        // and the select-all listener below use it.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 0, submit opens the teacher picker, whose result comes back through
                // onActivityResult. In mode 2 it assigns the checked shops straight to the teacher
                // from othId. In mode 1 it does nothing.
                if (mUItype == 0) {
                    AppPageDispatch2.beginUI2TeacherShopSelectActivity(UI3ShopListFragment.this, 100);
                } else if (mUItype == 2) {
                    fenpeiTeacher(DateUtil.isInteger(othId));
                }
            }
        });

        setCartEmpty(false);

        cart_selectall = Views.find(view, R.id.cart_selectall);
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets the flag on every loaded item and then redraws, because checkAllStatus
                // itself does not notify the adapter.
                checkAllStatus(isChecked);
                mBaseAdapter.notifyDataSetChanged();
            }
        });

    }

    private TextView tv_submit;

    /**
     * 初始化adapter
     */
    public void initAdapter() {
        // Items are stored as Object and cast to ShopUserVo when bound or clicked.
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(final ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI3ShopListFragment.this.getContext())
                        .inflate(R.layout.ui2_item_shop_list_select, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object object) {
                        final ShopUserVo shopUserVo = (ShopUserVo) object;
                        TextView tv_select = holder.getView(R.id.tv_select);
                        // The select marker shows only in edit mode and mirrors the item's isCheck
                        // flag.
                        tv_select.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        tv_select.setSelected(shopUserVo.isCheck);

                        TextView tv_fenpei = holder.getView(R.id.tv_fenpei);
                        // The assign button is hidden only in mode 1, the view-only mode.
                        if (mUItype == 1) {
                            tv_fenpei.setVisibility(View.GONE);
                        } else {
                            tv_fenpei.setVisibility(View.VISIBLE);
                        }

                        LinearLayout ll_addview = holder.getView(R.id.ll_addview);
                        // Holders are recycled, so the old info rows are removed first. Without
                        // this, each rebind would add five more rows.
                        ll_addview.removeAllViews();
                        ll_addview.addView(getSubViewInfo("门店名称：", shopUserVo.show_name));
                        // create_time is passed to new Date(long), which reads it as epoch
                        // milliseconds.
                        ll_addview.addView(getSubViewInfo("合作时间：", DateUtil.getDateYear4(new Date(shopUserVo.create_time))));
                        ll_addview.addView(getSubViewInfo("负责老师：", shopUserVo.teacher_name));
                        ll_addview.addView(getSubViewInfo("联系电话：", shopUserVo.telephone));
                        // The address parts are joined with no separator between them.
                        ll_addview.addView(getSubViewInfo("门店地址：", shopUserVo.province + shopUserVo.city + shopUserVo.district + shopUserVo.address_detail));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ShopUserVo college = (ShopUserVo) getData(position);
                        TextView tv_select = holder.getView(R.id.tv_select);
                        if (v.getId() == R.id.tv_fenpei) {
                            // In mode 0, the row's assign button clears every flag, checks only
                            // this row and opens the picker, so the picked teacher gets just this
                            // shop. In mode 2 it assigns this one shop to othId's teacher at once
                            // and ignores the other checks.
                            if (mUItype == 0) {
                                checkAllStatus(false);
                                college.isCheck = true;
                                AppPageDispatch2.beginUI2TeacherShopSelectActivity(UI3ShopListFragment.this, 100);
                            } else if (mUItype == 2) {
                                appointer.shop_user_teacher(DateUtil.isInteger(othId), "" + college.id);
                            }
                        } else if (v.getId() == R.id.ll_show_history) {
                            AppPageDispatch2.beginUI2UserMoneyDataActivity(getBaseActivity(), 2, college.id);
                        } else {
                            college.isCheck = !college.isCheck;
                            tv_select.setSelected(college.isCheck);
                        }
                    }
                });

                // Only these two child views are reported to onItemClick with their own ids. Every
                // other click arrives as a row click.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_fenpei, R.id.ll_show_history);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds an 8dp gap below every item.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    /**
     * Shows a shadowed modal popup with a fixed message and one button label, and passes no
     * callback.
     */
    private void showErrorAlert() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new UI2LampMsgAlertPop(
                        getBaseActivity(),
                        "所选订单包含多个店家，请重新选择。",
                        "返回修改",
                        null))
                .show();
    }

    /**
     * Each call inflates a new, unattached label and value row for the caller to add to a parent.
     */
    private View getSubViewInfo(String infoA, String infoB) {
        View infoView = View.inflate(getContext(), R.layout.item_district_new_proxy_list_sub, null);
        TextView tv_info_a = Views.find(infoView, R.id.tv_info_a);
        TextView tv_info_b = Views.find(infoView, R.id.tv_info_b);
        tv_info_a.setText(infoA);
        tv_info_b.setText(infoB);
        return infoView;
    }

    /**
     * Hides the edit bar and starts the first refresh, which then runs the refresh action.
     */
    @Override
    public void loadData() {
        cart_bottomlayout.setVisibility(View.GONE);
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * A teacherId of 0 returns silently. With no checked shop, a toast asks the user to choose
     * one.
     */
    public void fenpeiTeacher(int teacherId) {
        if (teacherId == 0) {
            return;
        }
        List<ShopUserVo> listData = (List<ShopUserVo>) mBaseAdapter.getData();
        List<ShopUserVo> checkData = new ArrayList<>();
        for (ShopUserVo shopUserVo : listData) {
            if (shopUserVo.isCheck) {
                checkData.add(shopUserVo);
            }
        }
        if (checkData.size() == 0) {
            showToast("请选择要分配的门店");
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (ShopUserVo shopUserVo : checkData) {
            builder.append(shopUserVo.id + ",");
        }
        // Removes the trailing comma, for example "3,7," becomes "3,7". At least one id was
        // appended, so the buffer is not empty.
        builder.deleteCharAt(builder.length() - 1);
        String shopIds = builder.toString();
        appointer.shop_user_teacher(teacherId, shopIds);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request 100 with RESULT_OK is handled. Missing extras return silently,
        // and a missing KEY_BEAN shows a toast.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            Serializable serializable = bundle.getSerializable("KEY_BEAN");
            if (serializable == null) {
                showToast("请先选择要分配的老师");
                return;
            }
            TeacherUserVo teacherUserVo = (TeacherUserVo) serializable;
            fenpeiTeacher(teacherUserVo.id);
        }
    }

    /**
     * 设置是否为空
     */
    public void setCartEmpty(boolean isEmpty) {
        // The empty state clears the adapter data and also hides the empty view's button.
        if (isEmpty) {
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.GONE);
        } else {
            ll_cart_empty.setVisibility(View.GONE);
        }
    }

    /**
     * 设置所有check状态
     *
     * @param isCheck
     */
    public void checkAllStatus(boolean isCheck) {
        // Changes flags only, so callers must notify the adapter themselves.
        List<ShopUserVo> listData = (List<ShopUserVo>) mBaseAdapter.getData();
        for (ShopUserVo wineVo : listData) {
            wineVo.isCheck = isCheck;
        }
    }

    public void respListData(ShopUserListResp respListData) {
        // The loading indicator is ended first, whatever the outcome.
        mRefreshRecyclerView.endPage();

        // Page 1 shows the empty view, and any page stops further loading.
        if (respListData == null) {
            if (mPage == 1) {
                setCartEmpty(true);
            }
            mRefreshRecyclerView.showNoMore();
            return;
        }

        // A result without a list only ends the loading indicator. Neither the empty state nor the
        // no-more state changes.
        if (respListData.list == null) {
            return;
        }

        setCartEmpty(false);

        // Page 1 replaces the data and later pages append to it. An empty page 1 shows the empty
        // view and sets an empty list.
        if (mPage == 1) {
            if (respListData.list.size() == 0) {
                setCartEmpty(true);
            }
            mBaseAdapter.setData(respListData.list);
        } else {
            mBaseAdapter.addItems(respListData.list);
        }

        // For example, 7 items end paging, while 10 items offer the next page. A final page of
        // exactly 10 leads to one more request that returns fewer items.
        if (respListData.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

        // After 300 ms, if select-all is checked, every item including newly appended rows is
        // checked and the list is redrawn.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (cart_selectall.isChecked()) {
                    checkAllStatus(true);
                    mBaseAdapter.notifyDataSetChanged();
                }
            }
        }, 300);

    }


    /**
     * Flips edit mode, shows or hides the bottom bar to match, and redraws so the row markers
     * follow.
     */
    public void oneKey() {
        isEdit = !isEdit;
        cart_bottomlayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);    //底部编辑栏
        mBaseAdapter.notifyDataSetChanged();
    }

    /**
     * Called only in modes 0 and 2, which are the modes where onCreate enabled the options menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ui2_menu_onekey, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_key) {
            oneKey();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Delivered on the main thread between register in onCreate and unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUpdateShopFragment event) {
        if (event.getType().equals("reload")) {
        }
    }

    /**
     * Called after a successful assignment, and it closes the hosting activity.
     */
    public void respShopUserTeacher() {
        getBaseActivity().finish();
    }
}

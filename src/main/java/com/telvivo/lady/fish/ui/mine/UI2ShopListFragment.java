/*
 * Shows a paged, searchable list of shop users and lets checked rows be assigned to a teacher.
 * onCreate picks the mode mUItype from the intent extras. Mode 0 sends the user to a teacher
 * picker with request code 100 and assigns the checked rows when it returns. Mode 1 hides the
 * per-row assign button. Mode 2 assigns directly to the teacher id taken from othId. Searching and
 * paging run through the refresh widget's actions into UI2ShopListAppointer.shop_user_list, and
 * respListData then replaces or appends the adapter data. Selection is stored in each
 * ShopUserVo.isCheck, and fenpeiTeacher reads those flags to build the id list.
 */
package com.telvivo.lady.fish.ui.mine;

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
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings({"rawtypes", "unchecked"})
public class UI2ShopListFragment extends LadyBaseFragment {
    // The appointer holds this fragment as its view and calls back into respListData and
    // respShopUserTeacher.
    private UI2ShopListAppointer appointer = new UI2ShopListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;

    private RecyclerView mRecyclerView;
    private RelativeLayout cart_bottomlayout;
    private LinearLayout ll_total_price, ll_cart_empty;
    private TextView cart_total_price, cart_vip_price, tv_cart_empty_info, tv_cart_empty_btn;
    private EditText set_titlebar_name;
    private TextView tv_submit;
    private CheckBox cart_selectall;
    // Flipped by the menu action. When true, the bottom bar and the per-row select markers are
    // shown.
    private boolean isEdit;
    // The page last requested by the refresh widget. respListData treats 1 as a fresh load that
    // replaces the data and anything else as an append.
    private int mPage;
    // A response with any other number of rows than this tells respListData that there are no more
    // pages.
    private int mPageSize = 10;

    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};
    // The first three values are read once from the host intent. keyword stays null until the
    // search box submits or is cleared.
    private String userId, roleType, othId, keyword;
    private int mUItype;

    public static UI2ShopListFragment newInstance() {
        return new UI2ShopListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistering in onDestroy, so events are received for
        // the fragment's whole lifetime.
        EventBus.getDefault().register(this);

        userId = getActivity().getIntent().getStringExtra("userId");
        roleType = getActivity().getIntent().getStringExtra("roleType");
        othId = getActivity().getIntent().getStringExtra("othId");
        // The checks run in order, so userId wins when both userId and othId are set (mode 1).
        // With only othId set you get mode 2 with a menu. With only roleType set, no branch
        // matches, mUItype stays at its default 0, and no menu is added.
        if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(roleType) && TextUtils.isEmpty(othId)) {
            mUItype = 0;
            setHasOptionsMenu(true);
        } else if (!TextUtils.isEmpty(userId)) {
            mUItype = 1;
        } else if (!TextUtils.isEmpty(othId)) {
            setHasOptionsMenu(true);
            mUItype = 2;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui2_fragment_shop_list, container, false);
        // The inflated layout root is handed to the base class as the container, which is why it
        // is cast to ViewGroup.
        return super.onCreateView(inflater, (ViewGroup) rootView, savedInstanceState);
    }


    @Override
    protected void initView(View contentView) {
        cart_bottomlayout = (RelativeLayout) Views.find(contentView, R.id.cart_bottomlayout);
        cart_total_price = (TextView) Views.find(contentView, R.id.cart_total_price);
        cart_vip_price = (TextView) Views.find(contentView, R.id.cart_vip_price);
        ll_total_price = (LinearLayout) Views.find(contentView, R.id.ll_total_price);
        ll_cart_empty = (LinearLayout) Views.find(contentView, R.id.ll_cart_empty);
        tv_cart_empty_info = (TextView) Views.find(contentView, R.id.tv_cart_empty_info);
        tv_cart_empty_btn = (TextView) Views.find(contentView, R.id.tv_cart_empty_btn);
        set_titlebar_name = (EditText) Views.find(contentView, R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                LogUtil.LogD("onEditorAction", actionId + "");
                // Any of these ids counts as a submit and consumes the action. The new keyword is
                // picked up when showSwipeRefresh leads to the refresh action below.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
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
                // Only emptying the box reloads, with an empty keyword. Other edits wait for an
                // editor action.
                String body = set_titlebar_name.getText().toString();
                if (TextUtils.isEmpty(body)) {
                    keyword = body;
                    hideSoftKeyboard();
                    mRefreshRecyclerView.showSwipeRefresh();
                }

            }
        });

        tv_submit = (TextView) Views.find(contentView, R.id.tv_submit);
        // The listeners above use this field but only run on user input, and by then it has been
        // assigned here.
        mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Refresh and load-more send the same request. respListData tells them apart
                // through mPage.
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

        // The adapter must exist before it is attached and before its item decoration is
        // requested.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 0 defers assignment to the teacher picker, which is answered in
                // onActivityResult. Mode 1 does nothing here.
                if (mUItype == 0) {
                    AppPageDispatch2.beginUI2TeacherShopSelectActivity(UI2ShopListFragment.this, 100);
                } else if (mUItype == 2) {
                    // The int returned by DateUtil.isInteger(othId) is passed on as is, and
                    // fenpeiTeacher returns at once if it is 0.
                    int teacher_id = DateUtil.isInteger(othId);
                    fenpeiTeacher(teacher_id);
                }

            }
        });

        // Hides the empty panel. The adapter's data is left unchanged.
        setCartEmpty(false);
        cart_selectall = (CheckBox) Views.find(contentView, R.id.cart_selectall);
        cart_selectall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // checkAllStatus only changes the model flags, so a full rebind is needed for the
                // markers to reflect them.
                checkAllStatus(isChecked);
                mBaseAdapter.notifyDataSetChanged();
            }
        });
    }

    // Holds Object items, and each one is cast to ShopUserVo on bind and on click.
    private BaseAdapter mBaseAdapter;

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder commonVH = new BaseViewHolder(LayoutInflater.from(UI2ShopListFragment.this.getContext()).inflate(R.layout.ui2_item_shop_list_select, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ShopUserVo bean = (ShopUserVo) item;
                        TextView tv_select = (TextView) holder.getView(R.id.tv_select);
                        // Holders are reused, so the marker's visibility and selection are set on
                        // every bind rather than only once.
                        tv_select.setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        tv_select.setSelected(bean.isCheck);

                        TextView tv_fenpei = (TextView) holder.getView(R.id.tv_fenpei);
                        if (mUItype == 1) {
                            tv_fenpei.setVisibility(View.GONE);
                        } else {
                            tv_fenpei.setVisibility(View.VISIBLE);
                        }
                        LinearLayout ll_addview = (LinearLayout) holder.getView(R.id.ll_addview);
                        // Cleared first because recycled holders would otherwise accumulate info
                        // lines from earlier rows.
                        ll_addview.removeAllViews();

                        ll_addview.addView(getSubViewInfo("门店名称：", bean.show_name));
                        // create_time goes through new Date(long), so it is read as milliseconds
                        // since the epoch.
                        ll_addview.addView(getSubViewInfo("合作时间：", DateUtil.getDateYear4(new Date(bean.create_time))));
                        ll_addview.addView(getSubViewInfo("负责老师：", bean.teacher_name));
                        ll_addview.addView(getSubViewInfo("联系电话：", bean.telephone));
                        ll_addview.addView(getSubViewInfo("门店地址：", bean.province + bean.city + bean.district + bean.address_detail));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                        ShopUserVo data = (ShopUserVo) getData(position);
                        TextView tv_select = (TextView) holder.getView(R.id.tv_select);
                        // In mode 0, the assign button clears every check and checks only this
                        // row, so the picker result assigns just this shop. In mode 2, it assigns
                        // this row's id directly and leaves the selection untouched.
                        if (itemView.getId() == R.id.tv_fenpei) {
                            if (mUItype == 0) {
                                checkAllStatus(false);
                                data.isCheck = true;
                                AppPageDispatch2.beginUI2TeacherShopSelectActivity(UI2ShopListFragment.this, 100);
                            } else if (mUItype == 2) {
                                int teacher_id = DateUtil.isInteger(othId);
                                String shop_user_id = data.id + "";
                                appointer.shop_user_teacher(teacher_id, shop_user_id);
                            }
                        } else if (itemView.getId() == R.id.ll_show_history) {
                            // Passes the number 2 and this row's id to the page launch.
                            AppPageDispatch2.beginUI2UserMoneyDataActivity(getBaseActivity(), 2, data.id);
                        } else {
                            // Any other tap toggles the row's check and updates only this holder's
                            // marker, with no adapter notify.
                            data.isCheck = !data.isCheck;
                            tv_select.setSelected(data.isCheck);
                        }
                    }
                });
                // Registers the two child views whose ids onItemClick checks against itemView.
                commonVH.setItemChildViewClickListener(R.id.tv_fenpei, R.id.ll_show_history);
                return commonVH;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Puts an 8dp gap below every row and nothing on the other sides.
                outRect.set(0, 0, 0, UI2ShopListFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
            }
        };
    }

    private void showErrorAlert() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new UI2LampMsgAlertPop(getBaseActivity(), "所选订单包含多个店家，请重新选择。", "返回修改", null))
                .show();
    }

    // Inflates a new label/value view on every call, with no parent attached.
    private View getSubViewInfo(String a, String b) {
        View rootView = View.inflate(getContext(), R.layout.item_district_new_proxy_list_sub, null);
        TextView tv_info_a = (TextView) Views.find(rootView, R.id.tv_info_a);
        TextView tv_info_b = (TextView) Views.find(rootView, R.id.tv_info_b);
        tv_info_a.setText(a);
        tv_info_b.setText(b);
        return rootView;
    }

    @Override
    public void loadData() {
        // Starts with the bottom bar hidden, then starts the first load through the swipe refresh.
        cart_bottomlayout.setVisibility(View.GONE);
        mRefreshRecyclerView.showSwipeRefresh();
    }

    // Gathers the checked rows and joins their ids. For example, checked ids 5 and 9 build "5,9,"
    // and the trailing comma is dropped to give "5,9". The empty-selection return comes before
    // deleteCharAt, which would throw on an empty builder.
    public void fenpeiTeacher(int teacher_id) {
        // A teacher id of 0 is taken to mean there is no teacher, so nothing is sent.
        if (teacher_id == 0) return;
        List data = mBaseAdapter.getData();
        List<ShopUserVo> selectList = new ArrayList<>();
        for (ShopUserVo item : (List<ShopUserVo>) data) {
            if (item.isCheck) {
                selectList.add(item);
            }
        }
        if (selectList.size() == 0) {
            showToast("请选择要分配的门店");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        Iterator lit = selectList.iterator();
        while (lit.hasNext()) {
            ShopUserVo next = (ShopUserVo) lit.next();
            stringBuilder.append(next.id + ",");
        }
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);

        String shop_user_id = stringBuilder.toString();

        appointer.shop_user_teacher(teacher_id, shop_user_id);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 matches the picker launches from tv_submit and tv_fenpei in mode 0.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // 老师选择回调
            Bundle extras = data.getExtras();
            // Missing extras return silently. A missing bean shows a toast instead.
            if (extras == null) return;
            Serializable item_data = extras.getSerializable("KEY_BEAN");
            if (item_data == null) {
                showToast("请先选择要分配的老师");
            } else {
                TeacherUserVo teacherListVo = (TeacherUserVo) item_data;
                int teacher_id = teacherListVo.id;
                fenpeiTeacher(teacher_id);
            }
        }
    }


    // true shows the empty panel, clears the adapter by passing null, and hides the panel's
    // button. false only hides the panel.
    public void setCartEmpty(boolean isEmpty) {
        if (isEmpty) {
            ll_cart_empty.setVisibility(View.VISIBLE);
            mBaseAdapter.setData(null);
            tv_cart_empty_btn.setVisibility(View.GONE);
        } else {
            ll_cart_empty.setVisibility(View.GONE);
        }

    }

    /**
     * 遍历门店数据,设置选中状态
     */
    public void checkAllStatus(boolean isChecked) {
        // Changes the flags only. Callers are responsible for notifying the adapter.
        List data = mBaseAdapter.getData();
        Iterator iterator = data.iterator();
        while (iterator.hasNext()) {
            ShopUserVo next = (ShopUserVo) iterator.next();
            next.isCheck = isChecked;
        }
    }


    // For example, page 1 with 10 rows calls setData and then showNextMore(1), while page 2 with 4
    // rows calls addItems and then showNoMore.
    public void respListData(ShopUserListResp result) {
        // Runs first so the refresh or load indicator stops whatever the outcome.
        mRefreshRecyclerView.endPage();
        if (result == null) {
            // A failure shows the empty panel only on the first page. Later pages keep the rows
            // already loaded.
            if (mPage == 1) {
                setCartEmpty(true);
            }
            mRefreshRecyclerView.showNoMore();
            return;
        }

        // A result whose list is null stops here, after only endPage.
        if (result.list == null) return;
        setCartEmpty(false);
        if (mPage == 1) {
            // An empty first page shows the empty panel, and setData is still given the empty
            // list.
            if (result.list.size() == 0) {
                setCartEmpty(true);
            }
            mBaseAdapter.setData(result.list);
        } else {
            mBaseAdapter.addItems(result.list);
        }
        // Exactly mPageSize rows may mean there is another page, so paging continues from mPage.
        if (result.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
        // 已勾选全选时，新加载的数据也设为选中
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after the data change and re-applies select-all, so rows that were
                // just loaded also become checked.
                if (cart_selectall.isChecked()) {
                    checkAllStatus(true);
                    mBaseAdapter.notifyDataSetChanged();
                }
            }
        }, 300);
    }

    public void oneKey() {
        // Toggling edit mode shows or hides the bottom bar and rebinds the rows so their select
        // markers follow isEdit.
        isEdit = !isEdit;
        cart_bottomlayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mBaseAdapter.notifyDataSetChanged();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only reached in the modes where onCreate called setHasOptionsMenu(true), which are 0
        // with no extras and 2.
        inflater.inflate(R.menu.ui2_menu_onekey, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_key) {
            oneKey();
        }
        return super.onOptionsItemSelected(item);
    }


    // Delivered on the main thread between the register call in onCreate and the unregister call
    // in onDestroy.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventUpdateShopFragment event) {
        String type = event.getType();
        type.equals("reload");
    }


    public void respShopUserTeacher() {
        // Called after a successful assignment and closes the hosting activity.
        getBaseActivity().finish();
    }
}

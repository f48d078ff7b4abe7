/*
 * Shows one user's follow records as a paged list below a block of that user's store profile and
 * remark, with entries that open the add and edit screens for the same user. The user id comes
 * from the hosting activity's intent in onCreate and is passed to every request and every screen
 * launch. Each onResume requests the profile again through the appointer, whose callback fills the
 * block in respBaseInfo. List pages are requested only from the refresh and load-more actions, and
 * respListData uses mPage, set just before each request, to replace or append items and to decide
 * whether more pages follow.
 */
package com.telvivo.lady.beauty.ui.district;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserFollowListVo;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserFollowVo;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.DistrictMsgAlertPopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;

/**
 * @描述 沟通记录列表页面
 */
public class DistrictRecordListFragment extends LadyBaseFragment {

    /**
     * Built with this fragment as its view, so its callbacks land in the public resp methods here.
     */
    private DistrictRecordListAppointer appointer = new DistrictRecordListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Sent with every list request and compared with the returned item count to detect the last
     * page.
     */
    private int mPageSize = 10;
    /**
     * Page of the most recent list request; respListData reads it when a reply arrives, so each
     * reply is read against the latest requested page.
     */
    private int mPage;
    private int mUserId;

    public static DistrictRecordListFragment newInstance() {
        return new DistrictRecordListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getIntExtra gives 0 when "key_id" is missing, and that 0 is then sent as the userId.
        mUserId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the add and edit screens launched here,
        // so the profile is fetched again each time. mRefreshRecyclerView is assigned in initView,
        // so initView must have run before the first resume.
        appointer.service_normal_user_follow(mUserId);
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_district_record_list, container, false);
        // The base class receives the inflated layout in place of the container argument.
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }


    private LinearLayout ll_remark;
    private TextView tv_remark;
    private LinearLayout ll_addview;

    @Override
    protected void initView(View view) {
        //添加基本资料
        ll_addview = Views.find(view, R.id.ll_addview);
        // Kept hidden until respBaseInfo has profile data to show.
        ll_addview.setVisibility(View.GONE);
        //添加备注
        View addTextView = Views.find(view, R.id.tv_add);
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginDistrictRecordAddActivity(getBaseActivity(), mUserId);
            }
        });

        ll_remark = Views.find(view, R.id.ll_remark);
        tv_remark = Views.find(view, R.id.tv_remark);

        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more send the same request and differ only in the page handed in. That
        // page is stored in mPage before the call so respListData can tell a first page from a
        // later one.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.service_normal_user_follow_list(mUserId, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.service_normal_user_follow_list(mUserId, mPage, mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }


    /**
     * Left empty because the list loads through the refresh actions and the profile loads through
     * onResume.
     */
    @Override
    public void loadData() {

    }

    public void initAdapter() {
        // Items are typed Object and cast to ListBean when bound and clicked, so setData and
        // addItems must be given ListBean lists.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_district_record_list_sub, parent, false);
                BaseViewHolder baseViewHolder = new BaseViewHolder(itemView, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        ServiceNormalUserFollowListVo.ListBean item = (ServiceNormalUserFollowListVo.ListBean) data;
                        // createTime is passed to the Date constructor as epoch milliseconds.
                        holder.setText(R.id.tv_info_a, DateUtil.getDateYear3(new Date(item.createTime)));
                        holder.setText(R.id.tv_info_b, item.addName);
                        holder.setText(R.id.tv_info_c, item.logInfo);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // Opens the full log text in a popup; an empty or null log opens nothing
                        // because showMoreAddressPop returns early.
                        ServiceNormalUserFollowListVo.ListBean item = (ServiceNormalUserFollowListVo.ListBean) getData(position);
                        showMoreAddressPop(item.logInfo);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_info_c);
                return baseViewHolder;
            }


            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Every item gets the same bottom gap of view_margin_1dp and no gap on its other
                // sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));//item之间的间隔
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so RecyclerView keeps holders per position
                // instead of reusing one across positions.
                return position;
            }
        };
    }

    /**
     * endPage runs first so the refresh or load-more indicator stops even when result is null and
     * nothing else changes.
     */
    public void respListData(ServiceNormalUserFollowListVo result) {
        mRefreshRecyclerView.endPage();
        if (result == null) return;

        // Page 1 replaces the whole list; any other page appends to it.
        if (mPage == 1) {
            mBaseAdapter.setData(result.list);
        } else {
            mBaseAdapter.addItems(result.list);
        }
        // A page shorter than mPageSize counts as the last one. With size 10, a reply of 7 items
        // calls showNoMore, while a reply of exactly 10 calls showNextMore with the current page.
        if (result.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void showMoreAddressPop(String result) {
        // Empty or null text shows no popup.
        if (TextUtils.isEmpty(result)) return;
        DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
        configure.title = "沟通内容";
        configure.content = result;
        configure.isOnlyShow = true;
        new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView pop) {
                    }
                })
                .hasShadowBg(true)
                .asCustom(new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onConfirm() {
                        return false;
                    }

                    @Override
                    public boolean onCancle() {
                        return false;
                    }
                })).show();
    }


    /**
     * Builds one row holding two label/value pairs; the second pair's container is hidden when its
     * label is empty or null.
     */
    private View getViewInfo(String titleA, String contentA, String titleB, String contentB) {
        View rootView = View.inflate(getContext(), R.layout.item_district_record_info_sub, null);
        View ll_a = Views.find(rootView, R.id.ll_a);
        TextView tv_info_a = Views.find(rootView, R.id.tv_info_a);
        TextView tv_info_b = Views.find(rootView, R.id.tv_info_b);
        View ll_c = Views.find(rootView, R.id.ll_c);
        TextView tv_info_c = Views.find(rootView, R.id.tv_info_c);
        TextView tv_info_d = Views.find(rootView, R.id.tv_info_d);
        ll_c.setVisibility(TextUtils.isEmpty(titleB) ? View.GONE : View.VISIBLE);
        tv_info_a.setText(titleA);
        tv_info_b.setText(contentA);
        tv_info_c.setText(titleB);
        tv_info_d.setText(contentB);
        return rootView;
    }

    public void respBaseInfo(ServiceNormalUserFollowVo result) {
        // A null result leaves the profile block untouched. A null data object is replaced by an
        // empty one so the five rows still render.
        if (result == null) return;
        ServiceNormalUserFollowVo.DataBean data = result.data;
        if (data == null) {
            data = new ServiceNormalUserFollowVo.DataBean();
        }
        ll_addview.setVisibility(View.VISIBLE);
        // Clearing first keeps the block at five rows, since this runs after the profile request
        // made on every resume.
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("店名：", F.getStringEmpty(data.storeName), "员工人数：", F.getStringEmpty(data.workerNum)));
        // Unit suffixes are added only to non-empty values, so workYear "5" becomes "5年" while an
        // empty workYear gets none. nearSale and areaInfo follow the same rule with their own
        // units.
        ll_addview.addView(getViewInfo("店家姓名：", F.getStringEmpty(data.username), "经营年数：", TextUtils.isEmpty(data.workYear) ? F.getStringEmpty(data.workYear) : F.getStringEmpty(data.workYear) + "年"));
        ll_addview.addView(getViewInfo("联系电话：", F.getStringEmpty(data.telephone), "近3月业绩：", TextUtils.isEmpty(data.nearSale) ? F.getStringEmpty(data.nearSale) : F.getStringEmpty(data.nearSale) + "元"));
        // openTime 0 is treated as unset and shown as "暂无"; any other value is formatted as epoch
        // milliseconds.
        ll_addview.addView(getViewInfo("地址：", F.getStringEmpty(data.address), "计划启动时间：", data.openTime == 0 ? "暂无" : DateUtil.getDateYear(new Date(data.openTime))));
        ll_addview.addView(getViewInfo("店面面积：", TextUtils.isEmpty(data.areaInfo) ? F.getStringEmpty(data.areaInfo) : data.areaInfo + "平米", "计划启动项目：", F.getStringEmpty(data.openPro)));

        //备注
        tv_remark.setText(TextUtils.isEmpty(data.remark) ? "无备注" : data.remark);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_record_edit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the record-edit item is handled here, and every item, that one included, is still
        // passed to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_record_edit) {
            beginEdit();
        }
        return super.onOptionsItemSelected(item);
    }

    private void beginEdit() {
        // Opens the edit screen for the same user id; the profile is fetched again when this
        // fragment resumes.
        AppPageDispatch.beginDistrictRecordEditActivity(getBaseActivity(), mUserId);
    }

}

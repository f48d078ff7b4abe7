/*
 * Shows one user's store profile as a header of label and value rows plus two images, and under it
 * a paged list of follow records whose entries open a read-only popup with the full message text.
 * The user id is read from the host activity's intent in onCreate and is passed to every request
 * and every screen this fragment opens. Each onResume refetches the header and calls
 * showSwipeRefresh. The refresh and load-more actions store their page in mPage before requesting,
 * and respListData reads mPage to choose between replacing and appending. Both the action-bar text
 * and the menu item open the edit screen.
 */
package com.telvivo.lady.hengboshi.ui.district;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserFollowListVo;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.DistrictMsgAlertPopup;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.UI3ServiceNormalUserFollowVo;
import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.io.File;
import java.util.Date;

public class UI3DistrictRecordListFragment extends LadyBaseFragment {

    private UI3DistrictRecordListAppointer appointer = new UI3DistrictRecordListAppointer(this);
    private LinearLayout ll_addview;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page of the most recent list request, set by both actions; the response is interpreted
     * against this value, not against the page it was sent for.
     */
    private int mPage;
    /**
     * Sent as the page size and compared with each returned count to decide whether a further page
     * exists.
     */
    private int mPageSize = 10;
    private int mUserId;
    private LinearLayout ll_remark;
    private TextView tv_remark;
    private ImageView iv_head_wechat;
    private ImageView iv_head_market;

    public static UI3DistrictRecordListFragment newInstance() {
        return new UI3DistrictRecordListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getIntExtra yields 0 when the intent has no "key_id" extra.
        mUserId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the header is reloaded after screens opened
        // from here, such as the edit screen, close.
        appointer.service_normal_user_follow(mUserId);
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated unattached and handed to the base class's onCreateView in place
        // of the container.
        ViewGroup inflate = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_district_record_list, container, false);
        return super.onCreateView(inflater, inflate, savedInstanceState);
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void initView(View view) {
        ll_addview = Views.find(view, R.id.ll_addview);
        // The header stays hidden until respBaseInfo fills it.
        ll_addview.setVisibility(View.GONE);
        ll_remark = Views.find(view, R.id.ll_remark);
        iv_head_wechat = Views.find(view, R.id.iv_head_wechat);
        iv_head_market = Views.find(view, R.id.iv_head_market);
        tv_remark = Views.find(view, R.id.tv_remark);
        tv_remark.setText("查看库存");
        tv_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginMineShopActivity(getContext(), mUserId);
            }
        });
        Views.find(view, R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginDistrictRecordAddActivity(getBaseActivity(), mUserId);

            }
        });

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // FOCUS_BLOCK_DESCENDANTS stops the list's child views from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With clipping off, items scroll into and draw over the list's padding.
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page must be stored before the request, because respListData reads mPage
                // when the reply arrives.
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

        // The adapter has to exist before setAdapter and getItemDecoration are called on it.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());
        mRecyclerView.setLayoutManager(layoutManager);
    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {


            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolderAndListener = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_district_record_list_sub, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        ServiceNormalUserFollowListVo.ListBean data = (ServiceNormalUserFollowListVo.ListBean) item;
                        // createTime is passed to Date(long), so it is read as epoch milliseconds.
                        holder.setText(R.id.tv_info_a, DateUtil.getDateYear3(new Date(data.createTime)));
                        holder.setText(R.id.tv_info_b, data.addName);
                        holder.setText(R.id.tv_info_c, data.logInfo);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        ServiceNormalUserFollowListVo.ListBean data = (ServiceNormalUserFollowListVo.ListBean) getData(position);
                        // An empty logInfo opens nothing, by showMoreAddressPop's guard.
                        showMoreAddressPop(data.logInfo);
                    }
                });
                viewHolderAndListener.setItemChildViewClickListener(R.id.tv_info_c);
                return viewHolderAndListener;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int space_left = 0;
                int space_right = 0;
                int space_top = 0;
                // Each row gets only a bottom gap sized by the view_margin_1dp resource; the other
                // sides stay zero.
                int space_bottom = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_1dp);
                outRect.set(space_left, space_top, space_right, space_bottom);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }


    /**
     * endPage runs first on every call, including null, so the loading indicator stops even when
     * nothing changes. Page 1 replaces the list and later pages append. With mPageSize 10, a page
     * 2 reply of 10 items calls showNextMore(2), while 7 items call showNoMore.
     */
    public void respListData(ServiceNormalUserFollowListVo vo) {
        mRefreshRecyclerView.endPage();
        if (vo == null) {
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(vo.list);
        } else {
            mBaseAdapter.addItems(vo.list);
        }
        if (vo.list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void showMoreAddressPop(String addressStr) {
        // A null or empty text shows no popup.
        if (TextUtils.isEmpty(addressStr)) {
            return;
        }
        DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
        configure.title = "沟通内容";
        configure.content = addressStr;
        // The popup is display-only, and both listener methods return false.
        configure.isOnlyShow = true;
        new XPopup.Builder(getBaseActivity())
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                    }
                })
                .hasShadowBg(true)
                .asCustom(new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {
                    @Override
                    public boolean onCancle() {
                        return false;
                    }

                    @Override
                    public boolean onConfirm() {
                        return false;
                    }
                }))
                .show();
    }


    /**
     * Builds one header row with a left label and value and an optional right pair. The right
     * block is hidden when rightTile is empty, as in the final row, which passes "" for both right
     * arguments.
     */
    private View getViewInfo(String leftTile, String leftContent, String rightTile, String rightContent) {
        View view = View.inflate(getContext(), R.layout.item_district_record_info_sub, null);
        View ll_a = Views.find(view, R.id.ll_a);
        TextView tv_info_a = Views.find(view, R.id.tv_info_a);
        TextView tv_info_b = Views.find(view, R.id.tv_info_b);
        View ll_c = Views.find(view, R.id.ll_c);
        TextView tv_info_c = Views.find(view, R.id.tv_info_c);
        TextView tv_info_d = Views.find(view, R.id.tv_info_d);
        ll_c.setVisibility(TextUtils.isEmpty(rightTile) ? View.GONE : View.VISIBLE);
        tv_info_a.setText(leftTile);
        tv_info_b.setText(leftContent);
        tv_info_c.setText(rightTile);
        tv_info_d.setText(rightContent);
        return view;
    }

    public void respBaseInfo(UI3ServiceNormalUserFollowVo vo) {
        if (vo == null) {
            return;
        }
        // A missing data object is replaced by an empty DataBean, so each row shows that bean's
        // default values instead of failing.
        UI3ServiceNormalUserFollowVo.DataBean data = vo.data;
        if (data == null) {
            data = new UI3ServiceNormalUserFollowVo.DataBean();
        }
        ll_addview.setVisibility(View.VISIBLE);
        // Old rows are cleared first; otherwise each onResume refresh would add another seven
        // rows.
        ll_addview.removeAllViews();
        ll_addview.addView(getViewInfo("店名：", F.getStringEmpty(data.storeName), "店铺面积：", F.getStringEmpty(data.areaInfo)));
        ll_addview.addView(getViewInfo("店家姓名：", F.getStringEmpty(data.username), "员工人数：", data.workerNum));
        // A non-empty workYear gets the year suffix, so "5" shows as "5年"; an empty one gets no
        // suffix.
        ll_addview.addView(getViewInfo("联系电话：", F.getStringEmpty(data.telephone), "经营年数：", TextUtils.isEmpty(data.workYear) ? F.getStringEmpty(data.workYear) : F.getStringEmpty(data.workYear) + "年"));
        ll_addview.addView(getViewInfo("微信号：", F.getStringEmpty(data.wechatInfo), "美容床数：", data.tableNum));
        ll_addview.addView(getViewInfo("地址：", data.addressDetail, "粉丝数量：", data.userNum));
        ll_addview.addView(getViewInfo("门店管家：", data.managerName, "经营项目：", data.openPro));
        ll_addview.addView(getViewInfo("市场人员", data.workName, "", ""));

        if (TextUtils.isEmpty(data.remark)) {
        } else {
            // The remark holds comma-separated file paths. One part loads into the WeChat image,
            // and two parts load into the WeChat and market images. Three or more parts load
            // neither image.
            String[] split = data.remark.split(",");
            if (split == null || split.length < 0) {
            } else if (split.length == 1) {
                Glide.with(getBaseActivity()).load(new File(split[0])).into(iv_head_wechat);
            } else if (split.length == 2) {
                Glide.with(getBaseActivity()).load(new File(split[0])).into(iv_head_wechat);
                Glide.with(getBaseActivity()).load(new File(split[1])).into(iv_head_market);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.ui3_menu_record_edit, menu);
        int padding_15dp = (int) getResources().getDimension(com.telvivo.base.lib.R.dimen.padding_3dp);
        // The first menu item's action view is replaced by a gold TextView, so taps on that text
        // call beginEdit through its own click listener.
        MenuItem item = menu.getItem(0);
        TextView mCartTextView = new TextView(getContext());
        mCartTextView.setTextColor(getResources().getColor(com.telvivo.base.lib.R.color.color_gold));
        mCartTextView.setText("修改档案");
        mCartTextView.setId(0);
        item.setActionView(mCartTextView);
        mCartTextView.setPadding(0, 0, padding_15dp, 0);
        mCartTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                beginEdit();
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu selections with the edit id also reach beginEdit, so both paths open the same
        // screen.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_record_edit) {
            beginEdit();
        }

        return super.onOptionsItemSelected(item);
    }


    private void beginEdit() {
        // Opens the edit screen for the same mUserId that the header and list were loaded for.
        AppPageDispatch3.beginDistrictRecordEditActivity(getBaseActivity(), mUserId);
    }
}

/*
 * Paged list of coupons for one status, fed by UI3CouponListAppointer. The status is read from the
 * arguments in onCreate. loadData and the refresh and load-more actions each record the requested
 * page in mPage before calling getCouponList, and responseCouponList uses mPage to choose between
 * replacing and appending rows. Each row shows the face value, spending threshold and expiry, and
 * tapping its use button sends a navigate-home event and closes the activity.
 */
package com.telvivo.lady.hengboshi.ui.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.model.bean.CouponListBean;

public class UI3CouponListFragment extends LadyBaseFragment {


    UI3CouponListAppointer appointer = new UI3CouponListAppointer(this);
    RefreshRecyclerView mRefreshRecyclerView;

    private BaseAdapter mBaseAdapter;
    int status; // 券状态（1-可用，2-已使用，3-已失效）

    /**
     * Page of the most recent request; responseCouponList reads it, so it is always set before
     * getCouponList is called.
     */
    private int mPage;
    /**
     * Also the size of a full page: a reply with any other number of items is taken as the last
     * page.
     */
    private int mPageSize = 10;

    public static Fragment newInstance(int type, int status) {
        UI3CouponListFragment fragment = new UI3CouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments, so the fragment has to be built through newInstance.
        status = getArguments().getInt("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        setLayoutNoData(R.drawable.libbase_fragment_noorder_bg, "暂无优惠券");
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // Refresh and load-more both pass on the page the widget supplies; page 1 means
                // replace, any later page means append.
                mPage = page;
                appointer.getCouponList(mPage, mPageSize, status);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.getCouponList(mPage, mPageSize, status);
            }
        });


        RecyclerView recyclerView = mRefreshRecyclerView.getRecyclerView();
        initAdapter();
        recyclerView.setAdapter(mBaseAdapter);
        recyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder(LayoutInflater.from(UI3CouponListFragment.this.getContext()).inflate(R.layout.ui3_item_coupon_list_show, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        CouponListBean.ListBean bean = (CouponListBean.ListBean) data;

                        holder.setText(R.id.tv_price, bean.payMoney + "");//折扣券面额
                        holder.setText(R.id.tv_coupon, "满" + bean.limitMoney + "元可用");
                        // endTime goes through DateUtil.hSec2Date for both the short expiry label
                        // and the longer validity line.
                        holder.setText(R.id.tv_data, DateUtil.hSec2Date(bean.endTime) + "到期");
                        holder.setText(R.id.tv_more, "有效期至" + DateUtil.hSec2Date(bean.endTime));
                        holder.setText(R.id.tv_limit, "订单实付满" + bean.limitMoney + "元立减" + bean.payMoney + "元");
                        TextView tv_used = (TextView) holder.getView(R.id.tv_used);
                        // Registered for every status, so tapping this button on a used or expired
                        // coupon also goes home.
                        holder.setItemChildViewClickListener(R.id.tv_used);
                        // Status 1 keeps the layout's own look for tv_used, while 2 and 3 swap in
                        // the used or expired badge and clear its text. All rows in one fragment
                        // share one status, so a recycled holder never shows a badge for another
                        // status.
                        if (status == 2) {
                            tv_used.setBackgroundResource(R.drawable.icon_has_used);
                            tv_used.setText("");
                        } else if (status == 3) {
                            tv_used.setBackgroundResource(R.drawable.icon_expired);
                            tv_used.setText("");
                        }
                    }


                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {

                        // Only clicks on the tv_used child act; other item clicks are ignored.
                        if (view.getId() == R.id.tv_used) {
                            DispatchEventBusUtils.sendNavigationHome();
                            getBaseActivity().finish();
                        }
                    }
                });
            }
        };
    }

    @Override
    public void loadData() {
        // Starts again at page 1 so the reply replaces any rows instead of appending.
        mPage = 1;
        appointer.getCouponList(1, mPageSize, status);
    }

    public void responseCouponList(CouponListBean bean) {
        // Called first on every reply, null included, so the refresh or load-more indicator always
        // stops.
        mRefreshRecyclerView.endPage();
        if (bean != null && bean.list != null && bean.list.size() != 0) {
            if (mPage == 1) {
                mBaseAdapter.setData(bean.list);
            } else {
                mBaseAdapter.addItems(bean.list);
            }
            // With mPageSize 10, a page of 10 calls showNextMore(mPage) and allows page mPage+1,
            // while a page of 7 calls showNoMore. A last page that is exactly full costs one extra
            // request, which comes back empty.
            if (bean.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        } else if (mPage == 1) {
            visibleNoData();
        }
    }
}

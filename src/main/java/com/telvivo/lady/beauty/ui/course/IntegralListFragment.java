/*
 * Shows the paged list of points records in a ByRecyclerView, fetching pages through
 * IntegralListAppointer and receiving them in respData. mPage holds the page last requested.
 * Pull-to-refresh resets it to 1, load-more increments it before requesting, and respData steps it
 * back when the result is null. hasMore is set from the total page count the server reports and
 * gates further load-more requests. The first page is requested as soon as the view is
 * initialised.
 */
package com.telvivo.lady.beauty.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.IntegralBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.RefreshHelper;

import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

/**
 * @Description:积分明细
 */
public class IntegralListFragment extends LadyBaseFragment {
    ByRecyclerView recyc;
    /**
     * Counting is 1-based. A response for page 1 replaces the adapter's data, and any higher page
     * appends to it.
     */
    private int mPage = 1; // 当前页，默认第一页
    private BaseRecyclerAdapter<IntegralBean.ListBean> mBaseAdapter;
    /**
     * Starts true so that load-more can fire before the first response has set it.
     */
    boolean hasMore = true;
    private int mPageSize = 10;
    /**
     * The appointer is created with this fragment as its view when the fragment is constructed.
     */
    private IntegralListAppointer appointer = new IntegralListAppointer(this);

    public static IntegralListFragment newInstance() {
        return new IntegralListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_essay_list, container, false);
        // The inflated layout is handed to the base class as its container.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        recyc = (ByRecyclerView) parentView.findViewById(R.id.list);
        RefreshHelper.initLinear(recyc, true, 1);
        recyc.setEmptyView(getEmptyView());
        //下拉刷新
        recyc.setOnRefreshListener(this::loadData);
        recyc.setOnLoadMoreListener(() -> loadMore());
        initAdapter();
        recyc.setAdapter(mBaseAdapter);
        // The initial request uses mPage, which is still 1 at this point.
        appointer.getList(mPage, mPageSize + "");
    }

    private void loadMore() {
        if (hasMore) {
            // Pre-increment advances the page before the request. For example, after page 1 this
            // asks for page 2, and if that request fails, respData drops mPage back to 1 so the
            // next load-more asks for page 2 again.
            appointer.getList(++mPage, mPageSize + "");
        }
    }

    public void initAdapter() {
        mBaseAdapter = new BaseRecyclerAdapter<IntegralBean.ListBean>(R.layout.item_integral) {
            @Override
            protected void bindView(BaseByViewHolder<IntegralBean.ListBean> holder, IntegralBean.ListBean item, int position) {
                // The score is always shown with a leading "+". createTime is turned into text and
                // formatted by DateUtil.hSec2Date with the given pattern.
                holder.setText(R.id.title, getStr(item.getInfoType()))
                        .setText(R.id.date, DateUtil.hSec2Date(item.getCreateTime() + "", "yyyy-MM-dd HH:mm:ss"))
                        .setText(R.id.integral, "+" + item.getScore());

            }
        };
    }

    /**
     * infoType values 1 to 4 map to fixed labels, and any other value yields an empty string.
     */
    private String getStr(int infoType) {
        String s = "";
        switch (infoType) {
            case 1:
                s = "每日完成任务获得";
                break;
            case 2:
                s = "连续一周获得";
                break;
            case 3:
                s = "连续一个月获得";
                break;
            case 4:
                s = "连续一个季度获得";
                break;
        }
        return s;
    }

    private View getEmptyView() {
        return LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_empty_view, null);
    }

    @Override
    public void loadData() {
        // Only the page is reset here. hasMore keeps its old value until this request's response
        // arrives.
        mPage = 1;
        appointer.getList(mPage, mPageSize + "");
    }

    public void respData(IntegralBean bean) {
        if (recyc.isRefreshing()) {
            recyc.setRefreshing(false);
        }
        // A null bean means the request failed. Refreshing and load-more stop, a failed later page
        // is stepped back so it is requested again, and the list is left unchanged.
        if (bean == null) {
            if (mPage > 1) {
                mPage--;
            }
            recyc.loadMoreComplete();
            return;
        }
        List<IntegralBean.ListBean> list = bean.getList();
        // The empty view is enabled whenever the returned page holds no items.
        recyc.setEmptyViewEnabled(list.size() <= 0);
        if (mPage == 1) {
            mBaseAdapter.clear();
            mBaseAdapter.setNewData(list);
        } else {
            mBaseAdapter.addData(list);
        }
        // 总页数大于当前页时还有更多可加载
        if (bean.getAllPageNumber() > mPage) {
            hasMore = true;
        } else {
            hasMore = false;
        }
        if (!hasMore) {
            recyc.loadMoreEnd();
        } else {
            recyc.loadMoreComplete();
        }
    }
}

/*
 * Shows the essay list as paged cards with a cover, title, reader count and up to three avatar
 * pictures, and opens an essay's detail page on a tap. initView builds the list and requests page
 * 1; pull-to-refresh calls loadData again, which resets to page 1, and load-more asks for the next
 * page while hasMore holds. EssayListAppointer answers through respData, which replaces or appends
 * rows and sets hasMore from the total page count.
 */
package com.telvivo.lady.beauty.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvivo.base.lib.utils.Glides;
import com.telvivo.base.lib.widget.CircleImageView;
import com.telvivo.base.lib.widget.RoundCornerImageView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseListVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.RefreshHelper;
import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;

public class EssayListFragment extends LadyBaseFragment {
    ByRecyclerView recyc;

    /**
     * Page last asked for; loadMore pre-increments it and respData steps it back on a null answer.
     */
    private int mPage = 1;
    private int mPageSize = 10;
    /**
     * Set from each page response; while false, loadMore sends nothing.
     */
    boolean hasMore = true;
    private EssayListAppointer appointer = new EssayListAppointer(this);
    private BaseRecyclerAdapter<CourseListVO.ListBean> mBaseAdapter;

    public static EssayListFragment newInstance() {
        return new EssayListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_essay_list, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        recyc = (ByRecyclerView) view.findViewById(R.id.list);
        RefreshHelper.initLinear(recyc,true,1);
        recyc.setEmptyView(getEmptyView());
        recyc.setOnRefreshListener(this::loadData);
        recyc.setOnLoadMoreListener(() -> loadMore());
        initAdapter();
        recyc.setAdapter(mBaseAdapter);
        // The first page is requested as soon as the list is set up.
        loadData();
    }

    private View getEmptyView() {
        return LayoutInflater.from(getBaseActivity()).inflate(R.layout.layout_empty_view, null);
    }

    private void loadMore() {
        if (hasMore) {
            appointer.course_list(++mPage,mPageSize);
        }
    }
    public void initAdapter() {
        mBaseAdapter = new BaseRecyclerAdapter<CourseListVO.ListBean>(R.layout.item_essay_list) {
            @Override
            protected void bindView(BaseByViewHolder<CourseListVO.ListBean> holder, CourseListVO.ListBean model, int position) {
                RoundCornerImageView roundCornerImageView = (RoundCornerImageView) holder.getView(R.id.roundCornerImageView);
                Glide.with(getBaseActivity()).load(model.list_pic).into(roundCornerImageView);
                CircleImageView head1 = (CircleImageView) holder.getView(R.id.head1);
                CircleImageView head2 = (CircleImageView) holder.getView(R.id.head2);
                CircleImageView head3 = (CircleImageView) holder.getView(R.id.head3);
                holder.setText(R.id.title,model.title).setText(R.id.num, getNum(model.count) +"人跟读");
                // All three avatars start hidden because rows are reused; only the ones with a
                // picture are shown again.
                head1.setVisibility(View.GONE);
                head2.setVisibility(View.GONE);
                head3.setVisibility(View.GONE);
                if(model.people_pic != null){
                    // people_pic is a comma-separated list, and only its first three entries are
                    // used.
                    List<String> list = Arrays.asList(model.people_pic.split(","));
                    if (list.size()>0){
                        head1.setVisibility(View.VISIBLE);
                        Glides.loadPicForLocalUrl(list.get(0),head1);
                    }
                    if (list.size()>1){
                        head2.setVisibility(View.VISIBLE);
                        Glides.loadPicForLocalUrl(list.get(1),head2);
                    }
                    if (list.size()>2){
                        head3.setVisibility(View.VISIBLE);
                        Glides.loadPicForLocalUrl(list.get(2),head3);
                    }
                }
            }
        };

        recyc.setOnItemClickListener(new ByRecyclerView.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                List<CourseListVO.ListBean> data = mBaseAdapter.getData();
                // The row's id is passed to the detail page as a string.
                AppPageDispatch.beginEssayDetailActivity(getBaseActivity(),data.get(position).id+"");
            }
        });
    }

    /**
     * Counts below 10000 are shown as they are; larger ones are divided by 10000 to one decimal
     * with rounding mode 0, which rounds away from zero, e.g. 12345 gives 1.3 and 20000 gives 2.0.
     */
    private String getNum(int count) {
        if (count < 10000) {
            return count + "";
        }
        BigDecimal divide = new BigDecimal(count).divide(new BigDecimal(10000), 1, 0);
        return divide.toPlainString();
    }

    @Override
    public void loadData() {
        // Resets to page 1 so respData replaces the rows instead of appending.
        mPage = 1;
        appointer.course_list(mPage,mPageSize);
    }

    /**
     * A null response stops the refresh indicator and load-more, steps a failed later page back so
     * it is requested again, and leaves the rows as they are. Page 1 replaces the rows; later
     * pages append.
     */
    public void respData(CourseListVO courseListVO) {
        if (recyc.isRefreshing()) {
            recyc.setRefreshing(false);
        }

        if (courseListVO == null) {
            if (mPage > 1) {
                mPage--;
            }
            recyc.loadMoreComplete();
            return;
        }

        List<CourseListVO.ListBean> courseList = courseListVO.list;
        // The empty view is enabled only when this page has no rows.
        recyc.setEmptyViewEnabled(courseList.size() <= 0);
        if (mPage == 1) {
            mBaseAdapter.clear();
            mBaseAdapter.setNewData(courseList);
        } else {
            mBaseAdapter.addData(courseList);
        }

        // e.g. allPageNumber 4 after page 2 keeps hasMore true and re-enables load-more; after
        // page 4, loadMoreEnd stops it.
        hasMore = courseListVO.allPageNumber > mPage;
        if (!hasMore) {
            recyc.loadMoreEnd();
        } else {
            recyc.loadMoreComplete();
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of course enrollment records for one id, and lets the user
 * cancel an enrollment or open a sign-in form from a row. Refresh and load-more both store the
 * requested page in mPage and ask the appointer for the list; respListData then replaces the rows
 * on page 1 or appends them otherwise, and decides whether more pages exist by comparing the row
 * count with mPageSize. Cancelling passes through a confirm dialog to appointer.refundCourse,
 * while sign-in opens an activity under request code 200 and a successful result triggers a
 * reload. The fragment is on the default EventBus only between onCreate and onDestroy.
 */
package com.telvivo.lady.beauty.ui.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseInListVo;
import com.telvivo.lady.beauty.model.bean.CourseSignBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventCategoryListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseRecordListFragment extends LadyBaseFragment {

    /**
     * Built with this fragment as its view, and every list and refund request goes through it.
     */
    private CourseRecordListAppointer appointer = new CourseRecordListAppointer(this);

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Last page requested; respListData reads it to choose between replacing and appending, so
     * each action sets it before issuing the request.
     */
    private int mPage;//页码为1，翻页
    /**
     * A reply whose row count differs from 10 is treated as the last page.
     */
    private int mPageSize = 10;
    private String mSearch;//搜索关键字
    private int mPosiSelected;
    private int mImageHeight=300;
    /**
     * Read from the "key_id" argument in onCreate and used both for the list query and as the
     * courseId passed to the sign-in form.
     */
    private int mId;


    /**
     * The "key_id" key here must match the one onCreate reads.
     */
    public static CourseRecordListFragment newInstance(int id) {
        CourseRecordListFragment fragment = new CourseRecordListFragment();
        Bundle args = new Bundle();
        args.putInt("key_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach onEventBusListener only while
        // the fragment exists.
        EventBus.getDefault().register(this);

        // Requires creation through newInstance; without arguments getArguments() returns null. A
        // missing key yields 0.
        mId = getArguments().getInt("key_id", 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        container = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    protected void initView(View view) {
        // Loading state stays up until a response changes the view.
        visibleLoading();

        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Gives the list an 8dp inset on all four sides.
        mRecyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(R.dimen.margin_8dp),
                getResources().getDimensionPixelSize(R.dimen.margin_8dp));

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page number comes from the widget; respListData relies on this value
                // matching the response it receives.
                mPage = page;
                appointer.course_list(mId, mId, mPage, mPageSize);

            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.course_list(mId, mId, mPage, mPageSize);
            }
        });


        // Must run before the next two lines, since setAdapter and addItemDecoration both read
        // mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(CourseRecordListFragment.this.getContext()).inflate(
                        R.layout.item_course_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        // Rows are the ListBean items that respListData puts into the adapter.
                        CourseInListVo.ListBean bean = (CourseInListVo.ListBean) obj;


                        ImageDisplayUtil.displayAvatarFormUrl(bean.user_head,(ImageView)holder.getView(R.id.img_userhead));
                        holder.setText(R.id.tv_username, bean.username);
                        // create_time is taken as epoch milliseconds and shown as "yyyy/MM/dd
                        // HH:mm".
                        holder.setText(R.id.tv_usertime, getDateYear1(new Date(bean.create_time)));

                        TextView tv_cancle_baoming = holder.getView(R.id.tv_baomin_cancle);
                        // Holders are reused, so each bind hides the cancel button and the button
                        // row first and shows them again only for a registered record; otherwise a
                        // recycled row could keep another record's buttons.
                        tv_cancle_baoming.setVisibility(View.GONE);

                        View rl_btns = holder.getView(R.id.rl_btns);
                        rl_btns.setVisibility(View.GONE);

                        TextView tv_su_type = holder.getView(R.id.tv_su_type);
                        tv_su_type.setSelected(false);
                        // stu_type 1 is signed in, 2 is registered and 3 is cancelled; any other
                        // value leaves the label text from the previous bind.
                        if (bean.stu_type == 1) {
                            tv_su_type.setText("已签到");
                        } else if (bean.stu_type == 2) {
                            rl_btns.setVisibility(View.VISIBLE);
                            tv_su_type.setSelected(true);
                            tv_su_type.setText("已报名");
                            long nowTime = System.currentTimeMillis();
                            // Cancel is offered only while courseLastDate, in epoch milliseconds,
                            // is still in the future; with a deadline one hour ahead the button
                            // shows, and one minute past it stays hidden.
                            if(bean.courseLastDate>nowTime){
                                tv_cancle_baoming.setVisibility(View.VISIBLE);
                            }

                        } else if (bean.stu_type == 3) {
                            tv_su_type.setText("已取消");
                        }


                        holder.setText(R.id.tv_title_a, "课程主题: " + bean.title);
                        holder.setText(R.id.tv_title_b, "课程时间: " + getDateYear1(new Date(bean.start_time)));
                        holder.setText(R.id.tv_title_c, "报名人员: " + bean.commend_info);
                        // amount is appended after the currency sign exactly as received.
                        holder.setText(R.id.tv_title_d, "报名金额: ￥" + bean.amount);

                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        CourseInListVo.ListBean bean = (CourseInListVo.ListBean) getData(position);
                        if (v.getId() == R.id.tv_baomin_cancle) {
                            long nowTime = System.currentTimeMillis();
                            // The deadline is checked again at click time because the row may have
                            // been bound before it passed; a late click only shows a toast saying
                            // the enrollment is already in effect.
                            if(bean.courseLastDate>nowTime){
                                showBaominCancleDialog(bean.id);
                            }else {
                                showToast("报名已生效，不可取消");
                            }
                        } else if (v.getId() == R.id.tv_baomin_sign) {

                            CourseSignBean courseSignBean = new CourseSignBean();
                            // Both ids are turned into strings by concatenation; the course id is
                            // this fragment's mId, not a field of the row.
                            courseSignBean.courseId = ""+mId;
                            courseSignBean.id = ""+bean.id;
                            // Request code 200 is the one onActivityResult checks.
                            AppPageDispatch.beginCourseSignInputActivity(CourseRecordListFragment.this, courseSignBean, 200);
                        }
                    }
                });

                // Only these two child views route clicks to onItemClick.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_baomin_cancle,R.id.tv_baomin_sign);

                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                int count = getData().size();
                // Every item, including the last, gets a 12dp gap below it.
                outRect.set(0, 0, 0,
                        getResources().getDimensionPixelSize(R.dimen.view_margin_12dp));
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sign-in page finished successfully: reload the list
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            respSignCourse();
        }
    }


    /**
     * A new formatter is built on each call, using the default locale and time zone.
     */
    public String getDateYear1(Date date) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return formatter.format(date);
    }

    public String getDateYear2(Date date) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        return formatter.format(date);
    }

    /**
     * Shows the refresh spinner and broadcasts a course-list reload; respRefundCourse does the
     * same after a refund.
     */
    public void respSignCourse() {
        mRefreshRecyclerView.showSwipeRefresh();
        DispatchEventBusUtils.sendClassCourseListReload();
    }

    public void respRefundCourse() {
        mRefreshRecyclerView.showSwipeRefresh();
        DispatchEventBusUtils.sendClassCourseListReload();
    }


    /**
     * id is the enrollment record's id. Only the OK button sends the refund request, and no other
     * button does anything here.
     */
    public void showBaominCancleDialog(final int id) {
        MessageTwoAlertDialog dialog = new MessageTwoAlertDialog();
        dialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                TextView tv_title = Views.find((Dialog) dialog, R.id.tv_title);
                tv_title.setText("确定要取消报名吗！");
            }
        });
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View v, int which) {
                if (v.getId() == R.id.ok_btn) {
                    appointer.refundCourse(id);
                }
            }
        });

        dialog.show(getChildFragmentManager(), null);
    }


    @Override
    public void loadData() {
        // Sends no request itself; it only puts the refresh widget into its refreshing state.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(CourseInListVo data) {
        // Called first so the widget leaves its loading state on every path, including a null
        // response.
        mRefreshRecyclerView.endPage();
        if (data != null && data.list != null) {
            // For example, page 2 with 10 rows appends and calls showNextMore(2), while page 2
            // with 4 rows appends and shows no-more.
            if (mPage == 1) {
                if (data.list.size() == 0) {
                    // An empty first page shows the no-data view and still clears the adapter
                    // through setData.
                    visibleNoData();
                }
                mBaseAdapter.setData(data.list);
            } else {
                mBaseAdapter.addItems(data.list);
            }
            if (data.list.size() != mPageSize) {
                mRefreshRecyclerView.showNoMore();
            } else {
                mRefreshRecyclerView.showNextMore(mPage);
            }
        } else {
            // A null response or list leaves the adapter's current rows in place.
            visibleNoData();
        }
    }


    /**
     * Delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventCategoryListFragment event) {
        if (event.getType().equals("search")) {
        }

    }
}

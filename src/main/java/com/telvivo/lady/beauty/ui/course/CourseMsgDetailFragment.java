/*
 * Shows one course's details and drives sign-up, cancellation and check-in for it. The course id
 * comes from the host activity's intent in onCreate. loadData and pull-to-refresh ask
 * CourseMsgDetailAppointer for the detail, and respCourseDetail stores it in mCourseMsgVo, fills
 * the header, counts and picture list, then builds the bottom bar from is_lock. Later actions read
 * mCourseMsgVo: sign-up first fetches the user's points and respMineIntegral picks a popup from
 * price and balance. A finished sign-up, cancellation or check-in reloads the detail and
 * broadcasts a course-list reload.
 */
package com.telvivo.lady.beauty.ui.course;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.CourseMsgVo;
import com.telvivo.lady.beauty.model.bean.CourseSignBean;
import com.telvivo.lady.beauty.model.bean.RespCourseMsgVo;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.CourseScoreNeedPop;
import com.telvivo.lady.beauty.ui.dialog.CourseScoreRechargePop;
import com.telvivo.lady.beauty.ui.dialog.PayCoursePopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.lxj.xpopup.XPopup;

import java.util.Date;

/**
 * 课程详情
 */
public class CourseMsgDetailFragment extends LadyBaseFragment {

    /**
     * Takes no arguments; the course id is read from the activity intent in onCreate, not from
     * fragment arguments.
     */
    public static CourseMsgDetailFragment newInstance() {
        return new CourseMsgDetailFragment();
    }

    /**
     * Built with this fragment as its view, so every network reply calls back into this instance's
     * resp methods.
     */
    private CourseMsgDetailAppointer appointer = new CourseMsgDetailAppointer(this);

    // 提交用户信息
    private CourseSignBean mCourseSignBean = new CourseSignBean();

    // 课程id
    private int mId;

    private ImageView img_video_cover;
    private Button btn_baoming_cancle;

    private Button btn_sign;
    private TextView tv_sign_have;

    private TextView tv_integral_unit;
    private TextView tv_integral;
    private Button btn_baoming;
    private TextView tv_speak_user;
    private TextView tv_baomin_num;
    private TextView tv_time;
    private TextView tv_address;
    private View fl_bottom;
    private View ll_sign;

    private TextView tv_title;
    private TextView tv_content;
    private LinearLayout ll_add_view;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // With no key_id extra the id is 0, and it is still sent as courseId "0".
        mId = getActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_course_msg_detail, container, false);
        // The inflated layout is passed as the container argument to the base onCreateView, whose
        // return value becomes this fragment's view.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        img_video_cover = Views.find(rootView, R.id.img_video_cover);
        btn_baoming_cancle = Views.find(rootView, R.id.btn_baoming_cancle);

        btn_sign = Views.find(rootView, R.id.btn_sign);
        tv_sign_have = Views.find(rootView, R.id.tv_sign_have);
        btn_baoming = Views.find(rootView, R.id.btn_baoming);
        tv_speak_user = Views.find(rootView, R.id.tv_speak_user);
        tv_baomin_num = Views.find(rootView, R.id.tv_baomin_num);
        tv_time = Views.find(rootView, R.id.tv_time);
        tv_address = Views.find(rootView, R.id.tv_address);
        tv_integral = Views.find(rootView, R.id.tv_integral);
        tv_integral_unit = Views.find(rootView, R.id.tv_integral_unit);
        fl_bottom = Views.find(rootView, R.id.fl_bottom);
        // The bottom bar stays hidden until showBottomButtomState has a loaded course to describe.
        fl_bottom.setVisibility(View.GONE);
        ll_sign = Views.find(rootView, R.id.ll_sign);

        mSwipeRefreshLayout = Views.find(rootView, R.id.swiperefreshlayout);

        mSwipeRefreshLayout.setColorSchemeColors(0xFFFEA9C0, 0x88FEA9C0, 0xFFFEA9C0);
        // On a user pull the layout starts its own spinner, so this only requests the detail;
        // respCourseDetail turns the spinner off.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                appointer.courseMsg(mId);
            }
        });

        tv_title = Views.find(rootView, R.id.tv_title);
        tv_content = Views.find(rootView, R.id.tv_content);
        ll_add_view = Views.find(rootView, R.id.ll_add_view);

        btn_baoming_cancle = Views.find(rootView, R.id.btn_baoming_cancle);
    }

    @Override
    public void loadData() {
        refreshSwip();
    }

    /**
     * Acts as a toggle: a running spinner is stopped and no request is sent; otherwise the spinner
     * starts and the detail is requested, with respCourseDetail stopping it on reply.
     */
    public void refreshSwip() {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            mSwipeRefreshLayout.setRefreshing(true);
            appointer.courseMsg(mId);
        }
    }

    /**
     * Rebuilds the bottom bar from the loaded course: it hides the check-in row and the
     * already-signed label, then shows controls for is_lock 0, 1 or 2; any other value leaves both
     * hidden.
     */
    public void showBottomButtomState() {
        if (mCourseMsgVo == null) return;
        fl_bottom.setVisibility(View.VISIBLE);
        ll_sign.setVisibility(View.GONE);
        tv_sign_have.setVisibility(View.GONE);
        int is_lock = mCourseMsgVo.is_lock;
        long courseLastDate = mCourseMsgVo.courseLastDate;
        // The sign-up button does not sign up directly; it first fetches the user's points, and
        // respMineIntegral then chooses the popup.
        if (is_lock == 0) {
            btn_baoming.setVisibility(View.VISIBLE);
            btn_baoming.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    appointer.user_integral_history_list();

                }
            });
        } else if (is_lock == 1) {
            // 已报名
            tv_sign_have.setVisibility(View.VISIBLE);
        } else if (is_lock == 2) {
            ll_sign.setVisibility(View.VISIBLE);
            // 取消
            if (courseLastDate > System.currentTimeMillis()) {
                btn_baoming_cancle.setEnabled(true);
            } else {
                btn_baoming_cancle.setEnabled(false);
            }
            btn_baoming_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCourseMsgVo == null) return;
                    // The deadline is checked again at click time, since the screen can stay open
                    // past it; a late tap only disables the button.
                    if (mCourseMsgVo.courseLastDate < System.currentTimeMillis()) {
                        btn_baoming_cancle.setEnabled(false);
                        return;
                    }
                    showBaominCancleDialog();
                }
            });
            // 签到
            btn_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is copied as a string into mCourseSignBean before opening the
                    // check-in screen with request code 200, which onActivityResult matches.
                    mCourseSignBean.courseId = "" + mId;
                    AppPageDispatch.beginCourseSignInputActivity(CourseMsgDetailFragment.this, mCourseSignBean, 200);
                }
            });
        }
    }

    private CourseMsgVo mCourseMsgVo;

    /**
     * Stops the spinner first so it ends on every path; a null reply or null data shows the
     * no-data state, otherwise every view is refilled and the bottom bar rebuilt.
     */
    public void respCourseDetail(RespCourseMsgVo body) {
        mSwipeRefreshLayout.setRefreshing(false);
        if (body == null) {
            visibleNoData();
            return;
        }
        // mCourseMsgVo is replaced before the null check, so a reply without data also clears the
        // course that later clicks read.
        mCourseMsgVo = body.data;
        inVisibleAll();
        if (mCourseMsgVo == null) {
            visibleNoData();
            return;
        }
        // A price that DateUtil.isFloat reads as 0 shows the free label without the unit;
        // otherwise the raw integral string, such as "50", is shown with the unit.
        float integral = DateUtil.isFloat(mCourseMsgVo.integral);
        tv_integral.setText(integral == 0 ? "免费" : mCourseMsgVo.integral);
        tv_integral_unit.setVisibility(integral == 0 ? View.GONE : View.VISIBLE);

        ImageDisplayUtil.displayImageFitxy(mCourseMsgVo.speak_head, img_video_cover);


        tv_title.setText(mCourseMsgVo.title);

        tv_speak_user.setText("主讲老师：" + mCourseMsgVo.speak_user);
        int totalNum = DateUtil.isInteger(mCourseMsgVo.total_num);
        int userNum = DateUtil.isInteger(mCourseMsgVo.userNum);
        // Remaining places are total_num minus userNum, each parsed by DateUtil.isInteger: 30 and
        // 12 show "18人".
        tv_baomin_num.setText((totalNum - userNum) + "人");
        // start_time is used directly as epoch milliseconds for the Date.
        tv_time.setText(DateUtil.getDateYear3(new Date(mCourseMsgVo.start_time)));
        tv_address.setText(mCourseMsgVo.address);

        // Old pictures are removed first so a refresh does not append a second copy of the list.
        ll_add_view.removeAllViews();
        String pics = mCourseMsgVo.pics;
        if (!TextUtils.isEmpty(pics)) {
            // pics is a comma-separated URL list; each entry gets its own inflated image row in
            // order, so "a,b" adds two rows.
            String[] split = pics.split(",");
            for (int k = 0; k < split.length; k++) {
                String url = split[k];
                View inflate = View.inflate(getContext(), R.layout.widget_good_detail_img, null);
                ImageView imageView = (ImageView) Views.find(inflate, R.id.img_artdetail_pic);
                ImageDisplayUtil.displayImageFitxy(url, imageView);
                ll_add_view.addView(inflate);
            }
        }
        showBottomButtomState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 200 matches the check-in launch, and -1 is Activity.RESULT_OK; any other
        // result leaves the screen unchanged.
        if (requestCode == 200) {
            if (resultCode == -1) {
                respSignCourse();
            }
        }
    }

    public void showBaominCancleDialog() {
        MessageTwoAlertDialog alertDialog = new MessageTwoAlertDialog();
        alertDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((TextView) Views.find((Dialog) dialog, R.id.tv_title)).setText("确定要取消报名吗！");
            }
        });

        alertDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int which) {
                // Only the OK button sends refundCourse; any other button closes the dialog
                // without a request.
                if (view.getId() == R.id.ok_btn) {
                    appointer.refundCourse(mId);
                }
            }
        });
        alertDialog.show(getChildFragmentManager(), null);
    }

    /**
     * Reloads the detail so is_lock and the place count redraw, and tells course lists to reload
     * through DispatchEventBusUtils.
     */
    public void respPayCourse() {
        appointer.courseMsg(mId);
        DispatchEventBusUtils.sendClassCourseListReload();
    }

    public void respRefundCourse() {
        appointer.courseMsg(mId);
        // 通知课程列表刷新
        DispatchEventBusUtils.sendClassCourseListReload();
    }

    public void respSignCourse() {
        appointer.courseMsg(mId);
        // 通知课程列表刷新
        DispatchEventBusUtils.sendClassCourseListReload();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_record, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The record item opens the course record list for this id; the base handler still runs
        // afterwards.
        if (item.getItemId() == R.id.action_record) {
            AppPageDispatch.beginCourseRecordListActiviy(getBaseActivity(), mId);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Picks the sign-up flow from the user's balance and the course price, both parsed with
     * DateUtil.isDouble; with no course loaded it does nothing.
     */
    public void respMineIntegral(String integral) {

        if (mCourseMsgVo == null) return;

        double mineIntegral = DateUtil.isDouble(integral);
        double courseIntegral = DateUtil.isDouble(mCourseMsgVo.integral);
        // A free course skips the balance check and goes straight to the place count and the
        // sign-up popup.
        if (courseIntegral == 0d) {
            int totalNum = DateUtil.isInteger(mCourseMsgVo.total_num);
            int userNum = DateUtil.isInteger(mCourseMsgVo.userNum);
            int remainingNum = totalNum - userNum;
            // When no places remain, for example total 20 with userNum 20, a full toast is shown
            // and no popup opens.
            if (remainingNum <= 0) {
                showToast("报名已满");
                return;
            }
            // PayCoursePopup receives the remaining places and the price; its onEdit sends
            // payCourse only when a non-empty name comes back.
            new XPopup.Builder(getContext())
                    .hasShadowBg(true)
                    .asCustom(new PayCoursePopup(getContext(), remainingNum, mCourseMsgVo.integral, new PayCoursePopup.OnPayCoursePopupListener() {
                        @Override
                        public void onEdit(int num, String name) {
                            if (TextUtils.isEmpty(name)) {
                                return;
                            }
                            appointer.payCourse(mId, num, name);
                        }
                    }))
                    .show();
        } else {
            // A balance below the price, such as 30 against 50, offers the recharge screen; an
            // equal or higher balance goes on to the confirmation popup.
            if (mineIntegral < courseIntegral) {
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(new CourseScoreRechargePop(getContext(), "很抱歉，您的积分不足！", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppPageDispatch.beginMineCourseScoreActivity(getBaseActivity());
                            }
                        }))
                        .show();
            } else {
                // Confirming the required points leads to the same place check and PayCoursePopup
                // as the free path.
                new XPopup.Builder(getContext())
                        .hasShadowBg(true)
                        .asCustom(new CourseScoreNeedPop(getContext(), mCourseMsgVo.integral, "报名该课程所需积分", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Places are counted when the confirmation is tapped, from
                                // whatever mCourseMsgVo holds at that moment.
                                int totalNum = DateUtil.isInteger(mCourseMsgVo.total_num);
                                int userNum = DateUtil.isInteger(mCourseMsgVo.userNum);
                                int remainingNum = totalNum - userNum;
                                if (remainingNum <= 0) {
                                    showToast("报名已满");
                                    return;
                                }
                                new XPopup.Builder(getContext())
                                        .hasShadowBg(true)
                                        .asCustom(new PayCoursePopup(getContext(), remainingNum, mCourseMsgVo.integral, new PayCoursePopup.OnPayCoursePopupListener() {
                                            @Override
                                            public void onEdit(int num, String name) {
                                                if (TextUtils.isEmpty(name)) {
                                                    return;
                                                }
                                                appointer.payCourse(mId, num, name);
                                            }
                                        }))
                                        .show();
                            }
                        }))
                        .show();
            }
        }
    }
}

/*
 * Shows a paged list of the user's courses for the course type picked in a radio group, and lets
 * the user unlock a course by scanning a code. The refresh and load-more actions store the page
 * number they are given and ask ClassCourseListAppointer.stu_course_list for that page;
 * respListData then fills the adapter. Changing the type, loadData, a "reload" event and a
 * finished scan each call showSwipeRefresh on the refresh view. Tapping a course stores it in
 * mClickBean and opens its detail page; a later scan result is checked against that course before
 * the unlock popup calls scan_course.
 */
package com.telvivo.lady.beauty.ui.course;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.StuCourseListVO;
import com.telvivo.lady.beauty.model.event.EventClassCourseListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.ClassCourseOpenPopup;
import com.lxj.xpopup.XPopup;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 班级课程列表
 */
public class ClassCourseListFragment extends LadyBaseFragment {
	private ClassCourseListAppointer appointer = new ClassCourseListAppointer(this);
	private BaseAdapter mBaseAdapter;
	private RecyclerView mRecyclerView;
	private RefreshRecyclerView mRefreshRecyclerView;
	/**
	 * Page most recently requested. Set before each request so respListData can tell a first page,
	 * which replaces the list, from a later one, which is appended.
	 */
	private int mPage;
	/**
	 * A response with exactly this many items means more may follow.
	 */
	private int mPageSize = 10;
	private RadioGroup rg;
	/**
	 * Value sent as the course type. Starts at 1 and changes only through the radio group, to 1, 2
	 * or 3.
	 */
	private int mcourseType = 1;
	private boolean isChoiceModel;

	public static ClassCourseListFragment newInstance() {
		return new ClassCourseListFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and unregistered in onDestroy, so reload events reach the
		// fragment for its whole life, even while its view is being rebuilt.
		EventBus.getDefault().register(this);
		// Read from the host activity's intent; it defaults to false when the extra is absent.
		isChoiceModel = getActivity().getIntent().getBooleanExtra("key_flag", false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated layout is passed to the base class in place of the container.
		return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_class_course_list, container, false), savedInstanceState);
	}

	@Override
	protected void initView(View view) {
		visibleLoading();
		mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
		mRecyclerView = mRefreshRecyclerView.getRecyclerView();
		// Horizontal padding with clipping turned off lets items scroll under the side padding
		// instead of being cut off at it.
		mRecyclerView.setClipToPadding(false);
		mRecyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.spacing_normal), 0,
				getResources().getDimensionPixelSize(R.dimen.spacing_normal), 0);

		// Refresh and load-more do the same thing; only the page number that RefreshRecyclerView
		// passes in differs.
		mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
			@Override
			public void onAction(int page) {
				mPage = page;
				appointer.stu_course_list(mcourseType, mPage, mPageSize);
			}
		});
		mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
			@Override
			public void onAction(int page) {
				mPage = page;
				appointer.stu_course_list(mcourseType, mPage, mPageSize);
			}
		});

		initAdapter();
		mRecyclerView.setAdapter(mBaseAdapter);
		// The spacing comes from the adapter's getItemOffsets override below.
		mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		//课程类型：rb1 -> 1，rb2 -> 2，rb3 -> 3
		rg = Views.find(view, R.id.rg);
		// An unknown checked id leaves the type as it was, but the list is still refreshed.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb1) {
					mcourseType = 1;
				} else if (checkedId == R.id.rb2) {
					mcourseType = 2;
				} else if (checkedId == R.id.rb3) {
					mcourseType = 3;
				}
				mRefreshRecyclerView.showSwipeRefresh();
			}
		});
	}

	public void initAdapter() {
		mBaseAdapter = new BaseAdapter(getContext()) {
			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
				BaseViewHolder holder = new BaseViewHolder(
						LayoutInflater.from(ClassCourseListFragment.this.getContext()).inflate(R.layout.item_class_course_list2, parent, false),
						new BaseViewHolder.Callbacks2() {
							@Override
							public void bind(BaseViewHolder holder, Object item) {
								// The adapter's data must hold only ListBean items, or this cast
								// throws.
								StuCourseListVO.ListBean mItem = (StuCourseListVO.ListBean) item;
								StuCourseListVO.ListBean bean = mItem;
								holder.setNetImage(R.id.img, bean.speak_head);
								TextView view = (TextView) holder.getView(R.id.tv_title);

								view.setText(bean.title);
								holder.setText(R.id.tv_code, "主讲老师：" + bean.speak_user);
								// Free places are total_num minus userNum, each parsed by
								// DateUtil.isInteger. For example, 30 and 12 show "18人".
								holder.setText(R.id.tv_baomin_num,
										DateUtil.isInteger(bean.total_num) - DateUtil.isInteger(bean.userNum) + "人");
								// start_time is given to new Date as milliseconds since the epoch.
								holder.setText(R.id.tv_time, "时间：" + DateUtil.getDateYear3(new Date(bean.start_time)));

								float integral = DateUtil.isFloat(bean.integral);
								// A zero price shows "免费" and hides the unit. Both branches set
								// visibility because holders are reused across items.
								holder.setText(R.id.tv_integral, integral == 0 ? "免费" : bean.integral);
								holder.getView(R.id.tv_integral_unit).setVisibility(integral == 0 ? View.GONE : View.VISIBLE);
							}

							@Override
							public void onItemClick(BaseViewHolder holder, View view, int position) {
								StuCourseListVO.ListBean mItem = (StuCourseListVO.ListBean) getData(position);
								// Kept so that showClassCourseOpenPopup can check that a scanned
								// code matches the course that was last tapped.
								mClickBean = mItem;

								AppPageDispatch.beginCourseMsgDetailActivity(ClassCourseListFragment.this, mItem.id,100);

								if (mItem.is_lock != 0) {
								}
							}
						});
				holder.setItemChildViewClickListener(R.id.ll_all);
				return holder;
			}

			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				int itemPosition = parent.getChildAdapterPosition(view);
				int itemCount = getData().size();

				// Every item, including the last, gets the same bottom gap.
				outRect.set(0, 0, 0, ClassCourseListFragment.this.getResources().getDimensionPixelSize(R.dimen.view_margin_12dp));
			}
		};
	}

	@Override
	public void loadData() {
		mRefreshRecyclerView.showSwipeRefresh();
	}

	public void respListData(StuCourseListVO resp) {
		// Called first, so the refresh or loading indicator ends even when the response is null
		// and nothing else changes.
		mRefreshRecyclerView.endPage();
		if (resp == null || resp.list == null) {
			return;
		}
		if (mPage == 1) {
			//第一页
			int asize = resp.list.size();
		}
		if (mPage == 1) {
			mBaseAdapter.setData(resp.list);
		} else {
			mBaseAdapter.addItems(resp.list);
		}
		// Any size other than a full page ends paging. With 10 items showNextMore(mPage) is
		// called; with 7, showNoMore.
		if (resp.list.size() != mPageSize) {
			mRefreshRecyclerView.showNoMore();
		} else {
			mRefreshRecyclerView.showNextMore(mPage);
		}
	}

	/**
	 * The argument is ignored; the list is simply reloaded so the unlocked state shows.
	 */
	public void respScanCourse(int liveBean) {
		mRefreshRecyclerView.showSwipeRefresh();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusListener(EventClassCourseListFragment  event){
		// Only the "reload" type has an effect; getType must not return null.
		if(event.getType().equals("reload")){
			mRefreshRecyclerView.showSwipeRefresh();
		}
	}

	private StuCourseListVO.ListBean mClickBean;

	public void showClassCourseOpenPopup(String resultString) {
		//扫码
		if (!resultString.contains("JSYMR")) {
			showToast("二维码无效");
			return;
		}
		// The code is everything after the first six characters.
		final String newcode = resultString.substring(6);//解析出得code
		// The code is checked only when a course has been tapped; with no stored course, any code
		// goes on to the popup.
		if (mClickBean != null && mClickBean.id != DateUtil.isInteger(newcode)) {
			showToast("扫码课程和解锁课程不匹配");
			return;
		}
		//弹出扫码解锁课程
		new XPopup.Builder(getContext())
				.dismissOnTouchOutside(false)
				.hasShadowBg(true)
				.asCustom(new ClassCourseOpenPopup(getContext(), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Position -1 is passed because this request does not come from a list
						// row.
						appointer.scan_course(-1, newcode);
					}
				}))
				.show();
	}
}

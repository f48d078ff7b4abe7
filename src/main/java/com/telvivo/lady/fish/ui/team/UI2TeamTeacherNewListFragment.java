/*
 * Shows a paged, searchable list of downline users, built from DownUserVo items, in a
 * RecyclerView. Both the refresh and load-more actions store the requested page and ask the
 * appointer for that page with the current keyword; the appointer hands the response back through
 * respListData, which fills or extends the adapter and sets the paging footer. The search field
 * calls beginSearch on a submit with non-empty text, or as soon as the text is cleared;
 * beginSearch updates the keyword and then shows the swipe refresh. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.telvivo.lady.fish.ui.team;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventAppSubmit;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.fish.model.resp.DownUserListResp;
import com.telvivo.lady.fish.model.resp.DownUserVo;
import com.telvivo.lady.fish.model.resp.TeacherUserVo;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2TeamTeacherNewListFragment extends LadyBaseFragment {
	/**
	 * Request helper bound to this fragment; list results return through respListData.
	 */
	private UI2TeamTeacherNewListAppointer appointer = new UI2TeamTeacherNewListAppointer(this);


	private RefreshRecyclerView mRefreshRecyclerView;
	private RecyclerView mRecyclerView;
	/**
	 * Page number of the most recent request; respListData treats 1 as a fresh list and any other
	 * value as an append.
	 */
	private int mPage;
	/**
	 * Sent as the page size and compared against each response's size to decide whether more pages
	 * exist.
	 */
	private int mPageSize = 10;
	private BaseAdapter mBaseAdapter;

	private TeacherUserVo mUser;
	private int mSelectId;

	private LinearLayout ll_empty;

	private EditText set_titlebar_name;
	private InputFilter[] mEmojiFilters = {new EmojiInputFilter()};

	/**
	 * Search text sent with every page request; it stays null until the first search.
	 */
	private String keyword;
	private int type = 2;
	public static UI2TeamTeacherNewListFragment newInstance() {
		return new UI2TeamTeacherNewListFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//注册
		EventBus.getDefault().register(this);
		// Read from the launching activity's intent under "key_type", falling back to 2 when the
		// extra is absent.
		type = getBaseActivity().getIntent().getIntExtra("key_type", 2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_team_newshop_list,container,false);
		return super.onCreateView(inflater, view, savedInstanceState);
	}

	@Override
	protected void initView(View view) {
		mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
		mRecyclerView = mRefreshRecyclerView.getRecyclerView();
		// With clipping off, rows scroll through the 16dp side padding instead of being cut at it.
		mRecyclerView.setClipToPadding(false);
		int padding = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_16dp);
		mRecyclerView.setPadding(padding, 0, padding, 0);

		// Refresh and load-more share the same request path and differ only in the page number
		// they pass.
		mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
			@Override
			public void onAction(int page) {
				mPage = page;
				appointer.down_user_list(keyword,mPage, mPageSize);
			}
		});
		mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
			@Override
			public void onAction(int page) {
				mPage = page;
				appointer.down_user_list(keyword,mPage, mPageSize);
			}
		});

		initAdapter();
		mRecyclerView.setAdapter(mBaseAdapter);
		mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		ll_empty = Views.find(view, R.id.ll_empty);
		// Stays hidden until respListData gets no list back.
		ll_empty.setVisibility(View.GONE);

		set_titlebar_name = Views.find(view, R.id.set_titlebar_name);
		set_titlebar_name.setFilters(mEmojiFilters);
		set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				LogUtil.LogD("onEditorAction", actionId + "");
				// Any of these action ids counts as a submit; every other id returns false and is
				// left to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEND //
					|| actionId == KeyEvent.KEYCODE_ENTER //
					|| actionId == EditorInfo.IME_ACTION_SEARCH //
					|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
					comment = set_titlebar_name.getText().toString();
					// Empty text is not consumed and starts no search; clearing the field is
					// handled by the TextWatcher below.
					if (TextUtils.isEmpty(comment)) {
						return false;
					}
					hideSoftKeyboard();
					beginSearch(comment);
					return true;
				} else {
					return false;
				}

			}
		});

		set_titlebar_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String string = set_titlebar_name.getText().toString();
				// Fires only when the field becomes empty, running a search with an empty keyword;
				// typed text waits for a submit.
				if (TextUtils.isEmpty(string)) {
					beginSearch(string);
				}
			}
		});

	}

	/**
	 * Returns mUser to the caller under "KEY_BEAN" with RESULT_OK and closes the host activity.
	 */
	private void setResutOk() {
		Intent intent = new Intent();
		intent.putExtra("KEY_BEAN", mUser);
		getBaseActivity().setResult(Activity.RESULT_OK, intent);
		getBaseActivity().finish();
	}

	public void showEmptyView(boolean flag) {
		if (flag) {
			ll_empty.setVisibility(View.VISIBLE);
		} else {
			ll_empty.setVisibility(View.GONE);
		}
	}

	/**
	 * The keyword is stored before the swipe refresh is shown, so the next page request carries
	 * the new text.
	 */
	public void beginSearch(String input) {
		ll_empty.setVisibility(View.GONE);
		keyword = input;
		mRefreshRecyclerView.showSwipeRefresh();
	}


	/**
	 * Each item is cast to DownUserVo, and its ll_addview container is rebuilt with label/value
	 * rows on every bind.
	 */
	public void initAdapter() {
		mBaseAdapter = new BaseAdapter<Object>(getContext()) {
			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
				BaseViewHolder holder = new BaseViewHolder(
					LayoutInflater.from(UI2TeamTeacherNewListFragment.this.getContext()).inflate(R.layout.ui2_item_team_new_list, parent, false), new BaseViewHolder.Callbacks2() {
					@Override
					public void bind(BaseViewHolder holder, Object o) {
						DownUserVo bean = (DownUserVo) o;

						ViewGroup ll_addview = (ViewGroup) holder.getView(R.id.ll_addview);
						setContent(ll_addview, bean);

					}

					@Override
					public void onItemClick(BaseViewHolder holder, View v, int position) {
						DownUserVo bean = (DownUserVo) getData(position);

					}
				}
				);
				// Registers the child views whose clicks the holder reports separately from
				// whole-row clicks.
				holder.setItemChildViewClickListener(R.id.tv_shops, R.id.ll_show_history);
				return holder;
			}

			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				// Adds an 8dp gap below each item.
				outRect.set(0, 0, 0, UI2TeamTeacherNewListFragment.this.getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.height_8dp));
			}
		};
	}

	/**
	 * Inflates one label/value row; the layout is created with no parent, and the caller adds it.
	 */
	private View getViewInfo(String title, String content) {
		View inflate = View.inflate(getContext(), R.layout.item_district_new_proxy_list_sub, null);
		TextView con_a = Views.find(inflate, R.id.tv_info_a);
		TextView con_b = Views.find(inflate, R.id.tv_info_b);
		con_a.setText(title);
		con_b.setText(content);
		return inflate;
	}

	private void setContent(ViewGroup ll_item_info, DownUserVo bean) {
		// Holders are recycled, so the old rows must be cleared first, or each rebind would stack
		// three more rows.
		ll_item_info.removeAllViews();
		ll_item_info.addView(getViewInfo("姓名：", bean.username));
		ll_item_info.addView(getViewInfo("联系电话：", bean.telephone));
		ll_item_info.addView(getViewInfo("加入时间：", DateUtil.getDateYear3_1(new Date(bean.create_time))));
	}


	public void respListData(DownUserListResp resp) {
		// Ends the paging state first so the indicator stops on every path, including the null
		// case.
		mRefreshRecyclerView.endPage();
		// A missing response or list shows a toast and the empty view and keeps the rows already
		// loaded.
		if (resp == null || resp.list == null) {
			showToast("未搜索到结果");
			showEmptyView(true);
			return;
		}
		// Example: page 1 returning 10 items replaces the data and calls showNextMore(1); page 2
		// returning 4 items is appended and calls showNoMore.
		if (mPage == 1) {
			mBaseAdapter.setData(resp.list);
		} else {
			mBaseAdapter.addItems(resp.list);
		}
		// Any size other than mPageSize, fewer or more, ends paging.
		if (resp.list.size() != mPageSize) {
			mRefreshRecyclerView.showNoMore();
		} else {
			mRefreshRecyclerView.showNextMore(mPage);
		}
	}

	@Override
	public void loadData() {
		mRefreshRecyclerView.showSwipeRefresh();
	}

	/**
	 * Last text submitted from the keyboard action.
	 */
	private String comment;//搜索内容

	@Subscribe(threadMode = ThreadMode.MAIN)
//EventBus事件接收 threadMode 为事件接收方设置,因为它决定了在哪个线程接收事件
	public void onEventBusListener(EventAppSubmit event){
	}
}

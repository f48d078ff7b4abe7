/*
 * Shows a paged, ranked list of score users of one type, which comes from the fragment arguments.
 * Refresh and load-more both record the requested page in mPage and ask ScoreUserListAppointer for
 * it, sending mType and mPageSize. respListData then replaces the rows on page 1 or appends them
 * on later pages, and it decides whether another page exists. loadData starts the first load by
 * showing the swipe-refresh spinner. Each row shows a medal image for the first three places and a
 * 1-based rank number for every row after that.
 */
package com.telvivo.lady.beauty.ui.team;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ScoreUserListVO;
import com.telvivo.lady.beauty.model.bean.ScoreUserVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScoreUserListFragment extends LadyBaseFragment {
	
	/**
	 * Created when the field is initialized, so it exists before onCreate runs. It receives this
	 * fragment as the view it reports back to.
	 */
	private ScoreUserListAppointer appointer = new ScoreUserListAppointer(this);
	
	private RefreshRecyclerView mRefreshRecyclerView;
	private RecyclerView mRecyclerView;
	private BaseAdapter mBaseAdapter;
	private LinearLayout ll_empty;
	private TextView tv_empty;
	
	/**
	 * The page last requested, taken from RefreshRecyclerView's action. respListData reads it to
	 * choose between replacing and appending, so it must be set before the request is sent.
	 */
	private int mPage;
	/**
	 * Sent with every request and compared against the returned count to detect the last page.
	 */
	private int mPageSize = 10;
	private int mType = 1;  // 1 直属 2非直属

	public static ScoreUserListFragment newInstance(int type) {
		ScoreUserListFragment fragment = new ScoreUserListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//指示此fragment想要添加项目到菜单中-若不实现此方法不会在菜单中生成对应的项
		setHasOptionsMenu(true);

        // Replaces the default of 1. If the "type" key is absent, getInt returns 0, and
        // setEmptyView treats any value other than 1 like type 2.
        mType = getArguments().getInt("type");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_score_user_list, container, false);
		return super.onCreateView(inflater, contentView, savedInstanceState);
	}

    @Override
    protected void initView(View contentView) {
    	
    	mRefreshRecyclerView = (RefreshRecyclerView) contentView.findViewById(R.id.rrv_refresh_recycleview);
    	mRecyclerView = mRefreshRecyclerView.getRecyclerView();
    	// Stops row children from taking focus ahead of the RecyclerView.
    	mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    	mRecyclerView.setClipToPadding(false);

    	// Refresh and load-more run the same request. Only the page number that
    	// RefreshRecyclerView passes in differs.
    	mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {  // 设置刷新的监听
			@Override
			public void onAction(int page) {
				mPage = page;
				appointer.score_user_list(mType,mPage,mPageSize);
			}
		});
    	
    	mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {  //设置加载的监听
			@Override
			public void onAction(int page) {
				mPage = page;
				appointer.score_user_list(mType,mPage,mPageSize);
			}
		});
    	
    	initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

		ll_empty = Views.find(contentView, R.id.ll_empty);
		tv_empty = Views.find(contentView, R.id.tv_empty);
    }
    
    @Override
    public void loadData() {
      mRefreshRecyclerView.showSwipeRefresh(); //第一次加载数据的时候调用此方法
    }
    
    private String url1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2279952540,2544282724&fm=26&gp=0.jpg";
    
    public void initAdapter(){
    	mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
			
			@Override
			public int getItemViewType(int position) {
				// Returning the position makes every row its own view type. getViewHolder is then
				// called with viewType equal to the position, and holders are not recycled between
				// different positions.
				return position;
			}
			
			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
		    	View itemView = null;
		    	itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_score_user_list, parent, false);
		    	BaseViewHolder baseViewHolder = new BaseViewHolder(itemView, new BaseViewHolder.Callbacks2() {
		    		
		    		@Override
		    		public void bind(BaseViewHolder holder, Object obj) {
		    			ScoreUserVO item = (ScoreUserVO) obj;
		    			
		    			// Ranks come from the adapter position: 0, 1 and 2 get the three medal
		    			// drawables, and position 5 shows "6". Every branch sets both tv_num and
		    			// img_num, so a row never shows the image and the number together.
		    			int postion = holder.getAdapterPosition();
		    			if(postion == 0){
		    				holder.getView(R.id.tv_num).setVisibility(View.GONE);
		    				holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
		    				holder.setImageResource(R.id.img_num,R.drawable.icon_posi_achieve);
		    			}else if(postion == 1){
		    				holder.getView(R.id.tv_num).setVisibility(View.GONE);
		    				holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
		    				holder.setImageResource(R.id.img_num,R.drawable.icon_posi_achieve2);
		    			}else if(postion == 2){
		    				holder.getView(R.id.tv_num).setVisibility(View.GONE);
		    				holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
		    				holder.setImageResource(R.id.img_num,R.drawable.icon_posi_achieve3);
		    			}else {
							holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
							holder.getView(R.id.img_num).setVisibility(View.GONE);
		    				holder.setText(R.id.tv_num, (postion + 1) + "");
		    			}

						ImageDisplayUtil.displayAvatarFormUrl(item.user_head, (ImageView) holder.getView(R.id.img_icon));

						holder.setText(R.id.tv_name, item.username);
						holder.setText(R.id.tv_content, getRoleName(item.role_type, item.provinceType));
					
		    			// TextUtils.isEmpty is true for both null and "", so a missing group_score
		    			// shows as "0".
		    			holder.setText(R.id.tv_score,"剩余小煜："+(TextUtils.isEmpty(item.group_score) ? "0" : item.group_score));
		    			// one_base_in_money is appended exactly as stored, with no number
		    			// formatting.
		    			holder.setText(R.id.tv_money,"本月业绩：￥"+item.one_base_in_money);
		    		}
		    		
		    		@Override
		    		public void onItemClick(BaseViewHolder holder, View itemView, int position) {

						// The clicked position indexes the adapter's current data, so the detail
						// screen opens for the same ScoreUserVO the row displays.
						ScoreUserVO item = (ScoreUserVO) getData(position);

						AppPageDispatch.beginScoreUserDetailActivity(getContext(),item);
						
		    		}
		    		
		    	});
		    	baseViewHolder.setItemChildViewClickListener(R.id.ll_msg,R.id.img_icon);
		    	return baseViewHolder;
			}

			@Override
			protected void getItemOffsets(Rect outRect, View view, RecyclerView parent,
										  RecyclerView.State state) {
				// Leaves a bottom gap of view_margin_1dp, in pixels, under each item, with no gap
				// on the other sides.
				outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
			}
		};
    }
    
    public void respListData(ScoreUserListVO list){
    	// Runs before the null check, so the refresh or load-more state ends even when no result
    	// arrives.
    	mRefreshRecyclerView.endPage();  //刷新或加载更多结束调用此方法
    	if (list == null) return;
    	
    	// Page 1 replaces all rows and toggles the empty view; any other page appends without
    	// touching the empty view.
    	if(mPage == 1){
    		if(list.list == null || list.list.size() == 0){
    			setEmptyView(true);
    		}else {
				setEmptyView(false);
			}
    		mBaseAdapter.setData(list.list);
    	}else{
    		
    		mBaseAdapter.addItems(list.list);
    	}
    	
    	// A short page marks the end. With mPageSize 10, a page of 7 shows no-more, while a full
    	// page of 10 calls showNextMore(mPage).
    	if (list.list == null || list.list.size() != mPageSize) {  // 取相同的pageSize
			mRefreshRecyclerView.showNoMore();
		} else {
			mRefreshRecyclerView.showNextMore(mPage);
		}
    	
    }
	/**
	 * Passes F.getRoleName the role type together with the boolean that DateUtil.isInteger returns
	 * for provinceType.
	 */
	public String getRoleName(float roleType, String provinceType) {
		return F.getRoleName(roleType,DateUtil.isInteger(provinceType));
	}
    
    /// 显示空数据页面
    public void setEmptyView(boolean show){
		if(show){
			ll_empty.setVisibility(View.VISIBLE);
			// mType 1 picks the first message, and any other value picks the second.
			tv_empty.setText(mType == 1 ? "您当前的等级没有直属成员噢~" : "您当前的等级没有非直属成员噢~");
		}else {
			ll_empty.setVisibility(View.GONE);
		}
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusListener(EventLoginStatusMessage message) {
		if(message.getType().equals("login")){
			//登陆成功调用
		}else if (message.getType().equals("logout")) {
			//注销调用
		}
	}
}

/*
 * A goods search screen: a keyword typed in the title bar starts a paged query through the
 * appointer, and the results fill a two-column grid. Pull-to-refresh and load-more both store the
 * page the wrapper asks for in mPage and send the same request with the current keyword and the
 * filters taken from the intent. respListData then replaces the grid on page 1 or appends to it on
 * later pages, and decides whether more pages can follow. A second, three-column grid shows
 * keyword chips filled by respHotWords or setHistoryData, and tapping a chip runs beginSearch
 * again. onCreate reads the intent extras first, because every request and item action uses them.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.SearchWordVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.beauty.utils.EmojiInputFilter;
import com.telvivo.lady.beauty.utils.UpShopCartDB;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

import java.util.ArrayList;
import java.util.List;

public class UI3NaviSearchFragment extends LadyBaseFragment {


	private UI3NaviSearchAppointer appointer= new UI3NaviSearchAppointer(this);

	private RefreshRecyclerView mRefreshRecyclerView;
	private RecyclerView mRecyclerView;
	private BaseAdapter mBaseAdapter;
    private BaseAdapter mBaseHistoryAdapter;

    private EditText set_titlebar_name;
    private RecyclerView rv_history;

    /**
     * Page number last requested by refresh or load-more; respListData treats 1 as a fresh result
     * set and any other value as an append.
     */
    private int mPage;

	/**
	 * Page size sent with each request; a response with any other count marks the end of paging.
	 */
	private int mPageSize=10;

	private TextView tv_cancel;


	private LinearLayout ll_empty;

	private LinearLayout ll_history;

    /**
     * Keyword chips, newest first and capped at five entries by setHistoryData; set to null by
     * cleanHistoryData.
     */
    private List<String> mHistoryData;
    /**
     * When non-empty, buy taps go to the local upgrade cart after a role check instead of
     * appointer.add_cart.
     */
    private String mUpdateRoleType;
    private String mUpdateProvinceType;
    private int mSuType;
    /**
     * Chooses the price shown on each card: 1 shows good_price, 2 shows special_price, and any
     * other value leaves the price text as the layout has it.
     */
    private int mBuyType;
	/**
	 * Keyword sent with every page request; only beginSearch sets it.
	 */
	private String mSearch;
	private int mType;
	private String mAction;

	public static UI3NaviSearchFragment newInstance() {
		return new UI3NaviSearchFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing string extras leave these fields null, and missing int extras default to 0.
		mUpdateRoleType= getActivity().getIntent().getStringExtra("key_type");
		mUpdateProvinceType= getActivity().getIntent().getStringExtra("key_type_province");
		mSuType = getActivity().getIntent().getIntExtra("key_type_su",0);
		mBuyType = getActivity().getIntent().getIntExtra("key_buy_type",0);
		mAction= getActivity().getIntent().getStringExtra("KEY_ACTION");


	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View viewById = inflater.inflate(R.layout.fragment_navi_search, container, false);
		return super.onCreateView(inflater,(ViewGroup) viewById,savedInstanceState);
	}


	@Override
	public void onDestroy() {
		if (mHistoryData!=null){
			int size = mHistoryData.size();
		}
		super.onDestroy();
	}

	@Override
	protected void initView(View viewRoot) {
	  mRefreshRecyclerView= (RefreshRecyclerView)viewRoot.findViewById(R.id.rrv_refresh_recycleview);
	  // Padding, adapter and layout manager below go to the RecyclerView inside the refresh
	  // wrapper, not to the wrapper itself.
	  mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        int dp12 = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.view_margin_12dp);
        mRecyclerView.setPadding(dp12, dp12, dp12, dp12);
        mRecyclerView.setBackgroundResource(com.telvivo.base.lib.R.color.app_color_background);
        // Refresh and load-more send an identical request; only the page number passed in by the
        // wrapper differs.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
			@Override
			public void onAction(int requestPage) {
				mPage=requestPage;
				appointer.group_good_list(mUpdateRoleType,mUpdateProvinceType,mSuType,mPage,mPageSize,
					mSearch,mBuyType);
			}
		});
	  mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
			@Override
			public void onAction(int requestPage) {
				mPage=requestPage;
				appointer.group_good_list(mUpdateRoleType,mUpdateProvinceType,mSuType,mPage,mPageSize,
					mSearch,mBuyType);
			}
		});

	  initAdapter();
	  mRecyclerView.setAdapter(mBaseAdapter);
	  GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
	  mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dp12, false));

		ll_empty = Views.find(viewRoot, R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		ll_history=Views.find(viewRoot,R.id.ll_history);
        rv_history =Views.find(viewRoot,R.id.rv_history);
        initHistoryView();
        Views.find(viewRoot,R.id.tv_clean).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

       set_titlebar_name=Views.find(viewRoot,R.id.set_titlebar_name);
        set_titlebar_name.setFilters(mEmojiFilters);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				LogUtil.LogD("onEditorAction","" + actionId);
                // Any of these ids starts a search; other ids return false so the editor keeps its
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH||actionId== KeyEvent.KEYCODE_ENTER||
														actionId==EditorInfo.IME_ACTION_UNSPECIFIED||
														actionId==EditorInfo.IME_ACTION_SEND) {
                    comment = set_titlebar_name.getText().toString();
                    // Empty text returns false, so no search runs and the action is not consumed.
                    if (TextUtils.isEmpty(comment)){return false;}
                    // With a hardware key event attached, only the ACTION_DOWN event searches; the
                    // matching up event is consumed without searching, so one key press starts
                    // only one search.
                    if (keyEvent != null && keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    hideSoftKeyboard();
                    beginSearch(comment);
                    return true;
                }
                return false;
            }
        });
	}

    /**
     * A field initializer, so the filter exists before initView attaches it to the title bar.
     */
    private InputFilter[] mEmojiFilters = new InputFilter[]{new EmojiInputFilter()};


	private String comment;


	public void showEmptyView(boolean b) {
		if (b) {
			ll_empty.setVisibility(View.VISIBLE);
		} else {
			ll_empty.setVisibility(View.GONE);
		}
	}


	/**
	 * The keyword is copied into the title bar first, so a chip tap also shows its word there;
	 * mSearch is set before the refresh indicator is shown because every page request reads it.
	 */
	public void beginSearch(String keyWorld) {
        showHistory(false);
        set_titlebar_name.setText(keyWorld);
        if (TextUtils.isEmpty(keyWorld)){
			showToast("请输入关键词");
			return;
		}
        ll_empty.setVisibility(View.GONE);
		mSearch=keyWorld;
		mRefreshRecyclerView.showSwipeRefresh();
	}

	/**
	 * A keyword already in the list is ignored and keeps its place. A new one goes to index 0, and
	 * the excess over five is removed at index 5, e.g. 7 entries give size 2, index 5 is removed
	 * twice and 5 remain. The adapter is only updated when the list changed.
	 */
	public void setHistoryData(String keyWord) {
        if (mHistoryData==null)
            mHistoryData= new ArrayList<>();
        if (!mHistoryData.contains(keyWord)) {
            mHistoryData.add(0,keyWord);
            int size = mHistoryData.size()-5;
            if (size>0){
                for (int i=0;i<size;i++){
                    mHistoryData.remove(5);
                }
            }
            mBaseHistoryAdapter.setData(mHistoryData);
        }
    }


    /**
     * With the list null, isShowHistory reports true; the chip adapter keeps the data it was last
     * given.
     */
    public void cleanHistoryData(){
         mHistoryData=null;
         showHistory(false);
    }


	public void showHistory(boolean b) {
		if (b) {
			ll_history.setVisibility(View.VISIBLE);
			// Showing the chips also hides the empty-result view.
			showEmptyView(false);
		} else {
			ll_history.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns true when there are no keywords; otherwise reports whether the chip panel is
	 * visible.
	 */
	public boolean isShowHistory(){
		if (mHistoryData==null||mHistoryData.size()==0){
			return true;
		}
		return Views.isVisible(ll_history);
	}

	/**
	 * //设置 适配器
	 *
	 */
	public  void initAdapter(){

		mBaseAdapter= new BaseAdapter<Object>(getContext()) {
			@Override
			public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
				BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI3NaviSearchFragment.this.getContext()).inflate(R.layout.item_grid_goods_three, parent, false),
						new BaseViewHolder.Callbacks2() {
							@Override
							public void bind(BaseViewHolder holder, Object item) {
								GroupGoodListVO.ListBean bean = (GroupGoodListVO.ListBean) item;
								holder.setNetImage(R.id.img,bean.list_pic);
								holder.setText(R.id.tv_name,bean.good_name);
								// Type 1 shows the regular price and type 2 the special price;
								// other types leave the price view unchanged.
								if (mBuyType==1)
									holder.setText(R.id.tv_price,"￥"+bean.good_price);
								else
									if (mBuyType==2)
										holder.setText(R.id.tv_price,"￥"+bean.special_price);
                                // Badge shown only when ActKillGoodUtil.hasKillActGoodBuy reports
                                // true for this item id.
                                holder.getView(R.id.img_killact_logo).setVisibility(ActKillGoodUtil.hasKillActGoodBuy(bean
                                        .id)?View.VISIBLE:View.GONE);
								holder.getView(R.id.img_top_full).setVisibility(bean.top_full_status==1?View.VISIBLE:View.GONE);
							}

							@Override
							public void onItemClick(BaseViewHolder helper, View view, int position) {
								GroupGoodListVO.ListBean item = (GroupGoodListVO.ListBean) getData(position);
								// A tap on the buy area adds to a cart; a tap anywhere else opens
								// the detail page with the same filters.
								if (view.getId()==R.id.rl_good_buy){
									if (TextUtils.isEmpty(mUpdateRoleType)){
										appointer.add_cart(item,mBuyType,mAction);
									}else {
										int transformNum=item.com_num > 0? item.com_num:item.up_num;
										// A single role may not buy items with special_type 1; the
										// toast is shown and nothing is added.
										if (F.isSingleRole(mUpdateRoleType)&&item.special_type==1){
											showToast(F.SINGLE_ROLE_TYPE_NAME+"还不能购买此商品，请选择其他商品");
											return;
										}
										UpShopCartDB.addItem(item.getSupplyCartBean());
										showToast("已加入升级购物车");
									}

								}else{
									AppPageDispatch3.beginGoodDetailActivity(UI3NaviSearchFragment.this.getContext(),
											item.id, mUpdateRoleType,mUpdateProvinceType,mBuyType,mAction);

								}
							}
						});
				// Registers rl_good_buy so its taps reach onItemClick with that view, which is how
				// buy taps are told apart from detail taps.
				baseViewHolder.setItemChildViewClickListener(R.id.rl_good_buy);
				return baseViewHolder;
			}
		};
	}

	@Override
	public void loadData() {

	}

	public void respListData(GroupGoodListVO vo) {
		 // Paging is ended before any checks, so the wrapper stops loading even when the response
		 // is null.
		 mRefreshRecyclerView.endPage();

		if (vo!=null&&vo.list!=null) {
	  // Page 1 replaces the grid; an empty page 1 also shows the toast and the empty view.
	  if (mPage==1){
		  if (vo.list.size()==0){
		  	  showToast("未搜索到结果");
			  showEmptyView(true);

		  }else
		  	  showEmptyView(false);
		  mBaseAdapter.setData(vo.list);
	  }else {
		  mBaseAdapter.addItems(vo.list);
	  }
	  //判断是否显示没有更多的条目
		if (vo.list.size()!=mPageSize){
			mRefreshRecyclerView.showNoMore();
		}else {
			mRefreshRecyclerView.showNextMore(mPage);
		}
		}
	  else {
			showToast("未搜索到结果");
			showEmptyView(true);
	  }

	}
    public  void initHistoryView(){

        mBaseHistoryAdapter= new BaseAdapter<Object>(getContext()) {


            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so holders are never reused between chip
                // positions.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(UI3NaviSearchFragment.this.getContext()).inflate(R.layout.item_grid_search_txt, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder holder, Object item) {
                                holder.setText(R.id.tv_name,item.toString());
                            }

                            @Override
                            public void onItemClick(BaseViewHolder holder, View view, int position) {
                                String item = getData(position).toString();
                                beginSearch(item);
                            }
                        });
                // Only taps on the chip text start a search.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_name);
                return baseViewHolder;
            }
        };
        rv_history.setAdapter(mBaseHistoryAdapter);
        int dp = getResources().getDimensionPixelSize(com.telvivo.base.lib.R.dimen.margin_bottom_16dp);
        // Three columns spaced by the 16dp dimension, matching the layout manager below.
        rv_history.addItemDecoration(new GridSpacingItemDecoration(3, dp, true));
        GridLayoutManager mGrid = new GridLayoutManager(getContext(), 3);
        rv_history.setLayoutManager(mGrid);

    }


    /**
     * 获取搜索数据
     * @param data
     */
    public void respHotWords(SearchWordVO data) {
        // The server word list replaces any chips in place; if it is empty the panel is hidden,
        // otherwise the panel is shown and the adapter refreshed.
        mHistoryData= new ArrayList<>();
        for (String i : data.list) {
            mHistoryData.add(i);
        }
        if (mHistoryData==null||mHistoryData.size()==0){

            showHistory(false);
            return;
        }
        showHistory(true);

        mBaseHistoryAdapter.setData(mHistoryData);

    }
}

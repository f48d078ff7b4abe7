/*
 * Shows a paged ranking of sales for one type and month, fetched through AchievementListAppointer
 * into a RefreshRecyclerView. Pull-to-refresh and load-more both record the page number in mPage
 * and issue the same request. respListData then reads mPage to choose between replacing and
 * appending rows. mMonth can change at runtime through an EventBus month event, and requests made
 * after that carry the new month.
 */
package com.telvivo.lady.beauty.ui.team;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.event.EventLoginStatusMessage;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.SaleCountListVO;
import com.telvivo.lady.beauty.model.event.EventAchievementListFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：个人业绩列表
 */
public class AchievementListFragment extends LadyBaseFragment {

  private RefreshRecyclerView mRefreshRecyclerView;
  private RecyclerView mRecyclerView;
  private BaseAdapter mBaseAdapter;

  /**
   * Built during field initialization with this fragment as its view; its callbacks report back
   * through respListData.
   */
  private AchievementListAppointer appointer = new  AchievementListAppointer(this);
  private int mType;
  private String mMonth ;
  /**
   * Page of the most recently issued request; the refresh and load-more actions set it before each
   * call, and respListData reads it.
   */
  private int mPage ;
  /**
   * Rows requested per page; respListData compares each reply's row count with it, so 10 full rows
   * leave room for another page.
   */
  private int mPageSize=10;

  private String url1 = "https://ss0.bdstatic.com/70cFvHSh_Q1YnxGkpoWK1HF6hhy/it/u=2279952540,2544282724&fm=26&gp=0.jpg";


  /**
   * Packs type and month into the fragment arguments that onCreate reads back; without them
   * getArguments is null there and bundle.getInt throws a NullPointerException.
   */
  public static AchievementListFragment newInstance(int type , String month) {
    AchievementListFragment fragment = new AchievementListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("type", type);
    bundle.putString("month", month);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so both Subscribe methods receive events from
    // creation until destruction.
    EventBus.getDefault().register(this);
    setHasOptionsMenu(true);
    Bundle bundle = getArguments();
    mType = bundle.getInt("type");
    mMonth=bundle.getString("month");
  }


  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Setting content view
    View contentView = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
    // The inflated layout, not the original container, is handed to the base class.
    return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
  }

  @Override
  protected void initView(View rootView) {
    mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
    mRecyclerView = mRefreshRecyclerView.getRecyclerView();
    mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    mRecyclerView.setClipToPadding(false);

    // Refresh and load-more run the same request and differ only in the page number the widget
    // supplies; that number is saved first so respListData knows which page the reply answers.
    mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
      @Override
      public void onAction(int page) {
        mPage = page;
        appointer.sale_count_list(mType , mMonth , mPage , mPageSize);
      }
    });
    mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
      @Override
      public void onAction(int page) {
        mPage = page;
        appointer.sale_count_list(mType , mMonth , mPage , mPageSize);
      }
    });

    initAdapter();

    mRecyclerView.setAdapter(mBaseAdapter);
    mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

  }

  @Override
  public void loadData() {
    // Requests in this class are issued only from the refresh and load-more actions; loadData only
    // shows the swipe refresh.
    mRefreshRecyclerView.showSwipeRefresh();

  }

  /**
   * 增加适配器
   */
  public void initAdapter() {
    mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
      @Override
      public int getItemViewType(int position) {
        // Every position gets its own view type, so a holder is only reused for the same position,
        // and the rank that bind reads from getAdapterPosition stays with its row.
        return position;
      }

      @Override
      protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds the view_margin_1dp dimension below every row and nothing on the other sides.
        outRect.set(0, 0, 0, AchievementListFragment.this.getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));

      }

      @Override
      public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {

        BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_achievement_list, parent, false), new BaseViewHolder.Callbacks2() {
          @Override
          public void bind(BaseViewHolder holder, Object data) {
            SaleCountListVO.ListBean bean =(SaleCountListVO.ListBean) data;

            // The top three rows show rank images instead of numbers; from the fourth row on, the
            // number is the position plus one, e.g. position 3 shows 4.
            switch (holder.getAdapterPosition()) {
              case 0:
                holder.getView(R.id.tv_num).setVisibility(View.GONE);
                holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.img_num ,R.drawable.icon_posi_achieve );
                break;
              case 1:
                holder.getView(R.id.tv_num).setVisibility(View.GONE);
                holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.img_num ,R.drawable.icon_posi_achieve2 );
                break;
              case 2:
                holder.getView(R.id.tv_num).setVisibility(View.GONE);
                holder.getView(R.id.img_num).setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.img_num ,R.drawable.icon_posi_achieve3 );
                break;
              default:
                holder.getView(R.id.tv_num).setVisibility(View.VISIBLE);
                holder.getView(R.id.img_num).setVisibility(View.GONE);
                holder.setText(R.id.tv_num , holder.getAdapterPosition()+1+"");
                break;
            }
            ImageDisplayUtil.displayAvatarFormUrl(bean.userHead, ((ImageView) holder.getView(R.id.img_icon)));
            holder.setText(R.id.tv_name, bean.username);
            holder.setText(R.id.tv_content, getRoleName(bean.roleType ,bean.provinceType));
            // Amounts are formatted with two decimals after the currency sign, e.g. saleM 1234.5
            // becomes ￥1234.50.
            holder.setText(R.id.tv_sale, String.format("￥%.2f",bean.saleM));
            holder.setText(R.id.tv_target,  String.format("￥%.2f",bean.targetM));

          }

          @Override
          public void onItemClick(BaseViewHolder holder, View view, int position) {
            SaleCountListVO.ListBean bean = (SaleCountListVO.ListBean) getData(position);
          }
        });

        holder.setItemChildViewClickListener(R.id.tv_title);

        return holder;
      }
    };
  }

  /**
   * Converts provinceType to an int through DateUtil.isInteger and returns F.getRoleName for it
   * together with roleType.
   */
  public String getRoleName(float roleType ,String provinceType){
    return F.getRoleName(roleType , DateUtil.isInteger(provinceType).intValue());
  }


  /**
   * Page 1 replaces the list and later pages append. Any count other than mPageSize ends paging. A
   * final page of exactly 10 items still offers one more request, which comes back shorter and
   * then shows no more. A null data, from a failed request, only ends the page.
   */
  public void respListData(SaleCountListVO data ){
    mRefreshRecyclerView.endPage();
    if (data == null) {
      return;
    }
    if(mPage ==1){
      mBaseAdapter.setData( data.list   );
    }else {
      mBaseAdapter.addItems(  data.list  );
    }
    if (data.list.size()!= mPageSize) {
      mRefreshRecyclerView.showNoMore();
    } else {
      mRefreshRecyclerView.showNextMore(mPage);
    }
  }



  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusListener(EventLoginStatusMessage event) {
    if (event.getType().equals("login")) {
    } else if (event.getType().equals("logout")) {
    }
  }

  /**
   * 刷新页面
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusListener(EventAchievementListFragment event) {
    // Only the month type is handled: the string form of the event object becomes mMonth, and the
    // swipe refresh is shown again.
    if (event.getType().equals("month")) {
      mMonth= event.getObject().toString();
      mRefreshRecyclerView.showSwipeRefresh();
    }
  }



}

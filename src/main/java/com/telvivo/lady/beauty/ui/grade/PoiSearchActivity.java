/*
 * Lets the user search for places by the keyword passed in the key_title extra, pick one, and
 * return its coordinates and address to the caller. The paging list widget drives the search. Its
 * refresh action builds a new AMap PoiSearch query for the requested page, and its load-more
 * action reuses the stored query and search object with the next page number. Results arrive
 * asynchronously in onPoiSearched, which turns each PoiItem into an AMapLocationVO and hands the
 * page to respListData. respListData either replaces or appends the adapter's data and tells the
 * widget whether more pages may exist. Tapping a row puts its lat, lng and address into the result
 * intent and closes the screen.
 */
package com.telvivo.lady.beauty.ui.grade;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.model.AMapLocationVO;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchActivity extends AppCompatActivity implements PoiSearch.OnPoiSearchListener{
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    /**
     * Page number last supplied by the list widget; 1 means a fresh list, and the same value is
     * written into the query's page number.
     */
    private int mPage;
    /**
     * Sent to the query as its page size, and compared with each page's item count to decide
     * whether another page may exist.
     */
    private int mPageSize = 10;
    private AMapLocationVO mCurLocationVO;

    //poi
    private String mTitle;
    /**
     * Set by doSearchQuery and onPoiSearched; nextButton needs all three to be non-null before it
     * can fetch another page.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // Search keyword; when it is missing or empty, doSearchQuery ends paging without
        // searching.
        mTitle=getIntent().getStringExtra("key_title");
        initView();
    }

    public void initView(){
        mRefreshRecyclerView= Views.find(this,R.id.rrv_refresh_recycleview);
        mRecyclerView=mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // The pull-to-refresh gesture is turned off, so the user cannot restart the search by
        // pulling.
        mRefreshRecyclerView.getSwiperefreshlayout().setEnabled(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page number is stored first so that doSearchQuery and the later respListData
                // call both see it.
                mPage=page;
                doSearchQuery();
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage=page;
                nextButton();
            }
        });

        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshRecyclerView.showSwipeRefresh();

        Views.find(this,R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    public void respListData(List<AMapLocationVO> list){
        mRefreshRecyclerView.endPage();
        if (list==null){
            list=new ArrayList<>();
        }
        // Page 1 replaces the adapter's data with a copy typed as List<Object>; later pages are
        // appended.
        if (mPage==1){
            List<Object> objectList=new ArrayList<>();
            objectList.addAll(list);
            mBaseAdapter.setData(objectList);
        }else {
            mBaseAdapter.addItems(list);
        }

        // A short page ends paging. With mPageSize 10, a page of 10 items keeps load-more
        // available, while 7 items, or 0 from a null list, shows no more.
        if (list.size()!=mPageSize){
            mRefreshRecyclerView.showNoMore();
        }else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }

    public void initAdapter(){
        mBaseAdapter=new BaseAdapter<Object>(PoiSearchActivity.this){
            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int type) {
                BaseViewHolder baseViewHolder=new BaseViewHolder(LayoutInflater.from(PoiSearchActivity.this)
                        .inflate(R.layout.item_near_ardess,viewGroup,false),new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object data) {
                        AMapLocationVO aMapLocationVO=(AMapLocationVO)data;
                        if (aMapLocationVO==null){
                            return;
                        }
                        TextView textView=(TextView)baseViewHolder.getView(R.id.tv_name);
                        String amStr="";
                        amStr=TextUtils.isEmpty(aMapLocationVO.poiName)?"":aMapLocationVO.poiName;
                        textView.setSelected(false);
                        baseViewHolder.setText(R.id.tv_name,amStr);
                        baseViewHolder.setText(R.id.tv_address,aMapLocationVO.address);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder baseViewHolder, View item, int position) {
                        AMapLocationVO locationVO=(AMapLocationVO)getData(position);
                        if (locationVO==null){
                            return;
                        }
                        setDataResult(locationVO);
                        finish();
                    }
                });
                // Registers tv_name as a clickable child, so tapping the name reaches onItemClick.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_name);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a gap of the height_1dp dimension below each row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }



            @Override
            public int getItemViewType(int position) {
                // Uses the position as the view type, so every row gets its own view type and
                // holders are not shared between positions.
                return position;
            }

        };
    }


    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Only rCode 1000 with a non-null query counts as a result; any other code, or a result
        // without a query, ends the page with an empty list.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for a query other than the current one is ignored, so answers to a
                // replaced query do not mix into the list.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得当前页的poiitem数据
                    // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    poiResult.getSearchSuggestionCitys();

                    if (poiItems != null && poiItems.size() > 0) {
                        List<AMapLocationVO> dataList=new ArrayList<>();
                        for (PoiItem item:poiItems){
                            AMapLocationVO aMapLocationVO=new AMapLocationVO();
                            aMapLocationVO.poiName=item.getTitle();
                            // Both coordinates pass through F.DecimalFormat6 before they are
                            // stored.
                            aMapLocationVO.lng= F.DecimalFormat6(item.getLatLonPoint().getLongitude());
                            aMapLocationVO.lat= F.DecimalFormat6(item.getLatLonPoint().getLatitude());
                            // The address joins province, city, area name and snippet with no
                            // separators between them.
                            aMapLocationVO.address=item.getProvinceName()+item.getCityName()+item.getAdName()+item.getSnippet();
                            dataList.add(aMapLocationVO);
                        }
                        respListData(dataList);
                    } else  {
                        respListData(null);
                    }
                }
            } else {
                respListData(null);
            }

        } else  {
            respListData(null);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

    }

    /**
     * Only lat, lng and address go into the result; the place name is not returned.
     */
    public void setDataResult(AMapLocationVO locationVO){
        Intent intent=new Intent();
        intent.putExtra("lat",locationVO.lat);
        intent.putExtra("lng",locationVO.lng);
        intent.putExtra("address",locationVO.address);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    public void nextButton(){
        // Without state from an earlier search there is nothing to page from, so the page is ended
        // as empty, which shows no more.
        if (query == null||poiSearch == null||poiResult==null) {
            respListData(null);
            return;
        }
        // Reuses the stored query and PoiSearch, changing only the page number.
        query.setPageNum(mPage);

        poiSearch.searchPOIAsyn();
    }


    protected void doSearchQuery() {

        if(TextUtils.isEmpty(mTitle)){
            mRefreshRecyclerView.endPage();
            return;
        }
        // Every refresh builds a new query and PoiSearch from the keyword alone, with empty type
        // and city, so load-more continues from the latest refresh.
        query = new PoiSearch.Query(mTitle, "","");//类型，地区
        query.setPageSize(mPageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(mPage);// 设置查询页码

        // The search is not limited to any city.
        query.setCityLimit(false);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }
}

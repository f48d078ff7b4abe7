/*
 * Lets the user pick a location on an AMap map, either the current position or a result of a
 * keyword POI search. The map drives location through the LocationSource callbacks: activate
 * starts a high-accuracy AMapLocationClient, and onLocationChanged saves the first fix as
 * mCurLocationVO, shows it as the only row and stops the client. A search stores the keyword and
 * starts the list refresh, whose actions run doSearchQuery for a fresh query or nextButton for
 * later pages. onPoiSearched turns the results into AMapLocationVO rows for respListData, which
 * puts the current position first on page 1. Tapping a row sends it with the key_flag value
 * through DispatchEventBusUtils and closes the activity.
 */
package com.telvivo.lady.beauty.ui.grade;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.model.AMapLocationVO;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 地图
 */
public class AMapActivity extends AppCompatActivity implements LocationSource,
        AMapLocationListener, PoiSearch.OnPoiSearchListener {
    private EditText et_search;
    private TextView tv_left;
    private TextView tv_right;
    /**
     * The last result accepted by onPoiSearched, and nextButton needs it before asking for another
     * page.
     */
    private PoiResult poiResult; // poi返回的结果
    private MapView mapView;
    private AMap aMap;
    /**
     * Set by the map in activate and cleared in deactivate, and fixes are forwarded to it only
     * while it is set.
     */
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private int mPage;
    private BaseAdapter mBaseAdapter;
    /**
     * doSearchQuery replaces the query and its search each time, and nextButton reuses both with a
     * new page number.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;

    /**
     * The city from the intent extra city, used as the query area, though setCityLimit(false) lets
     * results come from outside it.
     */
    private String mCity;
    /**
     * Read from the intent extra key_flag and passed along unchanged with the chosen location.
     */
    private boolean isGloble;
    private int mPageSize = 10;
    /**
     * beginSearch sets this only after its checks pass, and doSearchQuery reads it, so an empty
     * value stops the search.
     */
    private String keyWord = "";
    private ProgressDialog progDialog = null;// 搜索时进度条
    /**
     * The first successful location fix. beginSearch refuses to search until it exists, and page 1
     * of the results lists it first.
     */
    private AMapLocationVO mCurLocationVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        isGloble = getIntent().getBooleanExtra("key_flag", false);
        mCity = getIntent().getStringExtra("city");
        mapView = findViewById(R.id.map);
        // The MapView must get onCreate before initView calls getMap on it, and the later
        // lifecycle methods forward their calls to it in the same way.
        mapView.onCreate(savedInstanceState);
        initView();
        //动态获取权限
        AndPermission.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                }).onDenied(new Action() {
            @Override
            public void onAction(List<String> permissions) {
                // On denial, the app's details page in system settings opens, addressed by the
                // package name, and a long toast is shown alongside.
                Uri packageURI = Uri.parse("package:" + getPackageName());
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                Toast.makeText(AMapActivity.this, "没有权限无法定位呐", Toast.LENGTH_LONG).show();
            }
        }).start();
    }

    public void initView() {
        // getMap and setUpMap run only once, because a non-null aMap skips them.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        tv_left = (TextView) Views.find(this, R.id.tv_left);
        tv_right = (TextView) Views.find(this, R.id.tv_right);
        et_search = (EditText) Views.find(this, R.id.et_search);
        et_search.requestFocus();
        et_search.setHint("请输入搜索内容");
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", "" + actionId);
                // Accepts the send, search and unspecified IME actions, plus a value equal to
                // KEYCODE_ENTER. Any other action returns false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    hideSoftKeybord();
                    beginSearch();
                    return true;
                }
                return false;
            }
        });

        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginSearch();
            }
        });

        mRefreshRecyclerView = (RefreshRecyclerView) Views.find(this, R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // The pull gesture is disabled, so the refresh action runs only when code starts the
        // refresh, as beginSearch does.
        mRefreshRecyclerView.getSwiperefreshlayout().setEnabled(false);
        // Refresh builds a new query through doSearchQuery, while load-more reuses the existing
        // one through nextButton.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                doSearchQuery();
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                nextButton();
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    public void beginSearch() {
        String newText = et_search.getText().toString();
        // Two checks run in order: empty text only shows a toast, and non-empty text still waits
        // for the first location fix.
        if (!TextUtils.isEmpty(newText)) {
            hideSoftKeybord();
            if (mCurLocationVO == null) {
                showToast("正在定位中，请稍后...");
                return;
            }
        } else {
            showToast("请输入关键词搜索");
            return;
        }
        // The keyword is stored before the refresh starts, because doSearchQuery reads keyWord
        // rather than the edit box.
        keyWord = newText;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(List<AMapLocationVO> list) {
        mRefreshRecyclerView.endPage();
        if (list ==null) {
            list = new ArrayList();
        }
        // Page 1 copies the results and inserts the current location at index 0, so the adapter
        // holds one more row than the search returned.
        if (mPage == 1) {
            List<AMapLocationVO> newList = new ArrayList<>();
            newList.addAll(list);
            newList.add(0, mCurLocationVO);
            mBaseAdapter.setData(newList);
        } else {
            mBaseAdapter.addItems(list);
        }
        // The size check counts only search results. For example, page 1 with 10 results shows 11
        // rows yet still offers page 2, while fewer than 10 results end paging.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(this) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(AMapActivity.this).inflate(R.layout.item_near_ardess,
                        viewGroup, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder viewHolder, Object item) {
                        AMapLocationVO aMapLocationVO = (AMapLocationVO) item;
                        // A null item binds nothing, and its row keeps the views as inflated.
                        if (aMapLocationVO == null) {
                            return;
                        }
                        TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
                        String name = (TextUtils.isEmpty(aMapLocationVO.poiName) ? "" : aMapLocationVO.poiName);
                        // Position 0 holds the current-location row in both respListData and
                        // onLocationChanged, so it gets the selected state and a prefix before its
                        // name.
                        if (viewHolder.getAdapterPosition() == 0) {
                            tv_name.setSelected(true);
                            viewHolder.setText(R.id.tv_name, "[当前位置]" + name);
                            viewHolder.setText(R.id.tv_address, aMapLocationVO.address);
                        } else {
                            tv_name.setSelected(false);
                            viewHolder.setText(R.id.tv_name, name);
                            viewHolder.setText(R.id.tv_address, aMapLocationVO.address);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder viewHolder, View view, int layoutPosition) {
                        AMapLocationVO aMapLocationVO = (AMapLocationVO) getData(layoutPosition);
                        if (aMapLocationVO == null) {
                            return;
                        }
                        // Sends the chosen row together with isGloble, then closes the screen.
                        DispatchEventBusUtils.sendMapLocation(isGloble, aMapLocationVO);
                        AMapActivity.this.finish();
                    }
                });

                viewHolder.setItemChildViewClickListener(R.id.tv_name);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap below every row to act as the divider.
                outRect.set(0, 0, 0, AMapActivity.this.getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so a holder is created
                // per position.
                return position;
            }
        };
    }

    /**
     * POI信息查询回调方法
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // The progress dialog is dismissed on every callback, whatever the outcome.
        dissmissProgressDialog();// 隐藏对话框
        // Only rcode 1000 counts as success. The failure paths end the page with an empty list,
        // which stops the loading state and ends paging.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A reply to a query other than the current one is dropped, so a late answer to an
                // older search cannot overwrite the list.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得poiitem数据
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        List<AMapLocationVO> dataList = new ArrayList<>();
                        for (PoiItem poiItem : poiItems) {
                            AMapLocationVO aMapLocationVO = new AMapLocationVO();
                            aMapLocationVO.poiName = poiItem.getTitle();
                            // Coordinates are stored the same way as the current-location row's in
                            // onLocationChanged.
                            aMapLocationVO.lng = F.DecimalFormat6(poiItem.getLatLonPoint().getLongitude());
                            aMapLocationVO.lat = F.DecimalFormat6(poiItem.getLatLonPoint().getLatitude());
                            // The address joins province name, city name, ad name and snippet with
                            // no separator.
                            aMapLocationVO.address = poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName() + poiItem.getSnippet();
                            dataList.add(aMapLocationVO);
                        }
                        respListData(dataList);
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                        respListData(null);
                    } else {
                        respListData(null);
                    }
                }
            } else {
                respListData(null);
            }
        } else {
            respListData(null);
        }
    }

    /* 地图方法 */

    private void setUpMap() {
        // 自定义系统定位小蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Replaces the default location marker with the app's own drawable.
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.icon_dingwei3x));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // Color.argb takes alpha first, so alpha 0 makes the accuracy circle's fill fully
        // transparent, matching the transparent stroke.
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));
        myLocationStyle.strokeWidth(1);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(2);
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the location source routes the map's activate and
        // deactivate calls to the methods below.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
        // Starts the camera at zoom level 17.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17f));
    }

    // 定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are handled only while the map's listener is set, so any that arrive after
        // deactivate are ignored.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                //定位到
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // Only the first successful fix builds mCurLocationVO, replaces the list with that
                // single row and stops the client. Any later fix moves the marker but leaves the
                // row unchanged.
                if (mCurLocationVO == null) {
                    mCurLocationVO = new AMapLocationVO();
                    mCurLocationVO.lng = F.DecimalFormat6(amapLocation.getLongitude());
                    mCurLocationVO.lat = F.DecimalFormat6(amapLocation.getLatitude());
                    // Falls back to the AOI name when the POI name is empty.
                    mCurLocationVO.poiName = TextUtils.isEmpty(amapLocation.getPoiName())?amapLocation.getAoiName():amapLocation.getPoiName();
                    mCurLocationVO.address = amapLocation.getAddress();
                    List<AMapLocationVO> dataList = new ArrayList<>();
                    dataList.add(mCurLocationVO);
                    mBaseAdapter.setData(dataList);
                    if (mlocationClient != null) {
                        mlocationClient.stopLocation();
                    }
                }
            } else {
                // A failed fix is only logged with its code and info, and the list and
                // mCurLocationVO stay as they were.
                String errText = "定位失败," + amapLocation.getErrorCode() + ": "
                        + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
                //定位失败
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a client is built and started only when none
        // exists, so repeated activation never starts a second one.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 开始定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // Stops, destroys and clears the client, so the next activate creates a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location updates stop whenever the activity leaves the foreground.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map saves its own state into the same bundle that onCreate later hands back to it.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    // 显示Toast消息
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // 显示软键盘
    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft input with the HIDE_NOT_ALWAYS flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // 隐藏软键盘
    public void hideSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method is active and some view has focus, using
        // that view's window token.
        if (imm.isActive()) {
            if (AMapActivity.this.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(AMapActivity.this
                                .getCurrentFocus()
                                .getWindowToken()
                        , 0);
            }
        }
    }

    //点击下一页poi搜索
    public void nextButton() {
        // Needs an earlier query, search and accepted result. Without them, load-more ends at once
        // with an empty page, which shows no more.
        if (query != null && poiSearch != null && poiResult != null) {
            // Reuses the same query, so keyword and city stay as on page 1 and only the page
            // number changes. For example, load-more for page 2 sets page 2 and searches again.
            query.setPageNum(mPage);// 设置查后一页
            poiSearch.searchPOIAsyn();
        } else {
            respListData(null);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem item, int rCode) {
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog() {
        // One dialog is created lazily and reused. It cannot be cancelled and shows the current
        // keyword.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索:\n" + keyWord);
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // Without a keyword, the refresh ends here, since no search callback will come to end it.
        if (TextUtils.isEmpty(keyWord)) {
            showToast("请输入关键词搜索");
            mRefreshRecyclerView.endPage();
            return;
        }
        // Uses an empty type string and mCity as the area. Each call makes a new query object, so
        // onPoiSearched ignores replies to the previous one.
        query = new PoiSearch.Query(keyWord, "", mCity);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域
        query.setPageSize(mPageSize);// 设置每页最多返回多少条poiitem
        query.setPageNum(mPage);// 设置查询页码
        query.setCityLimit(false);
        // The listener is set before searchPOIAsyn, so the asynchronous reply reaches
        // onPoiSearched.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();// 异步搜索
    }

}

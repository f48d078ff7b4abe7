/*
 * Lets the user pick a point on an AMap 2D map and search for stores near it by shop name. The
 * first location fix sets the search point (mKeyLatLng); choosing an input tip, or a result
 * returned from the POI search screen, replaces it through showAddressOnMap. The search button
 * reverse-geocodes that point to get a city and a formatted address, then selectStore and
 * select_store send the request, and the results fill the store list and add map markers. State
 * shared across callbacks includes mKeyLatLng, the isSearchNo flag, the lazily built loading popup
 * and the set of pending Retrofit calls, which onDestroy cancels.
 */
package com.telvivo.lady.beauty.ui.grade;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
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
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.model.AMapLocationVO;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.SelectStoreVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 地图选址类
 * 1.在地图中使用输入提示提供输入选项
 * 2.点击查看自动移动地图中心点
 * <p>
 * 3.在地图上画大头针  根据选取点查看周围的
 */
public class AMapShopSearchActivity extends AppCompatActivity implements LocationSource, AMapLocationListener {

    /**
     * Taken from mapView once in initView. It holds the search-point marker and the store markers,
     * and its projection turns screen points into coordinates.
     */
    private AMap aMap;
    /**
     * Listener is set in initView; a successful reverse-geocode result goes on to selectStore.
     */
    private GeocodeSearch geocoderSearch;

    private MapView mapView;
    private RecyclerView rv_store;
    private RecyclerView rv_input_tips;
    private TextView tv_left;
    private EditText et_search_addr;
    private EditText et_search_shop;
    private FrameLayout fl_tips;
    private BaseAdapter mBaseAdapter;
    private BaseAdapter mTipsBaseAdapter;
    /**
     * Filled only on the first successful location fix; while it is non-null, later fixes no
     * longer change mKeyLatLng.
     */
    private AMapLocationVO mCurLocationVO;//当前定位的地址
    /**
     * Search centre. It is null until the first location fix or showAddressOnMap sets it, and the
     * search button refuses to run while it is null.
     */
    private LatLng mKeyLatLng;//选点的keyLatLng
    private String mKeyCity;
    private String keyWord = "";

    /**
     * Built on first use by showProgressDialog and reused for every later loading state.
     */
    private BasePopupView popview = null;
    /**
     * Requests still in flight: added when enqueued, removed when a callback arrives, cancelled in
     * onDestroy.
     */
    private HashSet<Call> retrofitCallSets = new HashSet<>();

    @Override
    @SuppressWarnings({"unchecked"})
    protected void onCreate(Bundle savedInstanceState) {
        // mapView.onCreate must receive the saved state before initView calls mapView.getMap().
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amap_shop_search);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法必须重写

        // Runs after mapView exists because it reads the map from it.
        initView();

        //申请定位权限
        AndPermission.with(AMapShopSearchActivity.this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    // Nothing to do on grant; location is driven by the LocationSource callbacks
                    // that setUpMap wires to this activity.
                    @Override
                    public void onAction(List<String> permissions) {

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // On denial, opens this app's system details screen so the user can grant
                        // the permission by hand, then explains with a long toast.
                        Uri packageURI = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        Toast.makeText(AMapShopSearchActivity.this, "没有权限无法定位呦", Toast.LENGTH_LONG).show();
                    }
                })
                .start();
    }

    /**
     * 初始化地图
     */
    public void initView() {
        // Guard keeps map setup to once per activity instance.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();// 设置地图
            UiSettings uiSettings = aMap.getUiSettings();
            // With scroll and zoom gestures off, the visible area changes only through moveCamera
            // calls. That keeps the screen-corner projection in selectStore tied to the camera
            // placed by showAddressOnMap.
            uiSettings.setScrollGesturesEnabled(false);
            uiSettings.setZoomGesturesEnabled(false);
            //定位按钮
            uiSettings.setMyLocationButtonEnabled(false);
            //缩放按钮
            uiSettings.setZoomControlsEnabled(false);
        }

        // A new geocoder is made on every initView call, with its listener bound to this activity.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Dismissed first so every outcome closes the popup shown by the search button.
                dissmissProgressDialog();
                // 1000 is the same success code inputTips checks. Any other code is shown raw as a
                // toast.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && result.getRegeocodeAddress().getFormatAddress() != null) {
                        // The regeocoded city becomes selectStore's cityName and the formatted
                        // address its address; the null checks above guard only the formatted
                        // address.
                        String province = result.getRegeocodeAddress().getCity();
                        String name = result.getRegeocodeAddress().getFormatAddress();
                        selectStore(province,name);
                    } else {
                        Msgs.shortToast(AMapShopSearchActivity.this, "无城市");
                    }
                } else {
                    Msgs.shortToast(AMapShopSearchActivity.this, rCode);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });
        tv_left = Views.find(this, R.id.tv_left);
        et_search_addr = Views.find(this, R.id.et_search_addr);
        et_search_shop = Views.find(this, R.id.et_search_shop);

        // The address field gets focus at start, since tips and search both begin from it.
        et_search_addr.requestFocus();
        et_search_addr.setHint("请输入搜索内容");

        et_search_addr.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogD("onEditorAction", "" + actionId);
                // Any of these action values counts as submit; returning true consumes it, false
                // lets other actions pass through.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    hideSoftKeybord();
                    beginSearch();
                    return true;
                }
                return false;
            }
        });

        // The left title view simply closes the screen.
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The store list uses the adapter built by initAdapter, filled later by select_store.
        rv_store = Views.find(this, R.id.rv_store);
        initAdapter();
        rv_store.setAdapter(mBaseAdapter);
        rv_store.addItemDecoration(mBaseAdapter.getItemDecoration());
        rv_store.setLayoutManager(new LinearLayoutManager(this));

        et_search_addr.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // showAddressOnMap sets isSearchNo just before writing the chosen address into
                // this field, so that change does not request tips again and reopen the panel. The
                // flag is cleared 1500 ms later, and typing inside that window also skips tips.
                if (isSearchNo) {
                    et_search_addr.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isSearchNo = false;
                        }
                    }, 1500);
                    return;
                }
                // Outside that window every edit triggers a fresh asynchronous tips request.
                inputTips(s.toString());
            }
        });

        // The tips panel stays hidden until the first successful tips response makes it visible.
        rv_input_tips = Views.find(this, R.id.rv_input_tips);
        fl_tips = Views.find(this, R.id.fl_tips);
        fl_tips.setVisibility(View.GONE);
        initTipsAdapter();
        rv_input_tips.setAdapter(mTipsBaseAdapter);
        rv_input_tips.addItemDecoration(mTipsBaseAdapter.getItemDecoration());
        rv_input_tips.setLayoutManager(new LinearLayoutManager(this));

        // Search button: needs a shop name and a search point, shows the loading popup, and
        // reverse-geocodes the point within 200 m. The result comes back in onRegeocodeSearched,
        // which leads to selectStore.
        Views.find(this, R.id.avg_drag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et_search_shop.getText().toString())) {
                    Msgs.shortToast(AMapShopSearchActivity.this, "请先填写店名");
                    return;
                }
                if (null == mKeyLatLng) {
                    Msgs.shortToast(AMapShopSearchActivity.this, "请先填写地址");
                    return;
                }
                showProgressDialog();
                // 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mKeyLatLng.latitude, mKeyLatLng.longitude), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);//异步获取地址信息
            }
        });

        //在标题搜索
        Views.find(this, R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title search hands the typed text to the POI search screen with request code
                // 100; its picked result comes back through onActivityResult.
                String address = et_search_addr.getText().toString();
                if (TextUtils.isEmpty(address)) {
                    showToast("请输入关键词搜索");
                    return;
                }
                AppPageDispatch.beginPoiSearchActivity(AMapShopSearchActivity.this, address, 100);
            }
        });
    }

    /**
     * Set by showAddressOnMap and read by the address field's watcher; see afterTextChanged.
     */
    private boolean isSearchNo;

    /**
     * 搜索门店
     */
    public void selectStore(String cityName, String address) {
        // Checks the shop name again because the name field may have changed while the reverse
        // geocode was pending.
        String name = et_search_shop.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Msgs.shortToast(this, "请先填写店名");
            return;
        }
        // 获取屏幕左侧 200dp 高处的点
        LatLng LBLatLng = aMap.getProjection().fromScreenLocation(new Point(0, DeviceUtil.dp2px(AMapShopSearchActivity.this, 200)));
        // 获取屏幕顶部 200dp 宽处的点
        LatLng RTLatLng = aMap.getProjection().fromScreenLocation(new Point(DeviceUtil.dp2px(AMapShopSearchActivity.this, 200), 0));

        // Coordinates go in as strings made by concatenation, e.g. latitude 30.25 becomes "30.25".
        // mKeyLatLng is non-null here because the search button checks it before geocoding.
        select_store(name, address, cityName, mKeyLatLng.latitude + "", mKeyLatLng.longitude + "",
                LBLatLng.latitude + "", LBLatLng.longitude + "", RTLatLng.latitude + "", RTLatLng.longitude + "");
    }

    /**
     * 提示
     *
     * @param newText
     */
    public void inputTips(String newText) {
        // Empty text, such as after clearing the field, sends no request and leaves the current
        // tips untouched.
        if (TextUtils.isEmpty(newText)) {
            return;
        }
        // 参数2表示搜索 哪个城市
        InputtipsQuery inputquery = new InputtipsQuery(newText, "");
        // With an empty city and no city limit, tips are not restricted to one city.
        inputquery.setCityLimit(false);//表示不受限制
        Inputtips inputTips = new Inputtips(this, inputquery);
        inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
            @Override
            public void onGetInputtips(List<Tip> list, int i) {
                int rCode = i;
                if (rCode == 1000) {// 正确返回
                    List<Map<String, String>> listString = new ArrayList<Map<String, String>>();
                    // Each tip with a point is flattened into a string map with the keys name,
                    // address, lng and lat. The tips adapter and showAddressOnMap read these keys. The address is
                    // the district joined directly to the address.
                    for (int j = 0; j < list.size(); j++) {
                        // Tips without a point are dropped because showAddressOnMap needs lat and
                        // lng to place a marker.
                        if (list.get(j).getPoint() == null) {
                            continue;
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("name", list.get(j).getName());
                        map.put("address", list.get(j).getDistrict() + list.get(j).getAddress());
                        map.put("lng", "" + list.get(j).getPoint().getLongitude());
                        map.put("lat", "" + list.get(j).getPoint().getLatitude());
                        listString.add(map);
                    }
                    // The panel is shown even when filtering leaves the list empty.
                    fl_tips.setVisibility(View.VISIBLE);
                    mTipsBaseAdapter.setData(listString);
                } else {
                    // Failure codes are shown raw as a toast; the panel keeps whatever it showed
                    // before.
                    Msgs.shortToast(AMapShopSearchActivity.this, rCode);
                }
            }
        });
        // Asynchronous; onGetInputtips fires later, and several requests can be in flight while
        // the user types.
        inputTips.requestInputtipsAsyn();
    }

    /**
     * 查询
     */
    public void beginSearch() {
        // Empty input only shows a toast; otherwise the keyboard is hidden and the text is stored
        // in keyWord.
        String query = et_search_addr.getText().toString();
        if (TextUtils.isEmpty(query)) {
            showToast("请输入关键词搜索");
            return;
        }
        hideSoftKeybord();
        keyWord = query;
    }

    /**
     * 初始化适配器
     */
    public void initAdapter() {
        // Store list adapter; its items are SelectStoreVO.ListBean objects set by select_store's
        // response handler.
        mBaseAdapter = new BaseAdapter<Object>(this) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(AMapShopSearchActivity.this)
                        .inflate(R.layout.item_shop_amap_store, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        SelectStoreVO.ListBean com = (SelectStoreVO.ListBean) obj;
                        if (com == null)
                            return;
                        // Stores with su_type 1 get a fixed label in front of show_name.
                        holder.setText(R.id.tv_name, 1 == com.su_type ? "(示例门店)" + com.show_name : com.show_name);
                        // Province, city, district and detail are joined with no separator.
                        holder.setText(R.id.tv_addr, com.province + com.city + com.district + com.address_detail);
                        // Distance is shown as received, with an "m" suffix.
                        holder.setText(R.id.tv_dis, com.distance + "m");
                        holder.setText(R.id.tv_role_name, F.getRoleName(com.role_type));
                        TextView tv_year_type = (TextView) holder.getView(R.id.tv_year_type);
                        // Hidden first, so any status other than 2 or 3 from DateUtil.isInteger
                        // leaves the tag hidden; 2 shows it selected and 3 unselected.
                        tv_year_type.setVisibility(View.GONE);
                        int storeStatus = DateUtil.isInteger(com.yearType);
                        if (storeStatus == 2) {
                            tv_year_type.setVisibility(View.VISIBLE);
                            tv_year_type.setSelected(true);
                        } else if (storeStatus == 3) {
                            tv_year_type.setVisibility(View.VISIBLE);
                            tv_year_type.setSelected(false);
                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                    }
                });
                holder.setItemChildViewClickListener(R.id.tv_name);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // No spacing between rows.
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

        };
    }

    /**
     * 输入提示列表适配器
     */
    public void initTipsAdapter() {
        // Tips adapter; its items are the string maps built in inputTips.
        mTipsBaseAdapter = new BaseAdapter<Object>(this) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(AMapShopSearchActivity.this)
                        .inflate(R.layout.item_shop_amap_tint, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        Map<String, String> item = (Map<String, String>) o;
                        String address = item.get("address");
                        TextView tv_addr = (TextView) holder.getView(R.id.tv_addr);
                        tv_addr.setText(address);
                        // Highlights the current field text inside the address; any exception is
                        // swallowed, leaving the address shown plain.
                        String keyWord = et_search_addr.getText().toString();
                        try {
                            DateUtil.initHighLight(tv_addr, keyWord, address, Color.parseColor("#ffFD97BF"));
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View itemView, int position) {
                        // Reads the lat, lng and address keys written in inputTips and moves the
                        // map to that point.
                        Map<String, String> map = (Map<String, String>) getData(position);
                        String lng = map.get("lng");
                        String lat = map.get("lat");
                        String address = map.get("address");
                        showAddressOnMap(lat, lng, address);
                    }
                });

                holder.setItemChildViewClickListener(R.id.tv_addr);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }
        };
    }

    /**
     * 显示位置在地图
     */
    public void showAddressOnMap(String lat, String lng, String address) {
        // Order matters: isSearchNo must be true before setText so the watcher skips tips. Old
        // results and all markers are cleared before the new point's marker is placed.
        fl_tips.setVisibility(View.GONE);//隐藏tip
        isSearchNo = true;
        et_search_addr.setText(address);
        mBaseAdapter.setData(null);//清除列表数据
        //清除地图上所有标记marker
        if (aMap != null) aMap.clear();
        // String coordinates are converted through DateUtil.isDouble.
        LatLng currtenLatLng = new LatLng(DateUtil.isDouble(lat), DateUtil.isDouble(lng));
        // Becomes the search centre; after the first fix onLocationChanged no longer overwrites
        // it, since mCurLocationVO is set by then.
        mKeyLatLng = currtenLatLng;
        MarkerOptions markerOption = new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_dingwei3x))
                .position(currtenLatLng)
                .draggable(false);//是否可以拖
        aMap.addMarker(markerOption);
        // Centres on the point at zoom 14.1 (the level setUpMap uses), tilt 30 and bearing 0.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(currtenLatLng, 14.1f, 30, 0)));
        hideSoftKeybord();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used by the title search button. A cancelled result or one
        // without extras leaves the map unchanged.
        if (requestCode == 100) {
            if (resultCode != RESULT_OK) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            String address = extras.getString("address");
            String lng = extras.getString("lng");
            String lat = extras.getString("lat");
            showAddressOnMap(lat, lng, address);
        }
    }

    // --------------------------------定位------------------------------------------
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private OnLocationChangedListener mListener;

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Sets the location marker icon and a circle with transparent stroke and fill colours,
        // then makes this activity the map's LocationSource, so the map calls activate and
        // deactivate.
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.icon_dingwei3x));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(2);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        // initView disables the location button again right after this method returns, so that
        // later setting is the one in force.
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // Starting zoom 14.1, matching showAddressOnMap.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(14.1f));
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes are forwarded only while the map has an active listener; an error code of 0 means
        // success.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                if (mCurLocationVO == null) {
                    mCurLocationVO = new AMapLocationVO();
                    // Coordinates are stored through F.DecimalFormat6.
                    mCurLocationVO.lng = F.DecimalFormat6(amapLocation.getLongitude());
                    mCurLocationVO.lat = F.DecimalFormat6(amapLocation.getLatitude());
                    // Falls back to the AOI name when the POI name is empty.
                    mCurLocationVO.poiName = TextUtils.isEmpty(amapLocation.getPoiName()) ? amapLocation.getAoiName() : amapLocation.getPoiName();
                    mCurLocationVO.address = amapLocation.getAddress();

                    mKeyLatLng = new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude());
                    List<AMapLocationVO> mLocationVOS = new ArrayList<>();

                    mLocationVOS.add(mCurLocationVO);

                    // Stops after the first good fix, so the search centre is not moved by later
                    // fixes.
                    if (null != mlocationClient) {
                        mlocationClient.stopLocation();
                    }
                }
            } else {
                // Failed fixes are only logged; mKeyLatLng stays as it was.
                Log.e("AmapErr", "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Keeps the map's listener and builds a high-accuracy client only if none exists, then
        // starts locating.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);// 位置监听
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置高精度定位模式
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 离开定位
     */
    @Override
    public void deactivate() {
        // Stops and destroys the client and clears it, so the next activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
    // --------------------------------定位------------------------------------------

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Location stops whenever the screen is paused.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Cancels pending requests; their callbacks check isCanceled and return before touching
        // views.
        retrofitCallDestory();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft input with the SHOW_FORCED flag.
        imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only when the input method is active and some view has focus, using that view's
        // window token.
        if (imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void showProgressDialog() {
        // Built once and reused, so repeated calls show the same popup.
        if (null == popview) {
            popview = new XPopup.Builder(this).asLoading("正在处理...");
        }
        popview.show();
    }

    private void dissmissProgressDialog() {
        // Does nothing if the popup was never built.
        if (null != popview) popview.dismiss();
    }

    /**
     * 数据请求
     */
    public void select_store(String storeName,
                             String keyword,
                             String city,
                             String world_origin_lat,
                             String world_origin_lng,
                             String world_begin_lat,
                             String world_begin_lng,
                             String world_end_lat,
                             String world_end_lng) {
        // Shows the loading popup, then sends shop name, formatted address, city and search-centre
        // coordinates along with the account token.
        showProgressDialog();
        UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
        if (userInfo != null) {
            int suType = userInfo.suType;
        }

        Map<String, String> par = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "shop_name", storeName,
                "address_detail", keyword,
                "city", city,
                "longitude", world_origin_lng,
                "latitude", world_origin_lat);

        Call<ApiResponseBody<SelectStoreVO>> call = ServiceUtil.createService(APIService.class).select_store(par);
        // Tracked so onDestroy can cancel it.
        retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SelectStoreVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SelectStoreVO>> call, Response<ApiResponseBody<SelectStoreVO>> response) {
                // A call cancelled in onDestroy returns here before the set, the popup or any view
                // is touched.
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                dissmissProgressDialog();
                // A non-2xx HTTP response shows its status message.
                if (!response.isSuccessful()) {
                    Msgs.shortToast(AMapShopSearchActivity.this, response.message());
                    return;
                }
                // A null result or list shows a toast and adds no markers.
                SelectStoreVO results = response.body().getResult();
                if (results == null || results.list == null) {
                    showToast("暂无数据");
                    return;
                }
                //展示在列表和地图中
                mBaseAdapter.setData(results.list);
                // Adds one marker per store, with an icon that differs from the search-point
                // marker; the search point's marker stays on the map.
                for (SelectStoreVO.ListBean bean : results.list) {
                    LatLng currtenLatLng = new LatLng(DateUtil.isDouble(bean.latitude), DateUtil.isDouble(bean.longitude));
                    MarkerOptions markerOption = new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.dingwei_22x))
                            .position(currtenLatLng)
                            .draggable(false);//是否可以拖
                    aMap.addMarker(markerOption);
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SelectStoreVO>> call, Throwable t) {
                // Cancelled calls also exit early on failure.
                if (call.isCanceled())
                    return;
                retrofitCallRemove(call);
                dissmissProgressDialog();
                Msgs.shortToast(AMapShopSearchActivity.this, t.getMessage());
            }
        });
    }

    public void retrofitCallAdd(Call call) {
        // The null guards let add and remove do nothing if the set is absent.
        if (retrofitCallSets == null) return;
        retrofitCallSets.add(call);
    }

    public void retrofitCallRemove(Call call) {
        if (retrofitCallSets == null) return;
        retrofitCallSets.remove(call);
    }

    private void retrofitCallDestory() {
        // Cancels each tracked call not already cancelled; the set is left as it is afterward.
        if (retrofitCallSets == null || retrofitCallSets.size() == 0)
            return;

        for (Call call : retrofitCallSets) {
            if (call == null) continue;
            if (call.isCanceled()) continue;
            call.cancel();
        }
    }
}

/*
 * Drives a three-step address picker in one list: the province response fills it, a tap on a
 * province requests that province's cities, a tap on a city requests its districts, and a tap on a
 * district returns the three names joined by commas as the activity result. The response methods
 * set mType, and the shared tap handler reads mType to choose the next step. readCityData offers a
 * second source: it parses a bundled JSON asset into nested lists, records which entries match
 * editAddress, and then shows the provinces on the UI thread.
 */
package com.telvivo.lady.fish.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressBean;
import com.telvivo.lady.beauty.model.bean.AreaBean;
import com.telvivo.lady.beauty.model.bean.CityBean;
import com.telvivo.lady.beauty.model.bean.CityListVO;
import com.telvivo.lady.beauty.model.bean.ProvinceBean;
import com.telvivo.lady.beauty.model.bean.WorldBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class UI2ChinaCityListRemoteFragment extends LadyBaseFragment {
    private UI2ChinaCityListRemoteAppointer appointer = new UI2ChinaCityListRemoteAppointer(this);
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    public static UI2ChinaCityListRemoteFragment newInstance() {
        return new UI2ChinaCityListRemoteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * These lists share one index scheme: cityItems.get(p) holds the cities of province p, and
     * areaItems.get(p).get(c) holds the areas of city c in that province.
     */
    private ArrayList<ProvinceBean> provinceItems;
    private ArrayList<ArrayList<CityBean>> cityItems;
    private ArrayList<ArrayList<ArrayList<AreaBean>>> areaItems;
    private int cityId;
    private int provinceId;
    private int areaId;
    /**
     * Only areaStr gets an initial value; proStr and cityStr stay null until a tap or readCityData
     * sets them.
     */
    private String proStr, cityStr, areaStr = "";
    /**
     * Positions within the parsed lists of the entries whose ids match editAddress; each stays 0
     * when nothing matches.
     */
    private int defaultAreaIndex;
    private int defaultProIndex, defaultCityIndex;
    /**
     * When non-null, readCityData compares its pro, city and area ids against each entry's areaid.
     */
    private AddressBean editAddress;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_china_city, container, false);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = Views.find(rootView, R.id.recyclerView);
        mRecyclerView.setClipToPadding(false);
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The adapter's getItemOffsets override below puts a 1dp gap under each row through this
        // decoration.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        appointer.get_province();
        getBaseActivity().setToolBarTitle("请选择省份");
    }

    /**
     * readCityData posts its final step with runOnUiThread, so this runnable can run on any
     * thread.
     */
    Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            readCityData();
        }
    };


    /**
     * Collects the whole stream in 2048-byte chunks before decoding it in one go, so a multi-byte
     * character split across two chunks still decodes correctly. It does not close the stream; the
     * caller does.
     */
    private String inputStreamToString(InputStream inputStream, String charsetName) throws Exception {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        int length;
        byte[] data = new byte[2048];
        while ((length = inputStream.read(data, 0, data.length)) != -1) {
            result.write(data, 0, length);
        }
        return new String(result.toByteArray(), charsetName);
    }

    /**
     * 读取城市数据
     */
    private void readCityData() {
        // Any failure, such as a missing asset, bad JSON or a null list, is printed by the catch
        // below, and the list then stays as it was.
        try {
            AssetManager am = getResources().getAssets();
            InputStream is = am.open("CHINA_ADDRESS.json");
            String str;
            try {
                str = inputStreamToString(is, "UTF-8");
            } finally {
                is.close();
            }
            WorldBean worldBean = Gsons.get().fromJson(str, WorldBean.class);
            provinceItems = worldBean.getChinaAddress().getProvinces();
            cityItems = new ArrayList<>();
            areaItems = new ArrayList<>();

            // A single pass fills cityItems and areaItems in the same order as provinceItems, so
            // index k means the same province in all three lists.
            for (int k = 0; k < provinceItems.size(); k++) {
                ProvinceBean provinceBean = provinceItems.get(k);
                if (editAddress != null) {
                    if (editAddress.getPro() == provinceBean.getAreaid()) {
                        defaultProIndex = k;
                        provinceId = provinceBean.getAreaid();
                        proStr = provinceBean.getAreaname();
                    }
                }
                ArrayList<CityBean> cityList = provinceBean.getCitys();
                cityItems.add(cityList);

                ArrayList<ArrayList<AreaBean>> province = new ArrayList<>();
                for (int c = 0; c < cityList.size(); c++) {
                    CityBean cityBean = cityList.get(c);
                    if (editAddress != null) {
                        // Every city in every province is tested, not only those of the matched
                        // province. The area scan runs only for a matching city. Example: if the
                        // area id equals the areaid at position 3, defaultAreaIndex becomes 3 and
                        // areaStr takes that area's name.
                        if (editAddress.getCity() == cityBean.getAreaid()) {
                            defaultCityIndex = c;
                            cityId = cityBean.getAreaid();
                            cityStr = cityBean.getAreaname();
                            for (int a = 0; a < cityBean.getAreas().size(); a++) {
                                AreaBean areaBean = cityBean.getAreas().get(a);
                                if (editAddress.getArea() == areaBean.getAreaid()) {
                                    defaultAreaIndex = a;
                                    areaId = areaBean.getAreaid();
                                    areaStr = areaBean.getAreaname();
                                }
                            }

                        }

                    }
                    // Added for every city, matched or not, so each inner list of areaItems has
                    // one entry per city in the same order.
                    province.add(cityBean.getAreas());
                }
                areaItems.add(province);
            }
            // If the fragment has lost its activity by now, getActivity() returns null and the
            // catch below handles the exception.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initPickerView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initPickerView() {
        // mType is left unchanged here, so taps on these provinces act according to the step last
        // set by a response method.
        inVisibleAll();
        mBaseAdapter.setData(provinceItems);
    }

    /**
     * The joined names go back under key_name with RESULT_OK, and the host activity closes.
     */
    public void setDataResult(String name) {
        Intent intent = new Intent();
        intent.putExtra("key_name", name);
        // 设置结果，并进行传送
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Current step: 1 provinces, 2 cities, 3 districts. At 0, before any response, taps do
     * nothing.
     */
    private int mType;
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_china_city_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object data) {
                        holder.setText(R.id.tv_title, data.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // The tapped item's text keys the next request. Example: tapping a
                        // province, then a city, then a district returns "province,city,district".
                        String name = getData(position).toString();
                        if (mType == 1) {
                            proStr = name;
                            appointer.get_city(proStr);
                            getBaseActivity().setToolBarTitle("请选择城市");
                        } else if (mType == 2) {
                            cityStr = name;
                            appointer.get_district(cityStr);
                            getBaseActivity().setToolBarTitle("请选择区县");
                        } else if (mType == 3) {
                            areaStr = name;
                            setDataResult(proStr + "," + cityStr + "," + areaStr);
                        }
                    }
                });

                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // A distinct view type per position stops RecyclerView from reusing a row holder
                // at a different position.
                return position;
            }
        };
    }

    public void respProvinceData(CityListVO respData) {
        inVisibleAll();
        mType = 1;
        mBaseAdapter.setData(respData.list);
    }

    public void respCityData(CityListVO respData) {
        inVisibleAll();
        mType = 2;
        mBaseAdapter.setData(respData.list);
    }

    public void respDistrictData(CityListVO respData) {
        inVisibleAll();
        mType = 3;
        mBaseAdapter.setData(respData.list);
    }
}

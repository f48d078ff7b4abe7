/*
 * A three-step province, city and district picker that returns the chosen names to the activity
 * that opened it. loadData asks the appointer for provinces. Each resp method sets mType to its
 * level and replaces the adapter's list. A click at level 1 or 2 stores the name and requests the
 * next level. At level 3 the three names are joined with commas and returned before the activity
 * finishes. A separate path parses a bundled JSON asset into nested province, city and area lists
 * and shows the provinces on the UI thread.
 */
package com.telvivo.lady.hengboshi.ui.main;

import android.app.Activity;
import android.content.Intent;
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

public class UI3ChinaCityListRemoteFragment extends LadyBaseFragment {
    /**
     * One adapter serves all three levels; each step swaps in a new list rather than creating
     * another adapter.
     */
    private BaseAdapter mBaseAdapter;

    /**
     * The appointer keeps this fragment as its view.
     */
    private UI3ChinaCityListRemoteAppointer appointer = new UI3ChinaCityListRemoteAppointer(this);
    /**
     * The three lists run in parallel: cityItems.get(i) holds the cities of provinceItems.get(i),
     * and areaItems.get(i).get(j) holds the areas of city j in that province.
     */
    private ArrayList<ProvinceBean> provinceItems; // 省份
    private ArrayList<ArrayList<CityBean>> cityItems; // 城市
    private ArrayList<ArrayList<ArrayList<AreaBean>>> areaItems; // 地区（区镇）

    private RecyclerView mRecyclerView;
    /**
     * Starts at 0 and becomes 1, 2 or 3 as province, city or district data arrives; the click
     * handler uses it to decide what a tap means.
     */
    private int mType;

    /**
     * When non-null, readCityData matches its province, city and area ids to record default
     * indexes, ids and names.
     */
    private AddressBean editAddress;

    private int defaultProIndex, defaultCityIndex, defaultAreaIndex;
    /**
     * Names picked at each level; proStr and cityStr are kept until the district click joins all
     * three.
     */
    private String proStr, cityStr, areaStr = "";
    private int provinceId, cityId, areaId;

    // Reads the bundled address data
    Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            readCityData();
        }
    };

    public static UI3ChinaCityListRemoteFragment newInstance() {
        return new UI3ChinaCityListRemoteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // listView
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_china_city, container, false);

        // The inflated layout is passed to the base class in the container argument.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = Views.find(view, R.id.recyclerView);
        // With clipping off, rows can draw into the RecyclerView's padding while scrolling.
        mRecyclerView.setClipToPadding(false);

        // init adapter
        initAdapter();
        // initAdapter must run first, because the decoration is taken from mBaseAdapter.
        mRecyclerView.setAdapter(mBaseAdapter);
        // add decoration
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // set layout manager
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    @Override
    public void loadData() {
        // Starts the chain at the province level; the title prompts for a province.
        appointer.get_province();
        getBaseActivity().setToolBarTitle("请选择省份");
    }

    /**
     * Reads the whole stream into memory, at most 2048 bytes per read, until read returns -1, then
     * decodes once. A 5000-byte stream could take reads of 2048, 2048 and 904 bytes. Closing the
     * stream is left to the caller.
     */
    private String inputStreamToString(InputStream in, String encoding) throws Exception {
        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int len;
        while ((len = in.read(buffer, 0, 2048)) != -1) {
            outputstream.write(buffer, 0, len);
        }
        byte[] data = outputstream.toByteArray();
        return new String(data, encoding);
    }

    private void readCityData() {
        try {
            // The finally block below closes the asset even when decoding throws.
            InputStream in = getResources().getAssets().open("CHINA_ADDRESS.json");
            String json;
            try {
                json = inputStreamToString(in, "UTF-8");
            } finally {
                in.close();
            }

            WorldBean worldBean = Gsons.get().fromJson(json, WorldBean.class);
            ArrayList<ProvinceBean> provinces = worldBean.getChinaAddress().getProvinces();

            provinceItems = provinces;
            cityItems = new ArrayList<>();
            areaItems = new ArrayList<>();

            // Index i is the same in all three lists because each province adds exactly one entry
            // to cityItems and one to areaItems.
            for (int i = 0; i < provinceItems.size(); i++) {
                ProvinceBean provinceBean = provinceItems.get(i);

                // Without editAddress, or with no matching id, the default indexes stay 0.
                if (editAddress != null && editAddress.getPro() == provinceBean.getAreaid()) {
                    defaultProIndex = i;
                    provinceId = provinceBean.getAreaid();
                    proStr = provinceBean.getAreaname();
                }

                ArrayList<CityBean> citys = provinceBean.getCitys();
                cityItems.add(citys);

                ArrayList<ArrayList<AreaBean>> azea = new ArrayList<>();
                for (int j = 0; j < citys.size(); j++) {
                    CityBean cityBean = citys.get(j);

                    if (editAddress != null && editAddress.getCity() == cityBean.getAreaid()) {
                        defaultCityIndex = j;
                        cityId = cityBean.getAreaid();
                        cityStr = cityBean.getAreaname();

                        // Areas are searched only inside the city whose id matched editAddress.
                        for (int k = 0; k < cityBean.getAreas().size(); k++) {
                            AreaBean areaBean = cityBean.getAreas().get(k);

                            if (editAddress.getArea() == areaBean.getAreaid()) {
                                defaultAreaIndex = k;
                                areaId = areaBean.getAreaid();
                                areaStr = areaBean.getAreaname();
                            }
                        }
                    }

                    // Every city adds its area list, matched or not, so index j in azea matches
                    // index j in citys.
                    azea.add(cityBean.getAreas());
                }

                areaItems.add(azea);
            }

            // Adapter changes are posted to the UI thread, because RecyclerView must be updated
            // there.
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
        inVisibleAll();
        mBaseAdapter.setData(provinceItems);
    }

    /**
     * Returns the joined string under "key_name" with RESULT_OK, then finishes the host activity.
     */
    public void setDataResult(String provinceStr) {
        Intent result = new Intent();
        result.putExtra("key_name", provinceStr);
        getActivity().setResult(Activity.RESULT_OK, result);
        getActivity().finish();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_china_city_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object o) {
                        // Each row shows the item's toString, so whatever element type the current
                        // list holds is displayed by that.
                        holder.setText(R.id.tv_title, o.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        // The tapped row's text is the key for the next request, for example the
                        // province name passed to get_city.
                        String s = getData(position).toString();
                        if (mType == 1) {
                            proStr = s;
                            appointer.get_city(proStr);
                            getBaseActivity().setToolBarTitle("请选择城市");
                        } else if (mType == 2) {
                            cityStr = s;
                            appointer.get_district(cityStr);
                            getBaseActivity().setToolBarTitle("请选择区县");
                        } else if (mType == 3) {
                            areaStr = s;
                            // For example, choosing P, then C, then D returns "P,C,D".
                            setDataResult(proStr + "," + cityStr + "," + areaStr);
                        }
                    }
                });
                // Clicks are registered on the title view of each row.
                holder.setItemChildViewClickListener(R.id.tv_title); // by clickId
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap below every row.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives every row its own view type, so holders are not
                // shared between positions.
                return position;
            }
        };
    }

    public void respProvinceData(CityListVO listVO) {
        inVisibleAll();
        // Level 1: a tap now requests cities.
        mType = 1;
        mBaseAdapter.setData(listVO.list);
    }

    public void respCityData(CityListVO listVO) {
        inVisibleAll();
        // Level 2: a tap now requests districts.
        mType = 2;
        mBaseAdapter.setData(listVO.list);
    }

    public void respDistrictData(CityListVO listVO) {
        inVisibleAll();
        // Level 3: a tap now finishes the picker.
        mType = 3;
        mBaseAdapter.setData(listVO.list);
    }
}

/*
 * Drives a province → city → district picker shown in one RecyclerView. loadData requests
 * provinces through the appointer. Each response replaces the adapter's data and sets mType to 1,
 * 2 or 3. A row tap at level 1 stores the province name and requests its cities. At level 2 it
 * stores the city and requests districts. At level 3 it joins the three names with commas and
 * returns them to the host activity as its result.
 */
package com.telvivo.lady.beauty.ui.shop;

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

public class ChinaCityListRemoteFragment extends LadyBaseFragment {

    /**
     * Created with this fragment as its view, so the appointer's callbacks land in the respXxxData
     * methods below.
     */
    private ChinaCityListRemoteAppointer appointer = new ChinaCityListRemoteAppointer(this);

    public static ChinaCityListRemoteFragment newInstance() {
        return new ChinaCityListRemoteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated unattached and handed to the base implementation in place of the
        // container argument.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_china_city, container, false), savedInstanceState);
    }

    private RecyclerView mRecyclerView;
    private AddressBean editAddress;

    ArrayList<ProvinceBean> provinceItems;
    ArrayList<ArrayList<CityBean>> cityItems;
    ArrayList<ArrayList<ArrayList<AreaBean>>> areaItems;

    int provinceId, cityId, areaId;

    /**
     * Names chosen at each level; setDataResult joins them once the district is tapped.
     */
    private String proStr, cityStr, areaStr = "";

    int defaultProIndex, defaultCityIndex, defaultAreaIndex;

    /**
     * Current list level: 1 provinces, 2 cities, 3 districts. Until the first response it is 0,
     * and row taps do nothing.
     */
    private int mType;

    /**
     * initAdapter must run first, because setAdapter and getItemDecoration both read mBaseAdapter.
     */
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) Views.find(view, R.id.recyclerView);
        // Lets rows draw into the RecyclerView's padding while scrolling.
        mRecyclerView.setClipToPadding(false);
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    @Override
    public void loadData() {
        // Entry point of the picker; the province response sets level 1.
        appointer.get_province();
        getBaseActivity().setToolBarTitle("请选择省份");
    }

    private String inputStreamToString(InputStream inputStream, String charsetName) throws Exception {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int length = 0;
        while ((length = inputStream.read(buffer, 0, buffer.length)) != -1) {
            result.write(buffer, 0, length);
        }
        return new String(result.toByteArray(), charsetName);
    }

    Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            readCityData();
        }
    };

    /**
     * 读取Assets下的城市省份JSON
     */
    private void readCityData() {
        try {
            InputStream is = getResources().getAssets().open("CHINA_ADDRESS.json");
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

            for (int i = 0; i < provinceItems.size(); i++) {
                ProvinceBean provinceBean = provinceItems.get(i);
                if (editAddress != null && editAddress.getPro() == provinceBean.getAreaid()) {
                    defaultProIndex = i;
                    provinceId = provinceBean.getAreaid();
                    proStr = provinceBean.getAreaname();
                }
                ArrayList<CityBean> cityBeans = provinceBean.getCitys();
                cityItems.add(cityBeans);
                ArrayList<ArrayList<AreaBean>> city = new ArrayList<>();
                for (int j = 0; j < cityBeans.size(); j++) {
                    CityBean cityBean = cityBeans.get(j);
                    if (editAddress != null && editAddress.getCity() == cityBean.getAreaid()) {
                        defaultCityIndex = j;
                        cityId = cityBean.getAreaid();
                        cityStr = cityBean.getAreaname();
                        for (int k = 0; k < cityBean.getAreas().size(); k++) {
                            AreaBean area = cityBean.getAreas().get(k);
                            if (editAddress.getArea() == area.getAreaid()) {
                                defaultAreaIndex = k;
                                areaId = area.getAreaid();
                                areaStr = area.getAreaname();
                            }
                        }
                    }
                    city.add(cityBean.getAreas());
                }
                areaItems.add(city);
            }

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
     * Returns the joined names under "key_name" with RESULT_OK and closes the host activity. For
     * example, province A, city B and district C give "A,B,C".
     */
    public void setDataResult(String areaStr) {
        Intent intent1 = new Intent();
        intent1.putExtra("key_name", areaStr);
        getActivity().setResult(Activity.RESULT_OK, intent1);
        getActivity().finish();
    }

    private BaseAdapter mBaseAdapter;

    /**
     * Every row shows its item's toString, and a tap reads the same string, so list items must
     * render as their region name.
     */
    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(
                        LayoutInflater.from(getActivity()).inflate(R.layout.item_china_city_list, parent, false)
                        , new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object bean) {
                        // Whatever toString returns is both the row label and the value sent to
                        // the next request.
                        holder.setText(R.id.tv_title, bean.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        // For example, tapping "B" at level 2 stores cityStr = "B" and calls
                        // get_district("B"). The level switches only when that response arrives.
                        String str = getData(position).toString();
                        if (mType == 1) {
                            proStr = str;
                            appointer.get_city(proStr);
                            getBaseActivity().setToolBarTitle("请选择城市");
                        } else if (mType == 2) {
                            cityStr = str;
                            appointer.get_district(cityStr);
                            getBaseActivity().setToolBarTitle("请选择区县");
                        } else if (mType == 3) {
                            areaStr = str;
                            setDataResult(proStr + "," + cityStr + "," + areaStr);
                        }
                    }
                }
                );
                holder.setItemChildViewClickListener(R.id.tv_title);
                return holder;
            }

            @Override
            public int getItemViewType(int position) {
                // Each position gets its own view type, so RecyclerView keeps a separate recycle
                // pool per position.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap under every row as a divider.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }


    /*get_province接口回调*/
    public void respProvinceData(CityListVO vo) {
        // Clears the loading or no-data views, then moves to level 1 before the new rows appear.
        inVisibleAll();
        mType = 1;
        // vo.list replaces the whole adapter data; earlier levels are not kept for going back.
        mBaseAdapter.setData(vo.list);
    }

    /*get_city接口回调*/
    public void respCityData(CityListVO vo) {
        inVisibleAll();
        mType = 2;
        mBaseAdapter.setData(vo.list);
    }

    /*get_district接口回调*/
    public void respDistrictData(CityListVO vo) {
        inVisibleAll();
        mType = 3;
        mBaseAdapter.setData(vo.list);
    }

}

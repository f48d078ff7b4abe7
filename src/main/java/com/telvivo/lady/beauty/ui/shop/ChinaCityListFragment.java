/*
 * Lets the user pick a province, then a city, then an area from an address tree parsed from the
 * CHINA_ADDRESS.json asset, and returns the three names to the calling activity. loadData shows
 * the loading state and parses the asset on a new thread, and the province list is then handed to
 * the adapter on the UI thread. A single adapter drills down: a province tap swaps in its cities,
 * a city tap swaps in its areas, and an area tap finishes the activity with the names joined by
 * commas. proStr, cityStr and areaStr carry the choices between taps.
 */
package com.telvivo.lady.beauty.ui.shop;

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
import com.telvivo.lady.beauty.model.bean.ProvinceBean;
import com.telvivo.lady.beauty.model.bean.WorldBean;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ChinaCityListFragment extends LadyBaseFragment {
    /**
     * When non-null, readCityData records the index, id and name of the matching province, city
     * and area.
     */
    private AddressBean editAddress;
    private ArrayList<ProvinceBean> provinceItems;
    private ArrayList<ArrayList<CityBean>> cityItems;
    private ArrayList<ArrayList<ArrayList<AreaBean>>> areaItems;

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;

    /**
     * These indexes and ids stay 0 when editAddress is null or nothing matches.
     */
    private int defaultProIndex;
    private int defaultCityIndex;
    private int defaultAreaIndex;
    private int provinceId;
    private int cityId;
    private int areaId;

    private String proStr;
    private String cityStr;
    private String areaStr = "";

    public static ChinaCityListFragment newInstance() {
        return new ChinaCityListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_china_city, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = (RecyclerView) Views.find(view, R.id.recyclerView);
        mRecyclerView.setClipToPadding(false);
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    /**
     * Asset reading and JSON parsing run inside this runnable on a background thread.
     */
    Runnable readRunnable = new Runnable() {
        @Override
        public void run() {
            readCityData();
        }
    };


    @Override
    public void loadData() {
        visibleLoading();
        new Thread(readRunnable).start();
    }

    /**
     * The stream is copied in 2 KB chunks into memory and decoded once with charSet. Multibyte
     * characters split across chunk boundaries are therefore decoded as a whole.
     */
    private String inputStreamToString(InputStream is, String charSet) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024 * 2];
        int bytesRead = 0;
        while ((bytesRead = is.read(bytes, 0, bytes.length)) != -1) {
            bos.write(bytes, 0, bytesRead);
        }
        byte[] encodeData = bos.toByteArray();
        return new String(encodeData, charSet);
    }

    private void readCityData() {
        try {
            AssetManager assetManager = getResources().getAssets();
            InputStream is = assetManager.open("CHINA_ADDRESS.json");
            String jsonStr;
            // The finally block closes the asset stream even when reading throws.
            try {
                jsonStr = inputStreamToString(is, "UTF-8");
            } finally {
                is.close();
            }
            WorldBean wb = Gsons.get().fromJson(jsonStr,WorldBean.class);
            // cityItems and areaItems are built parallel to provinceItems: cityItems.get(i) holds
            // province i's cities, and areaItems.get(i).get(m) holds the areas of city m in that
            // province.
            provinceItems = wb.getChinaAddress().getProvinces();
            cityItems = new ArrayList<ArrayList<CityBean>>();
            areaItems = new ArrayList<ArrayList<ArrayList<AreaBean>>>();
            for (int i = 0; i < provinceItems.size(); i++){
                ProvinceBean p = provinceItems.get(i);

                if (editAddress != null){
                    // For example, if the editAddress province equals the id of the fourth
                    // province, defaultProIndex becomes 3.
                    if (editAddress.getPro() == p.getAreaid()){
                        defaultProIndex = i;
                        provinceId = p.getAreaid();
                        proStr = p.getAreaname();
                    }
                }

                ArrayList<CityBean> c = p.getCitys();
                cityItems.add(c);
                ArrayList<ArrayList<AreaBean>> area = new ArrayList<>();
                for (int m = 0; m < c.size(); m++){
                    CityBean cityBean = c.get(m);
                    if (editAddress != null){
                        // The city match is tested in every province, and the area search runs
                        // only inside a matched city.
                        if (editAddress.getCity() == cityBean.getAreaid()){
                            defaultCityIndex = m;
                            cityId = cityBean.getAreaid();
                            cityStr = cityBean.getAreaname();
                            for (int n = 0; n < cityBean.getAreas().size(); n++){
                                AreaBean ab = cityBean.getAreas().get(n);
                                if (editAddress.getArea() == ab.getAreaid()){
                                    defaultAreaIndex = n;
                                    areaId = ab.getAreaid();
                                    areaStr = ab.getAreaname();
                                }
                            }
                        }
                    }
                    ArrayList<AreaBean> aa = cityBean.getAreas();
                    area.add(aa);
                }
                areaItems.add(area);
            }
            // The adapter is updated on the UI thread, so initPickerView is posted there after
            // parsing.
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

    private void initPickerView(){
        inVisibleAll();
       // The list starts at the province level, and each tap replaces this data with the next
       // level.
       mBaseAdapter.setData(provinceItems);
    }



    /**
     * 返回所选的省市区地址
     * @param result
     */
    public void setDataResult(String result) {
        Intent intent = new Intent();
        intent.putExtra("key_name",result);
        // The caller reads key_name, which holds the province, city and area names joined as
        // "province,city,area".
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, final int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(
                        LayoutInflater.from(ChinaCityListFragment.this.getActivity()).inflate(R.layout.item_china_city_list, parent, false),
                        new BaseViewHolder.Callbacks2() {
                            @Override
                            public void bind(BaseViewHolder viewHolder, Object item) {

                                // One row layout serves all three levels. The text comes from
                                // getPickerViewText of whichever bean type the row holds.
                                if (item instanceof ProvinceBean) {
                                    viewHolder.setText(R.id.tv_title, ((ProvinceBean) item).getPickerViewText());
                                }else if (item instanceof CityBean){
                                    viewHolder.setText(R.id.tv_title, ((CityBean) item).getPickerViewText());
                                }else if (item instanceof AreaBean){
                                    viewHolder.setText(R.id.tv_title, ((AreaBean) item).getPickerViewText());
                                }
                            }

                            @Override
                            public void onItemClick(BaseViewHolder viewHolder, View v, int pos) {
                                Object object = getData(pos);
                                // Each level's name is stored before the data is replaced, so that
                                // the area tap can join all three names.
                                if(object instanceof ProvinceBean) {
                                    ProvinceBean provinceBean = (ProvinceBean) object;
                                    proStr = provinceBean.getPickerViewText();
                                    mBaseAdapter.setData(provinceBean.getCitys());
                                }else if(object instanceof CityBean) {
                                    CityBean cityBean = (CityBean) object;
                                    cityStr = cityBean.getPickerViewText();
                                    mBaseAdapter.setData(cityBean.getAreas());
                                }else if(object instanceof AreaBean){
                                    AreaBean areaBean = (AreaBean) object;
                                    areaStr = areaBean.getPickerViewText();
                                    ChinaCityListFragment.this.setDataResult(proStr + "," + cityStr + "," + areaStr);
                                }
                            }
                        });
                // Taps are delivered through tv_title.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_title);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets a 1dp bottom gap through the item decoration that initView adds.
                outRect.set(0, 0, 0, ChinaCityListFragment.this.getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so a holder is only
                // reused for the same position.
                return position;
            }
        };
    }

}

/*
 * Collects a shop application. The user picks a shop type from a list fetched from the server and
 * picks an existing store from a search screen. The user then fills in the name, phone and
 * contact, and picks the province, city and district for both a shop address and a delivery
 * address. Every choice accumulates in one ShopTypeReq, which onActivityResult fills from the
 * child screens and submit fills from the text fields. submit validates in a fixed order and hands
 * the request to ShopOpenupAppointer, whose results come back through respShopTypeList,
 * respShopApply and showErrorAlert; a successful application opens the payment screen and finishes
 * the host activity.
 */
package com.telvivo.lady.beauty.ui.ruijian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.SGroupCountVo;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.req.ShopTypeReq;
import com.telvivo.lady.fish.model.resp.ShopApplyVo;
import com.telvivo.lady.fish.model.resp.ShopTypeVo;
import com.telvivo.lady.fish.ui.dialog.UI2LampMsgAlertPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShopOpenupFragment extends LadyBaseFragment {
    
    /**
     * These request codes tell onActivityResult which of the three child screens answered, so each
     * must stay unique.
     */
    private static final int REQUEST_SHOP_SEARCH = 120;
    private static final int REQUEST_SHOP_ADDRESS = 130;
    private static final int REQUEST_GOOD_ADDRESS = 140;
    
    public static ShopOpenupFragment newInstance() {
        return new ShopOpenupFragment();
    }
    
    /**
     * It is created in the constructor with this fragment as its view, so it exists before any
     * click listener can fire.
     */
    private ShopOpenupAppointer appointer;
    private TextView tv_shop_type;
    private TextView tv_shop_select;
    private EditText et_shopname;
    private EditText et_phone;
    private EditText et_manname;
    private TextView tv_shop_addr;
    private EditText et_shop_addr;
    private TextView tv_good_addr;
    private EditText et_good_addr;
    private CheckBox chkb;
    
    /**
     * Holds the last list from the server, so a picker position can be mapped back to its
     * ShopTypeVo.
     */
    private List<ShopTypeVo> mShopTypeList;
    
    public ShopOpenupFragment() {
        appointer = new ShopOpenupAppointer(this);
    }
    
    /**
     * A single request shared by the pickers, onActivityResult and submit; earlier choices stay in
     * it until a later pick or submit overwrites them.
     */
    private ShopTypeReq mShopTypeReq = new ShopTypeReq();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_shop_openup, container, false);
        return super.onCreateView(inflater, v, savedInstanceState);
    }
    
    @Override
    public void loadData() {
    
    }
    
    @Override
    protected void initView(View v) {
        tv_shop_type = (TextView) Views.find(v, R.id.tv_shop_type);
        tv_shop_select = (TextView) Views.find(v, R.id.tv_shop_select);
        et_shopname = (EditText) Views.find(v, R.id.et_shopname);
        et_phone = (EditText) Views.find(v, R.id.et_phone);
        et_manname = (EditText) Views.find(v, R.id.et_manname);
        tv_shop_addr = (TextView) Views.find(v, R.id.tv_shop_addr);
        et_shop_addr = (EditText) Views.find(v, R.id.et_shop_addr);
        tv_good_addr = (TextView) Views.find(v, R.id.tv_good_addr);
        et_good_addr = (EditText) Views.find(v, R.id.et_good_addr);
        chkb = (CheckBox) Views.find(v, R.id.chkb);
        
        Views.find(v, R.id.ll_shop_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap fetches the type list again, and the picker opens only when the
                // response arrives.
                appointer.shop_type_list();
            }
        });
        tv_shop_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen store comes back in onActivityResult under REQUEST_SHOP_SEARCH.
                AppPageDispatch.beginShopSearchActivity(ShopOpenupFragment.this, REQUEST_SHOP_SEARCH);
            }
        });
        Views.find(v, R.id.ll_shop_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both address rows open the same city list screen, so only the request code tells
                // onActivityResult which address to fill.
                AppPageDispatch.beginChinaCityListActivity(ShopOpenupFragment.this, REQUEST_SHOP_ADDRESS, "");
            }
        });
        Views.find(v, R.id.ll_good_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginChinaCityListActivity(ShopOpenupFragment.this, REQUEST_GOOD_ADDRESS, "");
            }
        });
        Views.find(v, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginShopDevelopPrivacy(getBaseActivity());
            }
        });
        Views.find(v, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }
    
    private void submit() {
        // 1. 选择门店类型

        if (mShopTypeReq.shop_type_id == 0) {
            showToast("请选择门店类型");
            return;
        }
        
        // 2. 选择门店
        if (mShopTypeReq.fromId == 0) {
            showToast("请选择门店");
            return;
        }
        
        // The text fields are copied into the request before they are checked, so edits made after
        // a store was picked replace the values that onActivityResult filled in.
        mShopTypeReq.shop_name = et_shopname.getText().toString();
        mShopTypeReq.link_phone = et_phone.getText().toString();
        mShopTypeReq.username = et_manname.getText().toString();
        if (TextUtils.isEmpty(mShopTypeReq.shop_name)) {
            showToast("请填写门店名称");
            return;
        }
        if (TextUtils.isEmpty(mShopTypeReq.link_phone)) {
            showToast("请填写联系电话");
            return;
        }
        if (TextUtils.isEmpty(mShopTypeReq.username)) {
            showToast("请填写姓名");
            return;
        }
        
        // The province comes from the city picker or the store search, and the detail line comes
        // from the text field; both must be non-empty, while city and district are not checked.
        mShopTypeReq.address_detail = et_shop_addr.getText().toString();
        if (TextUtils.isEmpty(mShopTypeReq.province)
            || TextUtils.isEmpty(mShopTypeReq.address_detail)) {
            showToast("请完善门店地址");
            return;
        }
        // The store search does not fill the delivery address, so get_province is set only through
        // the REQUEST_GOOD_ADDRESS result.
        mShopTypeReq.get_address_detail = et_good_addr.getText().toString();
        if (TextUtils.isEmpty(mShopTypeReq.get_province)
            || TextUtils.isEmpty(mShopTypeReq.get_address_detail)) {
            showToast("请完善收货地址");
            return;
        }
        
        appointer.shop_apply(mShopTypeReq);
    }
    
    // 提示弹框
    public void showErrorAlert(String msg) {
        // The appointer calls this for apply failures with error code 8722. It shows msg in a
        // modal popup over a dimmed background, with a single confirm button.
        XPopup.Builder builder = new XPopup.Builder(getContext())
            .hasShadowBg(true);
        builder.asCustom(new UI2LampMsgAlertPop(getBaseActivity(),
            msg, "确定", null))
            .show();
    }
    
    public void respShopTypeList(List<ShopTypeVo> shopTypeVoList) {
        // A null list keeps the previous mShopTypeList and shows no picker.
        if (shopTypeVoList == null) {
            return;
        }
        mShopTypeList = shopTypeVoList;
        List<String> typeList = new ArrayList<>();
        // Titles are collected in list order, so a picker position indexes the same element of
        // mShopTypeList.
        for (ShopTypeVo shopTypeVo : shopTypeVoList) {
            typeList.add(shopTypeVo.title);
        }
        String[] typeArr = new String[typeList.size()];
        typeArr = typeList.toArray(typeArr);
        new XPopup.Builder(getContext())
            .asBottomList("门店类型", typeArr,
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // For example, choosing the second row gives position 1, so
                        // mShopTypeList.get(1) supplies the id written to shop_type_id.
                        mShopType = mShopTypeList.get(position);
                        tv_shop_type.setText(text);
                        mShopTypeReq.shop_type_id = mShopType.id;
                    }
                }).show();
    }
    
    /**
     * The most recently picked type; only its id is used, and that id is copied into the request.
     */
    private ShopTypeVo mShopType;
    
    public void respShopApply(ShopApplyVo resp) {
        // A missing result or map ends here without any message or navigation, and the form stays
        // open.
        if (resp == null) {
            return;
        }
        if (resp.map == null) {
            return;
        }
        int infoId = resp.map.infoId;
        double payMoney = resp.map.payMoney;
        // infoId and payMoney go to the payment screen, and the form's activity is then finished
        // so that going back does not return to it.
        AppPageDispatch.beginShopPayMoneyActivity(getBaseActivity(),
            infoId, payMoney);
        
        getBaseActivity().finish();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHOP_SEARCH) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The store search returns an SGroupCountVo under this key. Its fields overwrite
                // the store id, name, phone, contact and shop address in both the request and the
                // form.
                Serializable keyName = bundle.getSerializable("SGroupCountVo");
                if (keyName == null) {
                    return;
                }
                SGroupCountVo sGroupCountVo = (SGroupCountVo) keyName;
                mShopTypeReq.fromId = sGroupCountVo.id;
                mShopTypeReq.shop_name = sGroupCountVo.show_name;
                mShopTypeReq.link_phone = sGroupCountVo.telephone;
                mShopTypeReq.username = sGroupCountVo.username;
                mShopTypeReq.province = sGroupCountVo.province;
                mShopTypeReq.city = sGroupCountVo.city;
                mShopTypeReq.district = sGroupCountVo.district;
                mShopTypeReq.address_detail = sGroupCountVo.address_detail;
                et_shopname.setText(mShopTypeReq.shop_name);
                et_phone.setText(mShopTypeReq.link_phone);
                et_manname.setText(mShopTypeReq.username);
                // The prefilled fields stay editable, and submit reads them again.
                et_shopname.setEnabled(true);
                et_phone.setEnabled(true);
                et_manname.setEnabled(true);
                // The three parts are joined without separators, so province A, city B and
                // district C display as "ABC".
                tv_shop_addr.setText(mShopTypeReq.province + mShopTypeReq.city + mShopTypeReq.district);
                et_shop_addr.setText(mShopTypeReq.address_detail);
            }
        } else if (requestCode == REQUEST_SHOP_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The city list returns one comma-separated string that must hold at least three
                // parts, in the order province, city, district. For example, "P,C,D" gives
                // province P, city C and district D.
                String areaName = bundle.getString("key_name");
                String[] areaArry = areaName.split(",");
                mShopTypeReq.province = areaArry[0];
                mShopTypeReq.city = areaArry[1];
                mShopTypeReq.district = areaArry[2];
                tv_shop_addr.setText(mShopTypeReq.province + mShopTypeReq.city + mShopTypeReq.district);
            }
        } else if (requestCode == REQUEST_GOOD_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // This uses the same comma-separated format as the shop address, but it fills the
                // get_ fields for delivery.
                String areaName = bundle.getString("key_name");
                String[] areaArry = areaName.split(",");
                mShopTypeReq.get_province = areaArry[0];
                mShopTypeReq.get_city = areaArry[1];
                mShopTypeReq.get_district = areaArry[2];
                tv_good_addr.setText(mShopTypeReq.get_province + mShopTypeReq.get_city + mShopTypeReq.get_district);
            }
        }
    }
    
    private void beginRecordList() {
        AppPageDispatch.beginShopRecordListActivity(getBaseActivity());
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu resource is inflated each time the options menu is built, and its action_key
        // item opens the list of application records.
        inflater.inflate(R.menu.ui2_menu_shop_record, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_key) {
            beginRecordList();
        }
        // Every item, including action_key, is also passed on to the base handler.
        return super.onOptionsItemSelected(item);
    }
}

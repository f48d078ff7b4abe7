/*
 * Fragment for the shop-opening application form, driven by UI2ShopOpenupAppointer. All input is
 * gathered into one ShopTypeReq that lives as long as the fragment. The type picker sets
 * shop_type_id, onActivityResult fills fields from the search, store-address and receiving-address
 * screens, and submit copies the text boxes in before validating. Validation stops at the first
 * missing item with a toast, and only a complete request is sent through shop_apply. A successful
 * application opens the payment screen with the returned id and amount and closes this activity.
 * The options menu adds an entry that opens the application record list.
 */
package com.telvivo.lady.fish.ui.mine;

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
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.req.ShopTypeReq;
import com.telvivo.lady.fish.model.resp.ShopApplyVo;
import com.telvivo.lady.fish.model.resp.ShopTypeVo;
import com.telvivo.lady.fish.ui.dialog.UI2LampMsgAlertPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UI2ShopOpenupFragment extends LadyBaseFragment {
    /**
     * Request codes that let onActivityResult tell which launched screen is returning. They only
     * need to differ from each other.
     */
    private static final int REQUEST_SHOP_SEARCH = 120;
    private static final int REQUEST_SHOP_ADDRESS = 130;
    private static final int REQUEST_GOOD_ADDRESS = 140;

    private UI2ShopOpenupAppointer appointer = new UI2ShopOpenupAppointer(this);
    /**
     * Types from the last list response, kept so that a position selected in the picker can be
     * mapped back to its ShopTypeVo.
     */
    private List<ShopTypeVo> mShopTypeList;
    private ShopTypeVo mShopType;
    /**
     * The single request object shared by the picker, onActivityResult and submit. Its fields
     * persist across submit attempts, so a failed validation keeps everything already chosen.
     */
    private ShopTypeReq mShopTypeReq = new ShopTypeReq();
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

    public static UI2ShopOpenupFragment newInstance() {
        return new UI2ShopOpenupFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 通知Activity创建了菜单
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,
                (ViewGroup) inflater.inflate(R.layout.ui2_fragment_shop_openup, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_shop_type = Views.find(view, R.id.tv_shop_type);
        tv_shop_select = Views.find(view, R.id.tv_shop_select);
        et_shopname = Views.find(view, R.id.et_shopname);
        et_phone = Views.find(view, R.id.et_phone);
        et_manname = Views.find(view, R.id.et_manname);

        tv_shop_addr = Views.find(view, R.id.tv_shop_addr);
        et_shop_addr = Views.find(view, R.id.et_shop_addr);
        tv_good_addr = Views.find(view, R.id.tv_good_addr);
        et_good_addr = Views.find(view, R.id.et_good_addr);
        chkb = Views.find(view, R.id.chkb);

        // Tapping the type row fetches the type list from the server every time. The picker opens
        // only when the response arrives.
        Views.find(view, R.id.ll_shop_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointer.shop_type_list();
            }
        });

        tv_shop_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen shop comes back through onActivityResult under REQUEST_SHOP_SEARCH.
                AppPageDispatch2.beginUI2ShopSearchActivity(UI2ShopOpenupFragment.this, REQUEST_SHOP_SEARCH);
            }
        });
        Views.find(view, R.id.ll_shop_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both address rows open the same city list screen. The request code decides
                // whether the result fills the store address or the receiving address.
                AppPageDispatch2.beginUI2ChinaCityListActivity(UI2ShopOpenupFragment.this, REQUEST_SHOP_ADDRESS, "");
            }
        });
        Views.find(view, R.id.ll_good_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2ChinaCityListActivity(UI2ShopOpenupFragment.this, REQUEST_GOOD_ADDRESS, "");
            }
        });

        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginShopDevelopPrivacy(UI2ShopOpenupFragment.this.getBaseActivity());
            }
        });
        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Checks run in form order and stop at the first failure: shop type, name, phone, contact
        // name, store address, then receiving address. A shop_type_id of 0 means no type has been
        // picked yet.
        if (mShopTypeReq.shop_type_id == 0) {
            showToast("请选择门店类型");
            return;
        }
        // Text boxes are copied into the request on every submit. This overwrites any values a
        // shop search filled in, so edits the user made afterwards win.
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
        mShopTypeReq.address_detail = et_shop_addr.getText().toString();
        // The store address needs a province, which only the city list or a shop search supplies,
        // plus the typed detail line. City and district are not checked separately.
        if (TextUtils.isEmpty(mShopTypeReq.province) || TextUtils.isEmpty(mShopTypeReq.address_detail)) {
            showToast("请完善门店地址");
            return;
        }
        // The receiving address is checked the same way: get_province must come from the city
        // list, and the detail line is taken from its text box.
        mShopTypeReq.get_address_detail = et_good_addr.getText().toString();
        if (TextUtils.isEmpty(mShopTypeReq.get_province) || TextUtils.isEmpty(mShopTypeReq.get_address_detail)) {
            showToast("请完善收货地址");
            return;
        }
        appointer.shop_apply(mShopTypeReq);
    }

    @Override
    public void loadData() {
        // Hides the shop search entry. Its click handler stays attached.
        tv_shop_select.setVisibility(View.GONE);
    }

    /**
     * Shows the message in a modal popup with a single confirm button. The presenter uses it for
     * error code 8722.
     */
    public void showErrorAlert(String text) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new UI2LampMsgAlertPop(getBaseActivity(), text, "确定", null))
                .show();

    }

    /**
     * Builds the picker from the type titles in list order, so a selected position indexes
     * straight into mShopTypeList. For example, choosing the second title stores list.get(1),
     * shows that title and sets shop_type_id to its id.
     */
    public void respShopTypeList(List<ShopTypeVo> list) {
        if (list == null) return;
        mShopTypeList = list;
        List<String> dataList = new ArrayList<>();
        for (ShopTypeVo e : list) {
            dataList.add(e.title);
        }
        String[] itemArray = dataList.toArray(new String[dataList.size()]);
        new XPopup.Builder(getContext())
                .asBottomList("门店类型", itemArray, new OnSelectListener() {
                    @Override
                    public void onSelect(int positionM, String textM) {
                        mShopType = mShopTypeList.get(positionM);
                        tv_shop_type.setText(textM);
                        mShopTypeReq.shop_type_id = mShopType.id;
                    }
                })
                .show();
    }

    /**
     * Needs both vo and vo.map. If either is missing, nothing happens and the form stays open.
     * Otherwise infoId and payMoney go to the payment screen and this activity finishes, so going
     * back does not return to the filled form.
     */
    public void respShopApply(ShopApplyVo vo) {
        if (vo == null) return;
        if (vo.map == null) return;
        int infoId = vo.map.infoId;
        double payMoney = vo.map.payMoney;

        AppPageDispatch2.beginUI2ShopPayMoneyActivity(getBaseActivity(), infoId, payMoney);
        getBaseActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each branch acts only on RESULT_OK and reads its values from the returned intent's
        // extras.
        if (requestCode == REQUEST_SHOP_SEARCH) {
            // 门店搜索返回
            if (resultCode == getActivity().RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras == null) return;
                Serializable serializable = extras.getSerializable("SGroupCountVo");
                if (serializable == null) return;

                // A picked shop sets fromId to its id, so shop_apply sends it. It also copies the
                // shop's name, phone, contact and store address into both the request and the
                // form. The receiving address is left untouched.
                SGroupCountVo e = (SGroupCountVo) serializable;
                mShopTypeReq.fromId = e.id;
                mShopTypeReq.shop_name = e.firstN;
                mShopTypeReq.link_phone = e.telephone;
                mShopTypeReq.username = e.username;
                mShopTypeReq.province = e.province;
                mShopTypeReq.city = e.city;
                mShopTypeReq.district = e.district;
                mShopTypeReq.address_detail = e.address_detail;

                et_shopname.setText(mShopTypeReq.shop_name);
                et_phone.setText(mShopTypeReq.link_phone);
                et_manname.setText(mShopTypeReq.username);
                // The address label joins province, city and district with no separators.
                tv_shop_addr.setText(mShopTypeReq.province + mShopTypeReq.city + mShopTypeReq.district);
                et_shop_addr.setText(mShopTypeReq.address_detail);
            }
        } else if (requestCode == REQUEST_SHOP_ADDRESS) {
            // 门店地址
            if (resultCode == getActivity().RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras == null) return;
                // key_name must be comma-separated as province,city,district. For example, "A,B,C"
                // sets province A, city B and district C. Fewer than three parts throws
                // ArrayIndexOutOfBoundsException before any field is written.
                String keyname = extras.getString("key_name");
                String[] split = keyname.split(",");
                mShopTypeReq.province = split[0];
                mShopTypeReq.city = split[1];
                mShopTypeReq.district = split[2];

                tv_shop_addr.setText(mShopTypeReq.province + mShopTypeReq.city + mShopTypeReq.district);
            }
        } else if (requestCode == REQUEST_GOOD_ADDRESS) {
            // 收货地址
            if (resultCode == getActivity().RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras == null) return;
                String keyname = extras.getString("key_name");
                // Same format as the store address, but written to the get_* fields of the
                // receiving address.
                String[] split = keyname.split(",");
                mShopTypeReq.get_province = split[0];
                mShopTypeReq.get_city = split[1];
                mShopTypeReq.get_district = split[2];

                tv_good_addr.setText(mShopTypeReq.get_province + mShopTypeReq.get_city + mShopTypeReq.get_district);
            }
        }
    }

    /**
     * 查看记录
     */
    private void beginRecordList() {
        AppPageDispatch2.beginUI2ShopRecordListActivity(getBaseActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // 填充菜单布局
        inflater.inflate(R.menu.ui2_menu_shop_record, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the record item is handled here. Every item is still passed to the superclass,
        // whose return value is used.
        if (item.getItemId() == R.id.action_key) {
            beginRecordList();
        }
        return super.onOptionsItemSelected(item);
    }

}

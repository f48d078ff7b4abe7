/*
 * Collects the details for opening a shop into one ShopTypeReq and submits it through the
 * appointer. Those details are the type, name, phone, contact name, shop address and receiving
 * address. Type choices arrive through respShopTypeList as a bottom list. Region parts come back
 * from the city-list screen and an existing store from the search screen, both through
 * onActivityResult keyed by request code. submit reads the text fields into the same request
 * object, validates them in order and stops at the first missing value. A successful application
 * opens the payment screen with the returned id and amount and finishes this activity.
 */
package com.telvivo.lady.hengboshi.ui.mine;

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

public class UI3ShopOpenupFragment extends LadyBaseFragment {
    /**
     * Request codes that let onActivityResult tell apart the store search, the shop-address region
     * and the receiving-address region results, so they must stay distinct.
     */
    private final static int REQUEST_SHOP_SEARCH = 120, REQUEST_SHOP_ADDRESS = 130, REQUEST_GOOD_ADDRESS = 140;
    private TextView tv_shop_type, tv_shop_select, tv_shop_addr, tv_good_addr;
    private EditText et_shopname, et_phone, et_manname, et_shop_addr, et_good_addr;
    private CheckBox chkb;

    public static UI3ShopOpenupFragment newInstance() {
        return new UI3ShopOpenupFragment();
    }

    public UI3ShopOpenupFragment() {
    }

    /**
     * Created together with the fragment so the appointer's callbacks report back to this
     * instance.
     */
    private UI3ShopOpenupAppointer appointer = new UI3ShopOpenupAppointer(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui2_fragment_shop_openup, container, false);
        // The inflated layout is passed to the base class as the container, and whatever the base
        // class returns becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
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

        Views.find(view, R.id.ll_shop_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap reloads the type list from the server before the picker opens.
                appointer.shop_type_list();
            }
        });

        tv_shop_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch2.beginUI2ShopSearchActivity(UI3ShopOpenupFragment.this, REQUEST_SHOP_SEARCH);
            }
        });

        Views.find(view, R.id.ll_shop_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both address rows open the same city list with an empty extra, so only the
                // request code decides which address receives the result.
                AppPageDispatch2.beginUI2ChinaCityListActivity(UI3ShopOpenupFragment.this, REQUEST_SHOP_ADDRESS, "");
            }
        });
        Views.find(view, R.id.ll_good_addr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch2.beginUI2ChinaCityListActivity(UI3ShopOpenupFragment.this, REQUEST_GOOD_ADDRESS, "");
            }
        });

        Views.find(view, R.id.tv_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginShopDevelopPrivacy(getBaseActivity());
            }
        });

        Views.find(view, R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    private void submit() {
        // A type id of 0 means no type has been picked from the list yet.
        if (mShopTypeReq.shop_type_id == 0) {
            showToast("请选择门店类型");
            return;
        }

        // The text fields are read on every submit, so edits made after a store search replace the
        // values that search filled in.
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
        // province is set only by a region pick or a store search, so it is checked here along
        // with the typed detail. city and district are not checked.
        if (TextUtils.isEmpty(mShopTypeReq.province) || TextUtils.isEmpty(mShopTypeReq.address_detail)) {
            showToast("请完善门店地址");
            return;
        }
        mShopTypeReq.get_address_detail = et_good_addr.getText().toString();
        if (TextUtils.isEmpty(mShopTypeReq.get_province) || TextUtils.isEmpty(mShopTypeReq.get_address_detail)) {
            showToast("请完善收货地址");
            return;
        }
        // The same request object stays in the fragment, so a second submit after a failed one
        // resends it with any fields left over from before.
        appointer.shop_apply(mShopTypeReq);

    }

    @Override
    public void loadData() {
        // The store-search entry is hidden once data loads, so it cannot be tapped until it is
        // made visible again.
        tv_shop_select.setVisibility(View.GONE);
    }

    /**
     * Called by the appointer for error code 8722. Shows the message in a shadowed popup with a
     * single confirm button.
     */
    public void showErrorAlert(String msg) {
        new XPopup.Builder(getContext()).hasShadowBg(true)
                                        .asCustom(new UI2LampMsgAlertPop(getBaseActivity(), msg, "确定", null))
                                        .show();
    }

    /**
     * Kept so that the index picked in the bottom list can be mapped back to its ShopTypeVo.
     */
    private List<ShopTypeVo> mShopTypeList;

    /**
     * A null list is ignored and no picker appears. Titles are copied in list order, so the picker
     * position equals the index in mShopTypeList. For example, picking the second row (position 1)
     * takes mShopTypeList.get(1) and stores its id as shop_type_id.
     */
    public void respShopTypeList(List<ShopTypeVo> result) {
        if (result == null) {
            return;
        }
        mShopTypeList = result;

        List<String> strList = new ArrayList<>();
        for (ShopTypeVo item : result) {
            strList.add(item.title);
        }
        String[] strArr = strList.toArray(new String[strList.size()]);
        new XPopup.Builder(getContext()).asBottomList("门店类型", strArr, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                mShopType = mShopTypeList.get(position);
                tv_shop_type.setText(text);
                mShopTypeReq.shop_type_id = mShopType.id;
            }
        }).show();
    }

    private ShopTypeVo mShopType;
    private ShopTypeReq mShopTypeReq = new ShopTypeReq();

    /**
     * Both the result and its map must be present; otherwise the form stays open with no message.
     * With infoId 42 and payMoney 99.0, the payment screen opens for those values. This activity
     * is then finished, so Back does not return to the submitted form.
     */
    public void respShopApply(ShopApplyVo vo) {
        if (vo == null) {
            return;
        }
        if (vo.map == null) {
            return;
        }
        int payId = vo.map.infoId;
        double payMoney = vo.map.payMoney;
        AppPageDispatch2.beginUI2ShopPayMoneyActivity(getBaseActivity(), payId, payMoney);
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
                // A result without the "SGroupCountVo" extra is ignored.
                Serializable serializable = bundle.getSerializable("SGroupCountVo");
                if (serializable == null) {
                    return;
                }
                SGroupCountVo item = (SGroupCountVo) serializable;
                // A store picked from the search fills both the request and the visible fields.
                // This includes fromId, which shop_apply then sends as a non-empty string. The
                // receiving address is left unchanged.
                mShopTypeReq.fromId = item.id;
                mShopTypeReq.shop_name = item.firstN;
                mShopTypeReq.link_phone = item.telephone;
                mShopTypeReq.username = item.username;
                mShopTypeReq.province = item.province;
                mShopTypeReq.city = item.city;
                mShopTypeReq.district = item.district;
                mShopTypeReq.address_detail = item.address_detail;

                et_shopname.setText(mShopTypeReq.shop_name);
                et_phone.setText(mShopTypeReq.link_phone);
                et_manname.setText(mShopTypeReq.username);
                // The region label joins province, city and district with no separator, so "A" +
                // "B" + "C" shows "ABC".
                tv_shop_addr.setText(mShopTypeReq.province + mShopTypeReq.city + mShopTypeReq.district);
                et_shop_addr.setText(mShopTypeReq.address_detail);
            }

        } else if (requestCode == REQUEST_SHOP_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String names = bundle.getString("key_name");
                // The key_name extra is expected as comma-separated province, city and district.
                // For "P,C,D" the three parts go to province, city and district in that order.
                String[] nameArr = names.split(",");
                mShopTypeReq.province = nameArr[0];
                mShopTypeReq.city = nameArr[1];
                mShopTypeReq.district = nameArr[2];
                tv_shop_addr.setText(mShopTypeReq.province + mShopTypeReq.city + mShopTypeReq.district);
            }

        } else if (requestCode == REQUEST_GOOD_ADDRESS) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String names = bundle.getString("key_name");
                String[] nameArr = names.split(",");
                // Same parsing as for the shop address, but written to the get_ fields that hold
                // the receiving address.
                mShopTypeReq.get_province = nameArr[0];
                mShopTypeReq.get_city = nameArr[1];
                mShopTypeReq.get_district = nameArr[2];
                tv_good_addr.setText(mShopTypeReq.get_province + mShopTypeReq.get_city + mShopTypeReq.get_district);
            }
        }
    }

    /**
     * 进入开通记录列表
     */
    private void beginRecordList() {
        AppPageDispatch2.beginUI2ShopRecordListActivity(getBaseActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the shop-record menu, whose action_key item opens the record list.
        inflater.inflate(R.menu.ui2_menu_shop_record, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_key) {
            beginRecordList();
        }
        // The base result is returned even when action_key was handled here.
        return super.onOptionsItemSelected(item);
    }

}

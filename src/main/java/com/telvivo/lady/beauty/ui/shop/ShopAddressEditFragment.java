/*
 * Edits a shop's name and service address (province, city, district, and a detail address picked
 * on a map) and saves it through ShopAddressEditAppointer. loadData fills the form from the user
 * bean passed in the host activity's intent under "KEY_BEAN". Province, city and district come
 * back from the city list through onActivityResult with request 100. The detail address and
 * coordinates arrive as an EventMapLocation "publishPOI" event. Saving has two steps: select_store
 * checks the area, then respSelectStore either calls roleAddress, which builds a
 * ReqRoleAddressBean for upShopAddress, or shows a dialog when other stores are listed.
 */
package com.telvivo.lady.beauty.ui.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.AMapLocationVO;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ReqRoleAddressBean;
import com.telvivo.lady.beauty.model.bean.SelectStoreVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventMapLocation;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RoleProtocolPopup;
import com.telvivo.lady.beauty.ui.dialog.SelectStorePopup;
import com.telvivo.lady.beauty.ui.dialog.SuxuanCodePopup;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopAddressEditFragment extends LadyBaseFragment {
    /**
     * Built with this fragment; select_store and upShopAddress are the two requests this class
     * sends through it.
     */
    private ShopAddressEditAppointer appointer = new ShopAddressEditAppointer(this);
    private TextView tv_submit;
    private EditText et_shopname;
    private TextView tv_province, tv_city, tv_area;
    private UserInfoBean mUserInfoBean;
    private TextView tv_addr_detail;
    /**
     * Selected address parts, filled from the city list result, the map event or the user bean; an
     * empty mprovince is how every save path tells that no region was chosen.
     */
    private String mprovince, mcity, mdistrict, mAddrDetail;
    /**
     * Coordinates kept as strings, from the shop info or the map event, and passed unchanged into
     * select_store and the request bean.
     */
    private String longitude, latitude;
    /**
     * When true, all four picker rows show a toast instead of opening a picker.
     */
    private boolean hasAddress;

    public static ShopAddressEditFragment newInstance() {
        return new ShopAddressEditFragment();
    }

    /**
     * Store type sent with select_store and with the save request. It starts at 2, is replaced by
     * the bean's suType in loadData, and is set to the value handed to respSelectStore. It goes
     * back to the account's suType when a type-1 attempt is cancelled.
     */
    private int mSuType = 2;
    /**
     * Code sent as su_code; set in loadData from the store type or by the code popup, and cleared
     * to "" when a type-1 attempt is cancelled.
     */
    public String mSuCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from here until onDestroy, so map events still reach the fragment
        // while the map activity covers it.
        EventBus.getDefault().register(this);
        // If the intent has no bean, mUserInfoBean stays null and loadData returns without filling
        // anything.
        Serializable extra = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (extra != null) {
            mUserInfoBean = (UserInfoBean) extra;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether or not anything was saved, and asks for user info to be
        // reloaded from the server.
        DispatchEventBusUtils.sendGetUserInfoFromServer();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_address_edit, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }


    @Override
    protected void initView(View view) {

        tv_submit = Views.find(view, R.id.tv_submit);
        et_shopname = Views.find(view, R.id.et_shopname);
        tv_addr_detail = Views.find(view, R.id.tv_addr_detail);
        // Checks the shop name, then the province, then city and district for a single-role user,
        // or the detail address for others. The first failure shows a toast and stops. Passing
        // only starts the area check with the current mSuType; the actual save happens later in
        // roleAddress.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shopname = et_shopname.getText().toString();
                if (TextUtils.isEmpty(shopname)) {
                    showToast("店铺名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mprovince)) {
                    showToast("请选择省市区");
                    return;
                }
                if (F.isSingleRole(mUserInfoBean.roleType)) {
                    // The province check repeats the one above, so in this branch only city or
                    // district can fail.
                    if (TextUtils.isEmpty(mprovince)) {
                        showToast("请选择省市区");
                        return;
                    } else if (TextUtils.isEmpty(mcity)) {
                        showToast("请选择市区");
                        return;
                    } else if (TextUtils.isEmpty(mdistrict)) {
                        showToast("请选择区");
                        return;
                    }

                } else {
                    if (TextUtils.isEmpty(mAddrDetail)) {
                        showToast(" 详细地址不能为空");
                        return;
                    }
                }
                appointer.select_store(mSuType, shopname, mAddrDetail, mcity, latitude, longitude);

            }
        });
        tv_province = Views.find(view, R.id.tv_province);
        tv_city = Views.find(view, R.id.tv_city);
        tv_area = Views.find(view, R.id.tv_area);

        // All three region rows open the same city list with request 100, so any of them returns a
        // full province, city and district set.
        Views.find(view, R.id.ll_choice_province).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经提交过地址，则不允许修改
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                    return;
                }
                AppPageDispatch.beginChinaCityListActivity(ShopAddressEditFragment.this, 100, "");
            }
        });
        Views.find(view, R.id.ll_choice_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经提交过地址，则不允许修改
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                    return;
                }
                AppPageDispatch.beginChinaCityListActivity(ShopAddressEditFragment.this, 100, "");
            }
        });
        Views.find(view, R.id.ll_choice_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经提交过地址，则不允许修改
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                    return;
                }
                AppPageDispatch.beginChinaCityListActivity(ShopAddressEditFragment.this, 100, "");
            }
        });
        // The map is opened for mcity, so a name and province are required first. Its result comes
        // back as a publishPOI event, not through onActivityResult.
        Views.find(view, R.id.ll_choice_addr_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果已经提交过地址，则不允许修改
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                    return;
                }
                String shopname = et_shopname.getText().toString();
                if (TextUtils.isEmpty(shopname)) {
                    showToast("店铺名称不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mprovince)) {
                    showToast("请选择省市区");
                    return;
                }

                AppPageDispatch.beginAMapActivity(getBaseActivity(), mcity, false);
            }
        });

        // Single-role users don't get the detail row, which matches the save checks that skip
        // mAddrDetail for them.
        if (mUserInfoBean != null && F.isSingleRole(mUserInfoBean.roleType)) {
            Views.find(view, R.id.ll_choice_addr_detail).setVisibility(View.GONE);
        }


    }

    /**
     * Only forwards; the name comes from F.getRoleName.
     */
    public String getRoleName(float roleType, String str_suType) {
        return F.getRoleName(roleType, DateUtil.isInteger(str_suType));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The city list returns key_name as comma-separated parts. For example, "A,B,C" gives
        // mprovince "A", mcity "B" and mdistrict "C".
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String key_name = bundle.getString("key_name");
                String[] s = key_name.split(",");

                mprovince = s[0];
                mcity = s[1];
                mdistrict = s[2];

                tv_province.setText(mprovince);
                tv_city.setText(mcity);
                tv_area.setText(mdistrict);
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String key_name = bundle.getString("key_name");
                String key_content = bundle.getString("KEY_CONTENT");
                roleAddress(key_name, key_content);
            } else {
                //还原埋店选项
                if (mSuType == 1) {
                    // Restores the account's stored type and clears the code, so the next area
                    // check uses the original store type.
                    mSuType = AccountUtil.getInstance().getUserInfo().suType;
                    mSuCode = "";
                }
            }
        }

    }


    @Override
    public void loadData() {
        // Without a bean nothing is prefilled and mSuType keeps its starting value of 2.
        if (mUserInfoBean == null) {
            return;
        }

//        计算店铺类型
        int suType = mUserInfoBean == null ? 2 : mUserInfoBean.suType;
        mSuType = suType;

        // Type 1 gets the fixed code literal; any other type sends no code.
        if (suType == 1) {
            mSuCode = "123456";
        } else {
            mSuCode = null;
        }

        // Prefill needs both a province and shop info; otherwise the fields stay empty, but
        // mSuType and mSuCode are already set above.
        if (TextUtils.isEmpty(mUserInfoBean.province)||mUserInfoBean.shopInfo==null) {
            return;
        }
        et_shopname.setText(mUserInfoBean.shopInfo.showName);
        mprovince = mUserInfoBean.province;
        mcity = mUserInfoBean.city;
        mdistrict = mUserInfoBean.district;
        if(mUserInfoBean.shopInfo != null){
            mAddrDetail = mUserInfoBean.shopInfo.addressDetail;

            latitude = mUserInfoBean.shopInfo.latitude;
            longitude = mUserInfoBean.shopInfo.longitude;
        }

        tv_province.setText(mprovince);
        tv_city.setText(mcity);
        tv_area.setText(mdistrict);
        tv_addr_detail.setText(mAddrDetail);

        //如果详细地址不为空，则不允许用户点击输入名称进行修改
        if (!TextUtils.isEmpty(mAddrDetail)) {
            // Disabling the field and turning off both focus modes keeps it from taking input by
            // touch or keyboard.
            et_shopname.setEnabled(false);
            et_shopname.setFocusable(false);
            et_shopname.setFocusableInTouchMode(false);
        }

    }

    /**
     * Shows the same toast whatever stateCode and msg hold, then finishes the host activity, which
     * also leads to onDestroy's user info refresh.
     */
    public void respRoleAddress(int stateCode, String msg) {
        showToast("信息已更新");
        getBaseActivity().finish();
    }

    /**
     * Shows RoleProtocolPopup with the given reason and an empty second text; the passed listener
     * handles the user's choice.
     */
    public void showRoleProtocolDialog(String reason, RoleProtocolPopup.OnRoleProtocolListener onRoleProtocolListener) {

        new XPopup.Builder(getContext()).hasShadowBg(true)
                .asCustom(new RoleProtocolPopup(getContext(), reason, "", onRoleProtocolListener))
                .show();
    }


    /**
     * MAIN thread mode lets the handler update views directly. "globlePOI" events are ignored. A
     * "publishPOI" event fills the detail address and coordinates, then immediately runs
     * selectStore, so picking a location also starts the area check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMapLocation event) {
        switch (event.getType()) {
            case "globlePOI":// 地图poi选择

                break;

            case "publishPOI":// 发布页面的地图poi选择
                // A null object leaves the address fields unchanged and starts no check.
                AMapLocationVO aMapLocationVO = (AMapLocationVO) event.getObject();
                if (aMapLocationVO != null) {
                    tv_addr_detail.setText(aMapLocationVO.address);

                    mAddrDetail = aMapLocationVO.address;

                    longitude = aMapLocationVO.lng;
                    latitude = aMapLocationVO.lat;

                    selectStore(mSuType);
                }
                break;


            default:
                break;

        }

    }

    /*
    请求选择店铺
     */
    public void respSelectStore(int mmSuType, SelectStoreVO entityList) {
        // A null result ends the flow silently, with mSuType unchanged.
        if (entityList == null) {
            return;
        }
        // Keeps the checked store type so roleAddress sends that type.
        this.mSuType = mmSuType;
        // roleType 4.2 or 1.0 saves directly, even when the list has stores in it.
        if (entityList != null && (mUserInfoBean.roleType == 4.2f || mUserInfoBean.roleType == 1.0f)) {
            roleAddress(null, null);
            return;

        }
        // Any listed store means the area is taken, so only the info dialog shows and nothing is
        // saved. A null or empty list saves with no reason or pics.
        if (entityList.list != null && entityList.list.size() > 0) {
            showReasonOnlyDialog();
        } else {
            roleAddress(null, null);
        }

    }

    /**
     * Reached from respSelectStore and from the reason page result, so it checks the inputs again,
     * in this order: name, detail address for non-single-role users, then province. The bean takes
     * every current field, and reason and pics stay null for a direct save.
     */
    public void roleAddress(String reason, String pics) {


        String shopname = et_shopname.getText().toString();
        if (TextUtils.isEmpty(shopname)) {
            showToast("店铺名称不能为空");
            return;
        }
        if (!F.isSingleRole(mUserInfoBean.roleType) && TextUtils.isEmpty(mAddrDetail)) {
            showToast(" 详细地址不能为空");
            return;
        }
        if (TextUtils.isEmpty(mprovince)) {
            showToast("请选择省市区");
            return;
        }
        ReqRoleAddressBean bean = new ReqRoleAddressBean();
        //子码业务
        bean.suType = mSuType;
        bean.su_code = mSuCode;

        bean.roleType = mUserInfoBean.roleType;
        bean.showName = shopname;
        bean.province = mprovince;
        bean.city = mcity;
        bean.district = mdistrict;
        bean.addressDetail = mAddrDetail;
        bean.longitude = longitude;
        bean.latitude = latitude;
        bean.reason = reason;
        bean.pics = pics;
        appointer.upShopAddress(bean);

    }

    /**
     * Unlike the submit button, this requires a detail address for every role. It is used by the
     * map event and the code popup. mSuType is not changed here; only the passed mmSuType goes to
     * the request.
     */
    public void selectStore(int mmSuType) {
        String shopname = et_shopname.getText().toString();
        if (TextUtils.isEmpty(shopname)) {
            showToast("店铺名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(mAddrDetail)) {
            showToast(" 详细地址不能为空");
            return;
        }
        if (TextUtils.isEmpty(mprovince)) {
            showToast("请选择省市区");
            return;
        }

        appointer.select_store(mmSuType, shopname, mAddrDetail, mcity, latitude, longitude);

    }

    /*
    显示原因提示
     */
    public void showReasonOnlyDialog() {
        // The confirm listener is empty, so the dialog only closes.
        new XPopup.Builder(getContext())
                .asConfirm("温馨提示", "您好，由于区域保护内有其它合作店家，系统无法录入，敬请谅解。", new OnConfirmListener() {
                    @Override
                    public void onConfirm() {

                    }
                })
                .show();
    }

    /*
    显示原因提示
     */
    public void showReasonDialog() {

        // Back and outside taps can't close this popup. tv_sure opens the reason page with request
        // 200. tv_suxuan opens a code popup, where a non-empty code is stored and the area check
        // reruns as type 1; an empty code is ignored. tv_cancle does nothing.
        new XPopup.Builder(getContext()).hasShadowBg(true).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(new SelectStorePopup(getContext(), F.isSuXuanRole(mUserInfoBean.roleType), "您好，由于区域保护内有其它合作店家，系统无法录入，敬请谅解；是否继续申请代理。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_sure) {
                            //跳转到 申请原因页面
                            AppPageDispatch.beginRoleAddressReasonActivity(ShopAddressEditFragment.this, 200);
                        } else if (v.getId() == R.id.tv_suxuan) {
                            new XPopup.Builder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false).hasShadowBg(true)
                                    .asCustom(new SuxuanCodePopup(getContext(), new SuxuanCodePopup.OnSuxuanCodePopupListener() {
                                        @Override
                                        public void onEdit(String suCode) {
                                            if (TextUtils.isEmpty(suCode)) {
                                                return;
                                            }
                                            mSuCode = suCode;
                                            selectStore(1);
                                        }
                                    }))
                                    .show();

                        } else if (v.getId() == R.id.tv_cancle) {

                        }
                    }
                }))
                .show();
    }

    /*
 显示原因提示
  */
    public void showReasonSuxuanDialog() {

        // Like showReasonDialog but without the code option, since false is passed. Cancelling
        // here also undoes a type-1 attempt, as a cancelled reason page does.
        new XPopup.Builder(getContext()).hasShadowBg(true).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(new SelectStorePopup(getContext(), false, "您好，由于区域保护内有其它系列合作店家，系统无法录入，敬请谅解；是否继续申请其它系列。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_sure) {
                            //跳转到 申请原因页面
                            AppPageDispatch.beginRoleAddressReasonActivity(ShopAddressEditFragment.this, 200);

                        } else if (v.getId() == R.id.tv_cancle) {
                            if (mSuType == 1) {
                                mSuType = AccountUtil.getInstance().getUserInfo().suType;
                                mSuCode = "";
                            }
                        }
                    }
                }))
                .show();
    }

}

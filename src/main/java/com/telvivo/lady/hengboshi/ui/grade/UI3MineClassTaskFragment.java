/*
 * Gathers a shop name, an 11-character phone number, a province/city/district picked on a
 * city-list screen, and a detail address with coordinates reported by a map screen, then sends
 * them on to a payment screen or to the appointer. The region comes back through onActivityResult
 * with request code 100, while the detail address and coordinates arrive as an EventMapLocation
 * event. The fragment registers with EventBus in onCreate and unregisters in onDestroy, so both
 * subscribers only work between those calls. roleAddress and selectStore run the same checks again
 * before handing a request to the appointer, and roleAddress may first ask for a code in a popup.
 */
package com.telvivo.lady.hengboshi.ui.grade;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvivo.base.lib.model.AMapLocationVO;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ReqRoleAddressBean;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventMapLocation;
import com.telvivo.lady.beauty.model.event.EventMineClassTaskFragment;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.RoleProtocolPopup;
import com.telvivo.lady.beauty.ui.dialog.SuxuanCodePopup;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.TaskBean;
import com.lxj.xpopup.XPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3MineClassTaskFragment extends LadyBaseFragment {

    private TextView tv_msg;
    private TextView tv_submit;
    private EditText et_shopname;
    private EditText et_phone;
    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_area;
    private TextView tv_addr_detail;
    private FrameLayout fl_one;
    private FrameLayout fl_two;
    private TextView tv_deposit;
    /**
     * Built when the field is initialised and given this fragment, so results from its requests
     * can come back to this instance.
     */
    private UI3MineClassTaskAppointer appointer = new UI3MineClassTaskAppointer(this);
    private TextView tv_msg_title;

    private boolean mAddressShow;
    private int mUIType;
    /**
     * When true, all four address rows refuse to open their pickers and show a toast instead.
     */
    private boolean hasAddress;

    /**
     * mprovince, mcity and mdistrict are set together from the city-list result; mAddrDetail,
     * longitude and latitude are set together from a publishPOI map event.
     */
    private String latitude, longitude, mprovince, mcity, mdistrict,mAddrDetail;



    @Override
    public void loadData() {

    }

    public static UI3MineClassTaskFragment newInstance() {
        return new UI3MineClassTaskFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Both values come from the host activity's intent, so they default to false and 0 when
        // the launching intent has no such extras.
        mAddressShow = getActivity().getIntent().getBooleanExtra("key_flag", false);
        mUIType = getActivity().getIntent().getIntExtra("key_type", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks for fresh user info before unregistering, so the next screen sees server-side
        // changes made here.
        DispatchEventBusUtils.sendGetUserInfoFromServer();
        EventBus.getDefault().unregister(this);
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui3_fragment_mine_class_task, container, false);
        // The inflated layout is passed to the base class in the place of the container argument,
        // and the base class's return value becomes this fragment's view.
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        fl_one = Views.find(view, R.id.fl_one);
        fl_two = Views.find(view, R.id.fl_two);
        tv_submit = Views.find(view, R.id.tv_submit);
        et_shopname = Views.find(view, R.id.et_shopname);
        et_phone = Views.find(view, R.id.et_phone);
        tv_deposit = Views.find(view, R.id.tv_deposit);
        tv_msg_title = Views.find(view, R.id.tv_msg_title);
        tv_msg = Views.find(view, R.id.tv_msg);
        tv_addr_detail = Views.find(view, R.id.tv_addr_detail);

        // 购买
        Views.find(view,R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and the first failure shows its toast and stops; e.g. a
                // 10-character phone such as "1380000000" fails the length check even when every
                // other field is filled in.
                String strshopname = et_shopname.getText().toString();
                if (TextUtils.isEmpty(strshopname)) {
                    showToast("店铺名称不能为空");
                    return;
                }
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("联系电话不能为空");
                    return;
                }
                //限定手机号
                if (phone.length() != 11) {
                    showToast("联系电话格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(mprovince)) {
                    showToast("请选择省市区");
                    return;
                }

                // Read from the text view, which only the map event fills in, so this is empty
                // until a location has been picked.
                final String strAddress = tv_addr_detail.getText().toString();
                if (TextUtils.isEmpty(strAddress)) {
                    showToast("详细地址不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mprovince)){
                    showToast("请选择省市区");
                    return;
                }
                if (TextUtils.isEmpty(mcity)){
                    showToast("请选择市区");
                    return;
                }
                if (TextUtils.isEmpty(mdistrict)){
                    showToast("请选择区");
                    return;
                }
                if (TextUtils.isEmpty(strAddress)){
                    showToast(" 详细地址不能为空");
                    return;
                }

                // The argument order is address, province, city, district, longitude, latitude,
                // shop name and phone; longitude and latitude can still be null if no map location
                // was received.
                TaskBean taskBean = new TaskBean(strAddress,mprovince,mcity,mdistrict,longitude,latitude,strshopname,phone);

                AppPageDispatch3.beginPay980Activity(getContext(),taskBean);
            }
        });

        tv_province = Views.find(view, R.id.tv_province);
        tv_city = Views.find(view, R.id.tv_city);
        tv_area = Views.find(view, R.id.tv_area);

        Views.find(view, R.id.ll_choice_province).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                    return;
                }
                // All three region rows open the same list with request code 100, because its
                // single result sets province, city and district at once.
                AppPageDispatch3.beginUI3ChinaCityListActivity(UI3MineClassTaskFragment.this, 100, "");
            }
        });
        Views.find(view, R.id.ll_choice_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                    return;
                }
                AppPageDispatch3.beginUI3ChinaCityListActivity(UI3MineClassTaskFragment.this, 100, "");
            }
        });
        Views.find(view, R.id.ll_choice_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                    return;
                }
                AppPageDispatch3.beginUI3ChinaCityListActivity(UI3MineClassTaskFragment.this, 100, "");
            }
        });
        Views.find(view, R.id.ll_choice_addr_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                    return;
                }
                // Before opening the map, it checks shop name, phone and province, so a user
                // cannot pick a location with those fields empty.
                String shopname = et_shopname.getText().toString();
                if (TextUtils.isEmpty(shopname)) {
                    showToast("店铺名称不能为空");
                    return;
                }
                String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("联系电话不能为空");
                    return;
                }
                //限定手机号
                if (phone.length() != 11) {
                    showToast("联系电话格式不正确");
                    return;
                }

                if (TextUtils.isEmpty(mprovince)) {
                    showToast("请选择省市区");
                    return;
                }
                // Passes the chosen city to the map screen; the picked location comes back through
                // the EventMapLocation subscriber, not through onActivityResult.
                AppPageDispatch.beginAMapActivity(getBaseActivity(), mcity,false);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // The result is a comma-joined string in "key_name"; e.g.
                // "Guangdong,Shenzhen,Nanshan" gives province Guangdong, city Shenzhen and
                // district Nanshan, and each part is also shown in its text view.
                String name = bundle.getString("key_name");
                String[] split = name.split(",");
                mprovince = split[0];
                mcity = split[1];
                mdistrict = split[2];
                tv_province.setText(mprovince);
                tv_city.setText(mcity);
                tv_area.setText(mdistrict);
            }
        }

        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Request 200 returns a reason in "key_name" and pictures in "KEY_CONTENT", and
                // both go straight into roleAddress.
                String reason = bundle.getString("key_name");
                String pics = bundle.getString("KEY_CONTENT");
                roleAddress(reason, pics);
            } else {
                // On a non-OK result while mSuType is 1, the type goes back to the stored user's
                // suType and the code is cleared, so a later request does not reuse them.
                if (mSuType == 1) {
                    mSuType = AccountUtil.getInstance().getUserInfoHeng().suType;
                    mSuCode = "";
                }
            }
        }

    }

    /**
     * Starts at 2, so roleAddress asks for a code only after something else sets this to 1.
     */
    private int mSuType = 2;
    public String mSuCode;

    /**
     * Uses the same checks as the buy button, except that the detail address is taken from
     * mAddrDetail rather than from the text view, and it then builds one request from the form,
     * the stored user and the given reason and pictures.
     */
    public void roleAddress(String reason, String pics) {
        String shopname = et_shopname.getText().toString();
        if (TextUtils.isEmpty(shopname)) {
            showToast("店铺名称不能为空");
            return;
        }
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("联系电话不能为空");
            return;
        }
        //限定手机号
        if (phone.length() != 11) {
            showToast("联系电话格式不正确");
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

        final ReqRoleAddressBean req = new ReqRoleAddressBean();
        req.suType = mSuType;
        req.su_code = mSuCode;
        // Role type and recommend code are read from AccountUtil's stored user info at the time of
        // the call, not from the form.
        req.roleType = AccountUtil.getInstance().getUserInfoHeng().roleType;
        req.showName = shopname;
        req.telephone = phone;
        req.recommend_code = AccountUtil.getInstance().getUserInfoHeng().recommendCode;
        req.province = mprovince;
        req.city = mcity;
        req.district = mdistrict;
        req.addressDetail = mAddrDetail;
        req.longitude = longitude;
        req.latitude = latitude;
        req.reason = reason;
        req.pics = pics;
        // When the type is 1 and no code is held, a popup that ignores back presses and outside
        // touches asks for one. The final req is filled in later by the callback, and an empty
        // entry sends nothing.
        if (req.suType == 1 && TextUtils.isEmpty(mSuCode)) {
            new XPopup.Builder(getContext())
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(true)
                    .asCustom(new SuxuanCodePopup(getContext(), new SuxuanCodePopup.OnSuxuanCodePopupListener() {
                        @Override
                        public void onEdit(String su_code) {
                            if (TextUtils.isEmpty(su_code)) {
                                return;
                            }
                            req.su_code = su_code;
                            appointer.role_address(req);
                        }
                    }))
                    .show();
            return;
        }

        // Reached when no code prompt is needed, and it sends the request with whatever su_code is
        // held at that time.
        appointer.role_address(req);
    }

    public void setThemeTransparent() {
        // Makes the toolbar transparent with a white back icon and title, and it works through the
        // base activity, so the fragment must already be attached.
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * @param title           标题
     * @param protocolContent 协议内容
     * @param listener        同意协议的回调
     */
    public void showRoleProtocolDialog(String title, String protocolContent, RoleProtocolPopup.OnRoleProtocolListener listener) {
        // Unlike the code prompt, this popup keeps XPopup's default dismiss behaviour, so the
        // listener may never be called if the user closes it.
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new RoleProtocolPopup(getContext(), title, protocolContent, listener))
                .show();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineClassTaskFragment eventMineClassTaskFragment) {
        // A "PaySuccess" event closes the whole host activity, not just this fragment; the type
        // string is compared without a null check.
        if (eventMineClassTaskFragment.getType().equals("PaySuccess")){
            getBaseActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMapLocation eventMapLocation) {
        // In effect only events of type "publishPOI" get past this test, so other location events
        // leave the address unchanged.
        if (!eventMapLocation.getType().equals("globlePOI") && eventMapLocation.getType().equals("publishPOI")) {
            AMapLocationVO aMapLocationVO = ((AMapLocationVO) eventMapLocation.getObject());
            // A null payload is ignored, leaving any earlier detail address and coordinates in
            // place.
            if (aMapLocationVO != null) {
                tv_addr_detail.setText(aMapLocationVO.address);
                mAddrDetail = aMapLocationVO.address;
                longitude = aMapLocationVO.lng;
                latitude = aMapLocationVO.lat;
            }
        }
    }

    /**
     * Runs the same checks as roleAddress, then passes the type, shop name, detail address, city
     * and coordinates to the appointer; the phone number is checked but not sent.
     */
    public void selectStore(int type) {
        String shopname = et_shopname.getText().toString();
        if (TextUtils.isEmpty(shopname)) {
            showToast("店铺名称不能为空");
            return;
        }
        String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("联系电话不能为空");
            return;
        }
        //限定手机号
        if (phone.length() != 11) {
            showToast("联系电话格式不正确");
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
        appointer.select_store(type,shopname,mAddrDetail,mcity,latitude,longitude);
    }
}

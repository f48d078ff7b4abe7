/*
 * Drives a role-upgrade screen that shows either a payment panel (deposit or study fee, picked by
 * the key_type extra) or an address form. The address form collects a shop name, an 11-character
 * phone, a province/city/district from a city list screen (request 100), and a detail address with
 * coordinates from a map screen that answers through an EventMapLocation event. Submission goes
 * through appointer: select_store checks the area first, respSelectStore either submits
 * role_address or shows a conflict dialog, and respRoleAddress continues to the purchase protocol
 * or closes the screen. The address fields, mSuType, mSuCode and hasAddress are shared by all
 * these paths, and hasAddress locks the address once it is set. EventBus registration in onCreate
 * and unregistration in onDestroy bracket the whole lifetime, so the map and payment events only
 * arrive in between.
 */
package com.telvivo.lady.beauty.ui.grade;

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

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.AMapLocationVO;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.ReqRoleAddressBean;
import com.telvivo.lady.beauty.model.bean.SelectStoreVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventMapLocation;
import com.telvivo.lady.beauty.model.event.EventMineClassTaskFragment;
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

/**
 * Screen logic lives in this class and requests go through appointer; respSelectStore and
 * respRoleAddress are the public handlers that continue the flow from a store-check result and
 * from a submission result.
 */
public class MineClassTaskFragment extends LadyBaseFragment {

    /**
     * Built during field initialisation, before onCreate, so it already exists when any click
     * listener or event handler runs.
     */
    private MineClassTaskAppointer appointer = new MineClassTaskAppointer(this);

    private TextView tv_msg_title;
    private TextView tv_msg;

    private FrameLayout fl_one;
    private FrameLayout fl_two;
    private TextView tv_submit;

    private EditText et_shopname;
    private EditText et_phone;

    private TextView tv_deposit;

    /**
     * Comes from the host activity's KEY_BEAN extra and stays null without it; initView and
     * loadData read its fields directly, so the launching intent must supply it.
     */
    private GetRoleInfoVO.RoleUpRulesBean mRoleUpRulesBean;

    /**
     * loadData only handles 0 and 1; any other value sets neither title nor submit listener, and
     * the panel then depends only on key_flag.
     */
    private int mUIType; //0：缴纳保证金   1：缴纳学习费

    public static MineClassTaskFragment newInstance() {
        return new MineClassTaskFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists so the map-location and payment events reach this
        // fragment; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Extras are read from the host activity's intent, not from fragment arguments, so
        // newInstance needs no parameters.
        Serializable serializable = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mRoleUpRulesBean = (GetRoleInfoVO.RoleUpRulesBean) serializable;
        }

        // Only the starting choice of panel; loadData can still force the address form when the
        // amount to pay is zero.
        mAddressShow = getActivity().getIntent().getBooleanExtra("key_flag", false);
        mUIType = getActivity().getIntent().getIntExtra("key_type", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a user info reload through DispatchEventBusUtils before unregistering, so this
        // happens on every destroy, whether or not anything was paid.
        DispatchEventBusUtils.sendGetUserInfoFromServer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_class_task, container, false);
        // Hands the inflated layout to the base class in place of the original container; what is
        // returned is decided by LadyBaseFragment.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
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
        // Checks run in a fixed order and the first failure shows a toast and returns, so only one
        // message appears per tap.
        Views.find(view, R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String shopName = et_shopname.getText().toString();
                if (TextUtils.isEmpty(shopName)) {
                    showToast("店铺名称不能为空");
                    return;
                }

                final String phone = et_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("联系电话不能为空");
                    return;
                }
                // Only the length is checked, not the characters: a 10-character input fails here,
                // while any 11 characters pass.
                if (phone.length() != 11) {
                    showToast("联系电话格式不正确");
                    return;
                }
                if (TextUtils.isEmpty(mprovince)) {
                    showToast("请选择省市区");
                    return;
                }

                // For roles where F.isSingleRole returns true, the three region parts are enough
                // and hasAddress is set here, which also locks the pickers; other roles must first
                // have a detail address from the map.
                if (F.isSingleRole(mRoleUpRulesBean.roleType)) {
                    if (TextUtils.isEmpty(mprovince)) {
                        showToast("请选择省市区");
                        return;
                    }
                    if (TextUtils.isEmpty(mcity)) {
                        showToast("请选择市区");
                        return;
                    }
                    if (TextUtils.isEmpty(mdistrict)) {
                        showToast("请选择区");
                        return;
                    }
                    hasAddress = true;
                } else {
                    if (TextUtils.isEmpty(mAddrDetail)) {
                        showToast(" 详细地址不能为空");
                        return;
                    }
                }
                // hasAddress is true either from the branch above or because loadData found a
                // stored detail address; in both cases the request is sent directly after a
                // confirm dialog, while otherwise the store check runs first.
                if (hasAddress) {
                    new XPopup.Builder(getContext())
                            .asConfirm("", "升级" + getRoleName(mRoleUpRulesBean.roleType, mRoleUpRulesBean.provinceType) + "在商铺中直接购买满足条件即可", new OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // The request is built when the user confirms, so it uses the
                                    // address fields as they are at that moment, while shop name
                                    // and phone are the values captured at the tap.
                                    final ReqRoleAddressBean req = new ReqRoleAddressBean();
                                    req.suType = mSuType;
                                    req.su_code = mSuCode;
                                    req.roleType = mRoleUpRulesBean.roleType;
                                    req.showName = shopName;
                                    req.telephone = phone;
                                    req.recommend_code = mRoleUpRulesBean.recommend_code;
                                    req.province = mprovince;
                                    req.city = mcity;

                                    req.district = mdistrict;
                                    req.addressDetail = mAddrDetail;
                                    req.longitude = longitude;
                                    req.latitude = latitude;
                                    // An suType of 1 with no code asks for one in a popup that
                                    // back and outside taps cannot dismiss; empty input is
                                    // ignored, so nothing is sent until a code is entered.
                                    // loadData gives suType 1 users a code up front, so this
                                    // prompt is skipped for them.
                                    if (req.suType == 1 && TextUtils.isEmpty(mSuCode)) {
                                        new XPopup.Builder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false)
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
                                    } else {
                                        appointer.role_address(req);
                                    }
                                }
                            })
                            .show();
                } else {
                    // Address is not locked yet, so the area check is requested; latitude and
                    // longitude stay null if the map screen was never used.
                    appointer.select_store(mSuType, shopName, mAddrDetail, mcity, latitude, longitude);

                }
            }
        });

        tv_province = Views.find(view, R.id.tv_province);
        tv_city = Views.find(view, R.id.tv_city);
        tv_area = Views.find(view, R.id.tv_area);
        // The province, city and area rows all open the same city list with request 100, because
        // its single result carries all three parts at once.
        Views.find(view, R.id.ll_choice_province).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                } else {
                    AppPageDispatch.beginChinaCityListActivity(MineClassTaskFragment.this, 100, "");
                }

            }
        });
        Views.find(view, R.id.ll_choice_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                } else {
                    AppPageDispatch.beginChinaCityListActivity(MineClassTaskFragment.this, 100, "");
                }
            }
        });
        Views.find(view, R.id.ll_choice_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                } else {
                    AppPageDispatch.beginChinaCityListActivity(MineClassTaskFragment.this, 100, "");
                }
            }
        });
        // Repeats the buy checks (without the single-role branch) before opening the map centred
        // on mcity; the chosen place comes back as a publishPOI event rather than through
        // onActivityResult.
        Views.find(view, R.id.ll_choice_addr_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasAddress) {
                    showToast("服务地址已选择，不可更改。");
                } else {
                    String shopName = et_shopname.getText().toString();
                    if (TextUtils.isEmpty(shopName)) {
                        showToast("店铺名称不能为空");
                        return;
                    }

                    final String phone = et_phone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        showToast("联系电话不能为空");
                        return;
                    }
                    if (phone.length() != 11) {
                        showToast("联系电话格式不正确");
                        return;
                    }

                    if (TextUtils.isEmpty(mprovince)) {
                        showToast("请选择省市区");
                        return;
                    }
                    AppPageDispatch.beginAMapActivity(getBaseActivity(), mcity, false);
                }
            }
        });
        // Single-role types never need a detail address (the buy path skips that check), so the
        // map row is hidden for them.
        if (F.isSingleRole(mRoleUpRulesBean.roleType)) {
            Views.find(view, R.id.ll_choice_addr_detail).setVisibility(View.GONE);
        }

    }

    /**
     * Passes the role type and the result of DateUtil.isInteger on provinceType to F.getRoleName;
     * used only in the confirm dialog text.
     */
    public String getRoleName(float roleType, String provinceType) {
        return F.getRoleName(roleType, DateUtil.isInteger(provinceType));

    }

    private TextView tv_province;
    private TextView tv_city;
    private TextView tv_area;
    private TextView tv_addr_detail;

    /**
     * Address state read by the buy click, roleAddress and selectStore; it is filled by the city
     * picker, the map event, or the stored profile in loadData.
     */
    private String mprovince;
    private String mcity;
    private String mdistrict;
    private String mAddrDetail;
    private String latitude;
    private String longitude;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the region pickers; key_name must hold at least three
        // comma-separated parts, for example "P,C,D" gives province P, city C and district D.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                String address = bundle.getString("key_name");
                String parts[] = address.split(",");
                mprovince = parts[0];
                mcity = parts[1];
                mdistrict = parts[2];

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
                String reason = bundle.getString("key_name");
                String pics = bundle.getString("KEY_CONTENT");
                roleAddress(reason, pics);
            } else {
                if (mSuType == 1) {
                    mSuType = AccountUtil.getInstance().getUserInfo().suType;
                    mSuCode = "";
                }
            }
        }

    }

    private boolean mAddressShow;//地址填写

    /**
     * Set only to true (in the single-role branch and in loadData) and never reset here; once
     * true, the pickers refuse changes and the buy click skips the store check.
     */
    private boolean hasAddress;

    /**
     * True shows fl_two and retitles the toolbar, overriding the title loadData set just before;
     * false shows fl_one and keeps the payment title.
     */
    public void showAddressView(boolean show) {
        if (show) {
            getBaseActivity().setToolBarTitle("完善个人信息");
            fl_one.setVisibility(View.GONE);
            fl_two.setVisibility(View.VISIBLE);
        } else {
            fl_one.setVisibility(View.VISIBLE);
            fl_two.setVisibility(View.GONE);
        }
    }

    /**
     * 设置主题为透明色样式
     */
    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
        getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    public void loadData() {
        // A zero amount to pay sends the user straight to the address form, for example deposit 0
        // makes mAddressShow true.
        if (mUIType == 0) {
            if (mRoleUpRulesBean.deposit == 0) {
                mAddressShow = true;
            }
            getBaseActivity().setToolBarTitle("缴纳保证金");
            tv_msg_title.setText("保证金说明");
            tv_deposit.setText("￥" + mRoleUpRulesBean.deposit);
            tv_msg.setText(mRoleUpRulesBean.depositMsg);
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRoleProtocolDialog(mRoleUpRulesBean.depositUrl, "", new RoleProtocolPopup.OnRoleProtocolListener() {
                        @Override
                        public void onAgreeClick() {
                            UserInfoBean info = AccountUtil.getInstance().getUserInfo();
                            // Charges only what is still owed: the rule's deposit minus the
                            // deposit already on the user's profile, so 5000 required and 2000
                            // paid sends 3000, passed as text.
                            AppPageDispatch.beginPayTypeActivity(getBaseActivity(),
                                    PayTypeBean.getRoleDepositBean(mRoleUpRulesBean.roleType, (mRoleUpRulesBean.deposit - info.deposit) + "", mRoleUpRulesBean.recommend_code));
                        }
                    });
                }
            });
        } else if (mUIType == 1) {
            if (mRoleUpRulesBean.sendIntegral == 0) {
                mAddressShow = true;
            }
            getBaseActivity().setToolBarTitle("缴纳学习费");
            tv_msg_title.setText("学习积分说明");
            tv_deposit.setText("￥" + mRoleUpRulesBean.sendIntegral);
            tv_msg.setText("学习积分是平台上，用于抵扣线上或线下学习课程报名订购费用的积分，充值1元人民币将获得一个学习积分。若退订课程，积分将原路返回至积分账户，积分不可变现。\n注：首次加盟的店家需从加盟费中扣除学习费用，置换成同等价值的学习积分，用于线上或线下学习课程报名。");
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showRoleProtocolDialog(mRoleUpRulesBean.stuUrl, "", new RoleProtocolPopup.OnRoleProtocolListener() {
                        @Override
                        public void onAgreeClick() {
                            AppPageDispatch.beginPayTypeActivity(getBaseActivity(),
                                    PayTypeBean.getCourseStuFeeBean(mRoleUpRulesBean.roleType, mRoleUpRulesBean.provinceType, mRoleUpRulesBean.sendIntegral + ""));
                        }
                    });
                }
            });
        }

        showAddressView(mAddressShow);

        // Defaults to 2 when there is no stored user; suType 1 gets a non-empty code so the code
        // prompts are skipped, while every other value gets null.
        int type = 2;
        UserInfoBean info = AccountUtil.getInstance().getUserInfo();
        if (info != null) {
            type = info.suType;
        }
        mSuType = type;
        if (type == 1) {
            mSuCode = "123456";
        } else {
            mSuCode = null;
        }

        // Role types 2, 3, 4 and 4.2 always use suType 3, overriding the profile; roleType is a
        // float, so it must equal these literals exactly.
        if (mRoleUpRulesBean.roleType == 2.0f
                || mRoleUpRulesBean.roleType == 3.0f
                || mRoleUpRulesBean.roleType == 4.0f || mRoleUpRulesBean.roleType == 4.2f) {
            mSuType = 3;
        }

        // Fields are prefilled only when a user exists with a province and shop info; otherwise
        // the form starts empty.
        if (info == null
                || TextUtils.isEmpty(info.province)
                || info.shopInfo == null
        ) {
        } else {
            et_shopname.setText(info.shopInfo.showName);
            et_phone.setText(info.shopInfo.telephone);

            mprovince = info.province;
            mcity = info.city;
            mdistrict = info.district;
            mAddrDetail = info.shopInfo.addressDetail;
            latitude = info.shopInfo.latitude;
            longitude = info.shopInfo.longitude;

            tv_province.setText(mprovince);
            tv_city.setText(mcity);
            tv_area.setText(mdistrict);
            tv_addr_detail.setText(mAddrDetail);

            // A stored detail address means the shop is already registered: the address is locked
            // and the name and phone fields stop accepting input.
            if (!TextUtils.isEmpty(mAddrDetail)) {
                hasAddress = true;
                et_shopname.setEnabled(false);
                et_shopname.setFocusable(false);
                et_shopname.setFocusableInTouchMode(false);

                et_phone.setEnabled(false);
                et_phone.setFocusable(false);
                et_phone.setFocusableInTouchMode(false);
            }

        }
    }

    /**
     * Saves the returned suType on the rule bean; a null reason means a plain submission and moves
     * on to the purchase protocol, while a non-null reason ends the screen after a success toast.
     */
    public void respRoleAddress(final int suType, String reason) {
        mRoleUpRulesBean.suType = suType;
        if (reason == null) {
            beginBuyGoods();
        } else {
            showToast("已成功提交申请");
            getBaseActivity().finish();
        }
    }

    public void beginBuyGoods() {
        // The referrer suffix is added only when upIdCode is set; for example upIdCode A1 gives
        // "&upIdCode=A1&upTel=…&upName=…", with the values appended as they are.
        String refree = "";
        if (!TextUtils.isEmpty(mRoleUpRulesBean.upIdCode)) {
            refree = "&upIdCode=" + mRoleUpRulesBean.upIdCode + "&upTel=" + mRoleUpRulesBean.upTel + "&upName=" + mRoleUpRulesBean.upName;
        }
        // Agreeing opens the purchase screen with the whole rule bean and closes this one, so back
        // navigation does not return here.
        showRoleProtocolDialog(mRoleUpRulesBean.buyUrl, refree, new RoleProtocolPopup.OnRoleProtocolListener() {
            @Override
            public void onAgreeClick() {
                AppPageDispatch.beginUpdateGoodBuyActivity(getBaseActivity(), mRoleUpRulesBean);
                getBaseActivity().finish();
            }
        });

    }

    /**
     * Shared protocol popup for the deposit, study-fee and purchase steps; the listener runs only
     * when the user agrees.
     */
    public void showRoleProtocolDialog(String url, String refree, RoleProtocolPopup.OnRoleProtocolListener listener) {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .asCustom(new RoleProtocolPopup(getContext(), url, refree, listener))
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMineClassTaskFragment event) {
        // Delivered on the main thread, so finish runs on the UI thread; any type other than
        // PaySuccess is ignored.
        if (event.getType().equals("PaySuccess")) {
            getBaseActivity().finish();
        }
    }

    /**
     * 获取地址回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMapLocation event) {
        // globlePOI is ignored; publishPOI stores the picked place and its coordinates and at once
        // starts the area check with the current mSuType, so choosing a map point also submits the
        // check.
        if (event.getType().equals("globlePOI")) {

        } else if (event.getType().equals("publishPOI")) {
            AMapLocationVO vo = (AMapLocationVO) event.getObject();
            if (vo != null) {
                tv_addr_detail.setText(vo.address);
                mAddrDetail = vo.address;
                longitude = vo.lng;
                latitude = vo.lat;
                selectStore(mSuType);
            }
        }
    }

    /**
     * Values 1, 2 and 3 appear here: 2 is the default, 3 is forced for some roles in loadData, and
     * 1 is set after a code is entered in the conflict dialog. A null or empty mSuCode with suType
     * 1 triggers the code prompt.
     */
    private int mSuType = 2;//素选类型
    public String mSuCode;//素选编码

    public void respSelectStore(int suType, SelectStoreVO vo) {
        // A null result ends the flow silently, and the form stays as it is.
        if (vo == null) {
            return;
        }
        mSuType = suType;
        // Roles 4.2 and 1.0 go straight to submission whatever the check found; for others, a
        // non-empty list means the area is taken and a conflict dialog is chosen by suType, and an
        // empty or null list also submits directly.
        if (vo == null || mRoleUpRulesBean.roleType == 4.2f || mRoleUpRulesBean.roleType == 1.0f) {
            roleAddress(null, null);
        } else if (vo.list != null && vo.list.size() > 0) {
            if (suType == 1) {
                showReasonSuxuanDialog();
            } else {
                showReasonDialog();
            }
        } else {
            roleAddress(null, null);
        }

    }

    /**
     * Validation is repeated because this can run from an activity result or a network reply long
     * after the form was filled; reason and pics are null for direct submissions.
     */
    public void roleAddress(String reason, String pics) {
        String shopName = et_shopname.getText().toString();
        if (TextUtils.isEmpty(shopName)) {
            showToast("店铺名称不能为空");
            return;
        }
        final String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("联系电话不能为空");
            return;
        }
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
        req.roleType = mRoleUpRulesBean.roleType;
        req.showName = shopName;
        req.telephone = phone;
        req.recommend_code = mRoleUpRulesBean.recommend_code;

        req.province = mprovince;
        req.city = mcity;

        req.district = mdistrict;
        req.addressDetail = mAddrDetail;
        req.longitude = longitude;
        req.latitude = latitude;

        req.reason = reason;
        req.pics = pics;
        // Same code prompt as the confirm path: the request is held until a non-empty code is
        // typed.
        if (req.suType == 1 && TextUtils.isEmpty(mSuCode)) {
            new XPopup.Builder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false)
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
        } else {
            appointer.role_address(req);
        }

    }

    /**
     * Takes suType as a parameter instead of reading mSuType, so the su path can check as type 1
     * without changing mSuType; respSelectStore commits the type only when a result arrives.
     */
    public void selectStore(int suType){
        String shopName = et_shopname.getText().toString();
        if (TextUtils.isEmpty(shopName)) {
            showToast("店铺名称不能为空");
            return;
        }

        final String phone = et_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("联系电话不能为空");
            return;
        }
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
        appointer.select_store(suType, shopName, mAddrDetail, mcity, latitude, longitude);
    }

    /**
     * tv_sure opens the reason screen (request 200); tv_suxuan asks for a code, stores it and
     * repeats the area check as suType 1, which can lead to showReasonSuxuanDialog. The second
     * popup argument is F.isSuXuanRole of the role type.
     */
    public void showReasonDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new SelectStorePopup(getContext(), F.isSuXuanRole(mRoleUpRulesBean.roleType), "您好，由于区域保护内有其它合作店家，系统无法录入，敬请谅解；是否继续申请代理。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_sure) {
                            AppPageDispatch.beginRoleAddressReasonActivity(MineClassTaskFragment.this, 200);
                        } else if (v.getId() == R.id.tv_suxuan) {
                            new XPopup.Builder(getContext()).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                                    .hasShadowBg(true)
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
                        }
                    }
                }))
                .show();
    }

    /**
     * Shown after an su-type check also finds a conflict; cancel undoes the su switch the same way
     * a cancelled reason screen does, while tv_sure opens the reason screen.
     */
    public void showReasonSuxuanDialog() {
        new XPopup.Builder(getContext())
                .hasShadowBg(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(new SelectStorePopup(getContext(), false, "您好，由于区域保护内有其它系列合作店家，系统无法录入，敬请谅解；是否继续申请其它系列。", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_sure) {
                            AppPageDispatch.beginRoleAddressReasonActivity(MineClassTaskFragment.this, 200);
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

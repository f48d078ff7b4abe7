/*
 * Lets the user send goods to one address or split them between a main and a secondary address,
 * then passes the settlement request on to the check page. The shared state is the
 * SettleOrderMutilReq read from the hosting activity's intent in onCreate, and the radio group,
 * the address results and the submit button all write into it. Tapping an address row opens the
 * address list for a result under code 100, 110 or 120, and onActivityResult copies the picked
 * AddressVO into the matching view and request fields. In single mode, submitting goes straight to
 * submit. In split mode it first opens goods selection under code 200 and submits with the text
 * that comes back, and an EventBus event can close the page.
 */
package com.telvivo.lady.fish.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI2GoodSendWayFragment extends LadyBaseFragment {
    private UI2GoodSendWayAppointer appointer = new UI2GoodSendWayAppointer(this);


    /**
     * 关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject event) {
        // Runs on the main thread because of the subscription mode. Any other event type is
        // ignored, and a match finishes the whole hosting activity rather than only this fragment.
        // Events arrive only between the register call in onCreate and the unregister call in
        // onDestroy.
        if (event.getType().equals("count_mutil_order")) {
            getBaseActivity().finish();
        }
    }

    /**
     * Views for the single-address block, made of ll_address with its add button and info row, and
     * for the two split blocks suffixed 1 and 2. After loadData each block shows either its add
     * button or its filled-in info row, switched by the showAddress*Add methods.
     */
    private RadioGroup gp_pay;
    private TextView tv_submit;
    private LinearLayout ll_address;
    private TextView ll_address_add;
    private LinearLayout ll_address_info;
    private LinearLayout ll_address1;
    private TextView ll_address_add1;
    private LinearLayout ll_address_info1;
    private LinearLayout ll_address2;
    private TextView ll_address_add2;
    private LinearLayout ll_address_info2;


    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_addr;
    private TextView tv_name1;
    private TextView tv_phone1;
    private TextView tv_addr1;
    private TextView tv_name2;
    private TextView tv_phone2;
    private TextView tv_addr2;


    public static UI2GoodSendWayFragment newInstance() {
        return new UI2GoodSendWayFragment();
    }

    /**
     * Settlement request read from the intent extra KEY_BEAN, and it stays null when that extra is
     * absent. Its sendType is 1 for one address and 2 for a main plus a secondary address, and
     * addressId or secondAddressId equal to 0 means none has been chosen yet.
     */
    private SettleOrderMutilReq mReq;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy. EventBus throws if the same
        // instance is registered twice, so the two calls must stay in these matching lifecycle
        // callbacks.
        EventBus.getDefault().register(this);
        Serializable bean = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (bean != null) {
            mReq = (SettleOrderMutilReq) bean;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.ui2_fragment_good_send_way, container, false);
        // The base implementation receives the inflated layout in place of the original container.
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View mRootView) {
        gp_pay = (RadioGroup) mRootView.findViewById(R.id.gp_pay);
        tv_submit = (TextView) mRootView.findViewById(R.id.tv_submit);
        ll_address = (LinearLayout) mRootView.findViewById(R.id.ll_address);
        ll_address_add = (TextView) mRootView.findViewById(R.id.ll_address_add);
        ll_address_info = (LinearLayout) mRootView.findViewById(R.id.ll_address_info);

        tv_name = (TextView) mRootView.findViewById(R.id.tv_name);
        tv_phone = (TextView) mRootView.findViewById(R.id.tv_phone);
        tv_addr = (TextView) mRootView.findViewById(R.id.tv_addr);


        ll_address1 = (LinearLayout) mRootView.findViewById(R.id.ll_address1);
        ll_address_add1 = (TextView) mRootView.findViewById(R.id.ll_address_add1);
        ll_address_info1 = (LinearLayout) mRootView.findViewById(R.id.ll_address_info1);

        tv_name1 = (TextView) mRootView.findViewById(R.id.tv_name1);
        tv_phone1 = (TextView) mRootView.findViewById(R.id.tv_phone1);
        tv_addr1 = (TextView) mRootView.findViewById(R.id.tv_addr1);


        ll_address2 = (LinearLayout) mRootView.findViewById(R.id.ll_address2);
        ll_address_add2 = (TextView) mRootView.findViewById(R.id.ll_address_add2);
        ll_address_info2 = (LinearLayout) mRootView.findViewById(R.id.ll_address_info2);

        tv_name2 = (TextView) mRootView.findViewById(R.id.tv_name2);
        tv_phone2 = (TextView) mRootView.findViewById(R.id.tv_phone2);
        tv_addr2 = (TextView) mRootView.findViewById(R.id.tv_addr2);


        // rb0 selects single delivery and any other checked id selects split delivery. Each switch
        // clears the chosen address ids, so the user has to pick addresses again after every
        // toggle.
        gp_pay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb0) {
                    showMuiltLayout(false);
                } else {
                    showMuiltLayout(true);
                }
            }
        });


        // The empty add button and the filled info row both open the address list under code 100,
        // so picking again simply overwrites the single address.
        ll_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2AddressListActivity(UI2GoodSendWayFragment.this, 100);
            }
        });
        ll_address_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2AddressListActivity(UI2GoodSendWayFragment.this, 100);
            }
        });


        // Code 110 belongs to the first split block, and onActivityResult writes its pick into the
        // same addressId, name, phone and addr fields that code 100 uses.
        ll_address_add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2AddressListActivity(UI2GoodSendWayFragment.this, 110);
            }
        });
        ll_address_info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2AddressListActivity(UI2GoodSendWayFragment.this, 110);
            }
        });


        // Code 120 fills secondAddressId and the other second* fields.
        ll_address_add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2AddressListActivity(UI2GoodSendWayFragment.this, 120);
            }
        });
        ll_address_info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch2.beginUI2AddressListActivity(UI2GoodSendWayFragment.this, 120);
            }
        });


        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single mode validates and continues with no goods text. Split mode first opens
                // goods selection with the request, and validation only runs when that result
                // returns under code 200, so a missing address is reported after the goods have
                // been picked.
                if (mReq.sendType == 1) {
                    submit(null);
                } else {
                    AppPageDispatch2.beginUI2GoodStoreActivity(UI2GoodSendWayFragment.this, mReq, 200);
                }
            }
        });
    }

    @Override
    public void loadData() {
        // Resets to single mode with every block showing its add button. showMuiltLayout writes
        // into mReq, so this relies on onCreate having set it.
        showMuiltLayout(false);
        showAddressAdd(true);
        showAddress1Add(true);
        showAddress2Add(true);
    }


    /**
     * The goods text is stored before the checks, so it stays on the request even when validation
     * stops the flow. sendType 1 needs addressId, and sendType 2 needs both ids; for example,
     * addressId 5 with secondAddressId 0 shows the second toast. Any other sendType skips both
     * checks, and on success the check page opens with the whole request.
     */
    private void submit(String goods) {
        mReq.goods = goods;
        if (mReq.sendType == 1 && mReq.addressId == 0) {
            showToast("请添加收货地址");
            return;
        }
        if (mReq.sendType == 2 && (mReq.addressId == 0 || mReq.secondAddressId == 0)) {
            showToast("请添加主收货地址或副收货地址");
            return;
        }
        AppPageDispatch2.beginUI2GoodSendCheckActivity(getBaseActivity(), mReq);
    }

    /**
     * Swaps which address blocks are visible and sets sendType to match. Split mode clears both
     * ids while single mode clears only addressId. The name, phone and addr fields keep their old
     * values, and submit checks only the ids.
     */
    private void showMuiltLayout(boolean show) {
        if (show) {
            ll_address.setVisibility(View.GONE);
            ll_address1.setVisibility(View.VISIBLE);
            ll_address2.setVisibility(View.VISIBLE);
            mReq.sendType = 2;
            mReq.addressId = 0;
            mReq.secondAddressId = 0;
            showAddress1Add(true);
            showAddress2Add(true);
        } else {
            ll_address.setVisibility(View.VISIBLE);
            ll_address1.setVisibility(View.GONE);
            ll_address2.setVisibility(View.GONE);
            mReq.sendType = 1;
            mReq.addressId = 0;
            showAddressAdd(true);
        }
    }

    /**
     * true shows the add button and hides the info row, and false does the reverse. The two
     * methods below do the same for split blocks 1 and 2.
     */
    private void showAddressAdd(boolean show) {
        if (show) {
            ll_address_add.setVisibility(View.VISIBLE);
            ll_address_info.setVisibility(View.GONE);
        } else {
            ll_address_add.setVisibility(View.GONE);
            ll_address_info.setVisibility(View.VISIBLE);
        }
    }

    private void showAddress1Add(boolean show) {
        if (show) {
            ll_address_add1.setVisibility(View.VISIBLE);
            ll_address_info1.setVisibility(View.GONE);
        } else {
            ll_address_add1.setVisibility(View.GONE);
            ll_address_info1.setVisibility(View.VISIBLE);
        }
    }

    private void showAddress2Add(boolean show) {
        if (show) {
            ll_address_add2.setVisibility(View.VISIBLE);
            ll_address_info2.setVisibility(View.GONE);
        } else {
            ll_address_add2.setVisibility(View.GONE);
            ll_address_info2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are 100 for the single address, 110 for the first split address, 120 for
        // the secondary address and 200 for goods selection. A result that is not RESULT_OK, or
        // that lacks extras or KEY_BEAN, leaves both the views and the request unchanged.
        if (requestCode == 100) {//主
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                Serializable bean = bundle.getSerializable("KEY_BEAN");
                if (bean != null) {
                    AddressVO addressVO = (AddressVO) bean;
                    tv_name.setText(addressVO.username);
                    tv_phone.setText(addressVO.telephone);
                    // The province, city, district and detail are joined with no separator, so A,
                    // B, C and "12 Road" become "ABC12 Road".
                    tv_addr.setText(addressVO.province + addressVO.city + addressVO.district + addressVO.addressDetail);
                    showAddressAdd(false);
                    mReq.addressId = addressVO.id;
                    mReq.name = addressVO.username;
                    mReq.phone = addressVO.telephone;
                    mReq.addr = addressVO.province + addressVO.city + addressVO.district + addressVO.addressDetail;
                }
            }
        } else if (requestCode == 110) {//主
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                Serializable bean = bundle.getSerializable("KEY_BEAN");
                if (bean != null) {
                    AddressVO addressVO = (AddressVO) bean;
                    tv_name1.setText(addressVO.username);
                    tv_phone1.setText(addressVO.telephone);
                    tv_addr1.setText(addressVO.province + addressVO.city + addressVO.district + addressVO.addressDetail);
                    showAddress1Add(false);
                    // Although this is the split layout, the first block feeds the primary
                    // addressId, which submit requires in both modes.
                    mReq.addressId = addressVO.id;
                    mReq.name = addressVO.username;
                    mReq.phone = addressVO.telephone;
                    mReq.addr = addressVO.province + addressVO.city + addressVO.district + addressVO.addressDetail;
                }
            }
        } else if (requestCode == 120) {//副
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                Serializable bean = bundle.getSerializable("KEY_BEAN");
                if (bean != null) {
                    AddressVO addressVO = (AddressVO) bean;
                    tv_name2.setText(addressVO.username);
                    tv_phone2.setText(addressVO.telephone);
                    tv_addr2.setText(addressVO.province + addressVO.city + addressVO.district + addressVO.addressDetail);
                    showAddress2Add(false);
                    mReq.secondAddressId = addressVO.id;
                    mReq.secondName = addressVO.username;
                    mReq.secondPhone = addressVO.telephone;
                    mReq.secondAddr = addressVO.province + addressVO.city + addressVO.district + addressVO.addressDetail;
                }
            }
        } else if (requestCode == 200) {//商品返回
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle == null) return;
                // When KEY_CONTENT is absent, getString returns null, so submit stores null as the
                // goods text.
                String content = bundle.getString("KEY_CONTENT");
                submit(content);
            }
        }
    }


}

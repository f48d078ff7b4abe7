/*
 * Drives the delivery-method step of an order: a radio group switches between one shipping address
 * and two, address rows open an address picker, and the chosen addresses are written into a
 * SettleOrderMutilReq read from the host activity's intent. mReq is shared by every handler and
 * changed in place; sendType 1 stands for one address and sendType 2 for two. Picker results come
 * back through onActivityResult, keyed by request code. Submitting either validates and moves on
 * at once or first goes through a goods-selection screen whose returned text becomes the request's
 * goods. An EventBus subscription closes the host activity when an event of type count_mutil_order
 * arrives.
 */
package com.telvivo.lady.hengboshi.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.model.event.EventModelObject;
import com.telvivo.lady.fish.model.req.SettleOrderMutilReq;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 配送方式
 */
public class UI3GoodSendWayFragment extends LadyBaseFragment {
    private UI3GoodSendWayAppointer appointer = new UI3GoodSendWayAppointer(this);

    private RadioGroup gp_pay;

    private TextView tv_submit;

    /**
     * Three parallel sets of views: the unsuffixed set is the single-address slot (request code
     * 100), and suffixes 1 and 2 are the two slots of two-address mode (codes 110 and 120); each
     * pairs an add prompt with an info block shown once an address is picked.
     */
    private LinearLayout ll_address, ll_address1, ll_address2;
    private TextView ll_address_add, ll_address_add1, ll_address_add2;
    private LinearLayout ll_address_info, ll_address_info1, ll_address_info2;
    private TextView tv_name, tv_name1, tv_name2;
    private TextView tv_phone, tv_phone1, tv_phone2;
    private TextView tv_addr, tv_addr1, tv_addr2;

    /**
     * Order request passed in by the launching activity under KEY_BEAN; every listener reads or
     * writes it, so it must be set before any view handler fires.
     */
    private SettleOrderMutilReq mReq;

    public static UI3GoodSendWayFragment newInstance() {
        return new UI3GoodSendWayFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so the subscription spans the fragment's
        // lifetime; without the unregister the bus would keep the destroyed fragment reachable.
        EventBus.getDefault().register(this);
        // Reads the host activity's intent rather than fragment arguments; if the extra is absent
        // mReq stays null.
        Serializable serializable = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mReq = (SettleOrderMutilReq) serializable;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.ui3_fragment_good_send_way, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        gp_pay = rootView.findViewById(R.id.gp_pay);
        tv_submit = rootView.findViewById(R.id.tv_submit);
        ll_address = rootView.findViewById(R.id.ll_address);
        ll_address_add = rootView.findViewById(R.id.ll_address_add);
        ll_address_info = rootView.findViewById(R.id.ll_address_info);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_phone = rootView.findViewById(R.id.tv_phone);
        tv_addr = rootView.findViewById(R.id.tv_addr);
        ll_address1 = rootView.findViewById(R.id.ll_address1);
        ll_address_add1 = rootView.findViewById(R.id.ll_address_add1);
        ll_address_info1 = rootView.findViewById(R.id.ll_address_info1);
        tv_name1 = rootView.findViewById(R.id.tv_name1);
        tv_phone1 = rootView.findViewById(R.id.tv_phone1);
        tv_addr1 = rootView.findViewById(R.id.tv_addr1);
        ll_address2 = rootView.findViewById(R.id.ll_address2);
        ll_address_add2 = rootView.findViewById(R.id.ll_address_add2);
        ll_address_info2 = rootView.findViewById(R.id.ll_address_info2);
        tv_name2 = rootView.findViewById(R.id.tv_name2);
        tv_phone2 = rootView.findViewById(R.id.tv_phone2);
        tv_addr2 = rootView.findViewById(R.id.tv_addr2);

        // Any checked id other than rb0 selects two-address mode; each switch also clears the
        // address ids already picked, so the user must choose again after toggling.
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

        // Tapping either the add prompt or the filled-in info opens the picker with the same code,
        // so an address can be replaced as well as added; the code 100, 110 or 120 decides which
        // slot the result fills in onActivityResult.
        ll_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3AddressListActivity(UI3GoodSendWayFragment.this, 100);
            }
        });
        ll_address_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3AddressListActivity(UI3GoodSendWayFragment.this, 100);
            }
        });

        ll_address_add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3AddressListActivity(UI3GoodSendWayFragment.this, 110);
            }
        });
        ll_address_info1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3AddressListActivity(UI3GoodSendWayFragment.this, 110);
            }
        });

        ll_address_add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3AddressListActivity(UI3GoodSendWayFragment.this, 120);
            }
        });
        ll_address_info2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch3.beginUI3AddressListActivity(UI3GoodSendWayFragment.this, 120);
            }
        });

        // sendType 1 goes straight to validation with no goods; any other value first opens the
        // goods screen with code 200, and submit runs only after that screen returns RESULT_OK.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mReq.sendType == 1) {
                    submit(null);
                } else {
                    AppPageDispatch3.beginUI3GoodStoreActivity(UI3GoodSendWayFragment.this, mReq, 200);
                }
            }
        });
    }

    @Override
    public void loadData() {
        showMuiltLayout(false);
        showAddressAdd(true);
        showAddress1Add(true);
        showAddress2Add(true);
    }

    /**
     * Stores goods on the request, then checks the ids for the current mode: sendType 1 needs a
     * nonzero addressId, sendType 2 needs both addressId and secondAddressId nonzero. An id of 0
     * means not picked, since every mode switch resets ids to 0; on a failed check only a toast is
     * shown and nothing moves on.
     */
    private void submit(String goods) {
        mReq.goods = goods;
        if (mReq.sendType == 1 && mReq.addressId == 0) {
            showToast("请添加收货地址");
        } else if (mReq.sendType == 2 && (mReq.addressId == 0 || mReq.secondAddressId == 0)) {
            showToast("请添加主收货地址或副收货地址");
        } else {
            AppPageDispatch3.beginUI3GoodSendCheckActivity(getBaseActivity(), mReq);
        }
    }

    /**
     * Shows either the single slot or the two multi slots, sets sendType and resets the matching
     * ids to 0 with their add prompts visible. Single mode leaves secondAddressId as it was, which
     * submit ignores for sendType 1. Text already in the info views is not cleared; it stays
     * hidden behind the add prompt until a new pick overwrites it.
     */
    private void showMuiltLayout(boolean isMuilt) {
        if (isMuilt) {
            ll_address.setVisibility(View.GONE);
            ll_address1.setVisibility(View.VISIBLE);
            ll_address2.setVisibility(View.VISIBLE);

            mReq.sendType = 2;
            mReq.addressId = 0;//是否需要重新数据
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
     * True shows the add prompt and hides the info block, false the reverse, so exactly one of the
     * pair is visible afterwards.
     */
    private void showAddressAdd(boolean isAdd) {
        if (isAdd) {
            ll_address_add.setVisibility(View.VISIBLE);
            ll_address_info.setVisibility(View.GONE);
        } else {
            ll_address_add.setVisibility(View.GONE);
            ll_address_info.setVisibility(View.VISIBLE);
        }
    }

    private void showAddress1Add(boolean isAdd) {
        if (isAdd) {
            ll_address_add1.setVisibility(View.VISIBLE);
            ll_address_info1.setVisibility(View.GONE);
        } else {
            ll_address_add1.setVisibility(View.GONE);
            ll_address_info1.setVisibility(View.VISIBLE);
        }
    }

    private void showAddress2Add(boolean isAdd) {
        if (isAdd) {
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
        // Codes 100 and 110 both fill the primary fields of mReq (addressId, name, phone, addr)
        // and differ only in which views they update; code 120 fills the second fields. A result
        // other than RESULT_OK or with no extras returns without changing anything.
        if (requestCode == 100) {//主收货地址
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            Serializable serializable = bundle.getSerializable("KEY_BEAN");
            if (serializable != null) {
                AddressVO itemData = (AddressVO) serializable;
                tv_name.setText(itemData.username);
                tv_phone.setText(itemData.telephone);
                // Parts are joined with no separators, e.g. province "Guangdong", city "Shenzhen",
                // district "Nanshan" and detail "Road 1" give "GuangdongShenzhenNanshanRoad 1";
                // the same string goes into mReq.addr.
                tv_addr.setText(itemData.province + itemData.city + itemData.district + itemData.addressDetail);

                showAddressAdd(false);
                mReq.addressId = itemData.id;
                mReq.name = itemData.username;
                mReq.phone = itemData.telephone;
                mReq.addr = itemData.province + itemData.city + itemData.district + itemData.addressDetail;
            }
        } else if (requestCode == 110) {//主收货地址
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            Serializable serializable = bundle.getSerializable("KEY_BEAN");
            if (serializable != null) {
                AddressVO itemData = (AddressVO) serializable;
                tv_name1.setText(itemData.username);
                tv_phone1.setText(itemData.telephone);
                tv_addr1.setText(itemData.province + itemData.city + itemData.district + itemData.addressDetail);

                showAddress1Add(false);
                mReq.addressId = itemData.id;
                mReq.name = itemData.username;
                mReq.phone = itemData.telephone;
                mReq.addr = itemData.province + itemData.city + itemData.district + itemData.addressDetail;
            }
        } else if (requestCode == 120) {//副收货地址
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            Serializable serializable = bundle.getSerializable("KEY_BEAN");
            if (serializable != null) {
                AddressVO itemData = (AddressVO) serializable;
                tv_name2.setText(itemData.username);
                tv_phone2.setText(itemData.telephone);
                tv_addr2.setText(itemData.province + itemData.city + itemData.district + itemData.addressDetail);

                showAddress2Add(false);
                mReq.secondAddressId = itemData.id;
                mReq.secondName = itemData.username;
                mReq.secondPhone = itemData.telephone;
                mReq.secondAddr = itemData.province + itemData.city + itemData.district + itemData.addressDetail;
            }
        } else if (requestCode == 200) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String content = bundle.getString("KEY_CONTENT");
            submit(content);
        }
    }

    /**
     * Delivered on the main thread, so finishing the activity happens on the UI thread; events of
     * any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventModelObject object) {
        if (object.getType().equals("count_mutil_order")) {
            getBaseActivity().finish();
        }
    }
}

/*
 * Edit form for a single address. The AddressVO comes from the host intent's KEY_BEAN extra, or
 * starts blank. The region comes back from a city picker started with request code 100. The save
 * menu item validates the fields and hands the bean to AddressEditAppointer, and on success
 * respAddress returns that bean as the activity result. mbean is the one shared state: save writes
 * the text fields into it, and onActivityResult writes the region into it.
 */
package com.telvivo.lady.beauty.ui.shop;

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
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.io.Serializable;

public class AddressEditFragment extends LadyBaseFragment {
    private AddressEditAppointer appointer = new AddressEditAppointer(this);

    public static AddressEditFragment newInstance() {
        return new AddressEditFragment();
    }

    private AddressVO mbean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The extra is read from the host activity's intent, not from fragment arguments.
        Serializable serializable = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null) {
            mbean = (AddressVO) serializable;
        }
        // Without the extra, mbean becomes a blank bean, so mbean is never null after onCreate.
        if (mbean == null) {
            mbean = new AddressVO();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup baseView = (ViewGroup) inflater.inflate(R.layout.fragment_address_edit, container, false);
        // The inflated layout is handed to the base class in place of the container.
        return super.onCreateView(inflater, baseView, savedInstanceState);
    }

    private MyOnclickListener onclickListener = new MyOnclickListener();

    private TextView tv_address_city;//城市
    private EditText et_name;//名字
    private EditText et_address_tel;
    private EditText et_address_detail;//详细地址
    private CheckBox cart_selectall;

    @Override
    protected void initView(View baseView) {
        tv_address_city = Views.find(baseView, R.id.tv_address_city);
        tv_address_city.setOnClickListener(onclickListener);

        et_name = Views.find(baseView, R.id.et_name);
        et_address_tel = Views.find(baseView, R.id.et_address_tel);
        et_address_detail = Views.find(baseView, R.id.et_address_detail);
        cart_selectall = Views.find(baseView, R.id.cart_selectall);
    }


    @Override
    public void loadData() {
        // id 0 marks a new address, so only an existing one prefills the form. defaultStatus 2
        // means default and checks the box, matching what save writes.
        if (mbean.id != 0) {
            tv_address_city.setText(mbean.province + mbean.city + mbean.district);
            et_name.setText(mbean.username);
            et_address_tel.setText(mbean.telephone);
            et_address_detail.setText(mbean.addressDetail);
            cart_selectall.setChecked(mbean.defaultStatus==2);
        }
    }

    /**
     * Called by AddressEditAppointer after a successful save. It returns the edited bean under
     * KEY_BEAN with RESULT_OK, and AddressListFragment answers that with a refresh.
     */
    public void respAddress() {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", mbean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 matches the city picker started from tv_address_city. Its key_name
        // value is split on commas into province, city and district: for example "A,B,C" gives
        // province A, city B and district C. The label then shows them joined without separators.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            String address = bundle.getString("key_name");//区域
            String[] ads = address.split(",");//省市区
            mbean.province = ads[0];
            mbean.city = ads[1];
            mbean.district =ads[2];
            tv_address_city.setText(mbean.province+mbean.city+mbean.district);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the save item calls save, but the super call still runs for every item.
        if (id == R.id.action_save) {
            save();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Copies the text fields into mbean before any check, so typed values stay in the bean even
     * when a check fails. The checks run in order: name, phone, region (province only), then
     * detail. The first empty one shows its toast and stops the save.
     */
    private void save() {
        mbean.username = et_name.getText().toString();//姓名
        mbean.telephone = et_address_tel.getText().toString();
        mbean.addressDetail =et_address_detail.getText().toString();

        if (TextUtils.isEmpty(mbean.username)) {
            showToast("请填写收货人姓名");
            return;
        }

        if (TextUtils.isEmpty(mbean.telephone)) {
            showToast("请填写联系电话");
            return;
        }

        if (TextUtils.isEmpty(mbean.province)) {
            showToast("请选择省市区");
            return;
        }
        if (TextUtils.isEmpty(mbean.addressDetail)) {
            showToast("请填写详细地址");
            return;
        }

        // A checked box is sent as 2 (default) and an unchecked one as 1; loadData and the list
        // screen read these same values.
        mbean.defaultStatus = cart_selectall.isChecked()?2:1;
        appointer.add_up_address(mbean);
    }

    public class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tv_address_city) {
                // Started for a result with request code 100, which onActivityResult checks before
                // reading the region.
                AppPageDispatch.beginChinaCityListActivity(AddressEditFragment.this, 100, "");
            }
        }
    }

}

/*
 * Form for creating or editing one delivery address. The AddressVO passed in as KEY_BEAN, or a new
 * empty one, is held in mbean. loadData copies an existing address into the fields, and the region
 * picker fills province, city and district. save copies the text fields back, validates them and
 * hands the bean to UI3AddressEditAppointer. When the server replies successfully, respAddress
 * returns the same bean to the calling activity as KEY_BEAN and finishes.
 */
package com.telvivo.lady.hengboshi.ui.setting;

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

import androidx.annotation.Nullable;

import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;

import java.io.Serializable;

public class UI3AddressEditFragment extends LadyBaseFragment {

    private UI3AddressEditAppointer appointer = new UI3AddressEditAppointer(this);
    private MyOnclickListener onclickListener = new MyOnclickListener();
    private TextView tv_address_city;
    private EditText et_name;
    private EditText et_address_tel;
    private EditText et_address_detail;
    private CheckBox cart_selectall;

    /**
     * The address being edited. It is never null after onCreate and is shared by the picker
     * result, save and respAddress.
     */
    private AddressVO mbean;

    public static UI3AddressEditFragment newInstance() {
        return new UI3AddressEditFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed so that onCreateOptionsMenu adds the save action.
        setHasOptionsMenu(true);

        Serializable serializableExtra = getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializableExtra != null) {
            mbean = (AddressVO) serializableExtra;
        }
        // Without an incoming bean the form starts from a blank AddressVO whose id is 0, which
        // later makes the request an add.
        if (mbean == null) {
            mbean = new AddressVO();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_address_edit, container, false);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        tv_address_city = Views.find(view, R.id.tv_address_city);
        tv_address_city.setOnClickListener(onclickListener);
        et_name = Views.find(view, R.id.et_name);
        et_address_tel = Views.find(view, R.id.et_address_tel);
        et_address_detail = Views.find(view, R.id.et_address_detail);
        cart_selectall = Views.find(view, R.id.cart_selectall);
    }

    @Override
    public void loadData() {
        // Only a saved address (non-zero id) is copied into the fields, and a blank one leaves
        // them as inflated. The checkbox is ticked when defaultStatus is 2.
        if (mbean.id != 0) {
            tv_address_city.setText(mbean.province + mbean.city + mbean.district);
            et_name.setText(mbean.username);
            et_address_tel.setText(mbean.telephone);
            et_address_detail.setText(mbean.addressDetail);
            cart_selectall.setChecked(mbean.defaultStatus == 2);
        }
    }

    public class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_address_city) {
                // Opens the region list with request code 100, and its answer arrives in
                // onActivityResult.
                AppPageDispatch3.beginUI3ChinaCityListActivity(UI3AddressEditFragment.this, 100, "");
            }
        }
    }

    public void respAddress() {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", mbean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // A cancelled pick, or a result without extras, leaves the current region unchanged.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            Bundle extras = data.getExtras();
            if (extras == null) {
                return;
            }
            // The picker returns the region as one comma-joined string: "A,B,C" gives province A,
            // city B and district C, so the string must hold at least three parts.
            String provinceList = extras.getString("key_name");
            String[] split = provinceList.split(",");
            mbean.province = split[0];
            mbean.city = split[1];
            mbean.district = split[2];
            tv_address_city.setText(mbean.province + mbean.city + mbean.district);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.ui3_menu_save, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
        }
        // The save item is not consumed here, and the superclass handler's result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        mbean.username = et_name.getText().toString();
        mbean.telephone = et_address_tel.getText().toString();
        mbean.addressDetail = et_address_detail.getText().toString();
        // Checks run in order (name, phone, region, detail) and stop at the first empty field.
        // Only province is tested because the picker sets all three region parts together.
        if (TextUtils.isEmpty(mbean.username)) {
            showToast("请填写收货人姓名");
            return;
        } else if (TextUtils.isEmpty(mbean.telephone)) {
            showToast("请填写联系电话");
            return;
        } else if (TextUtils.isEmpty(mbean.province)) {
            showToast("请选择省市区");
            return;
        } else if (TextUtils.isEmpty(mbean.addressDetail)) {
            showToast("请填写详细地址");
            return;
        }
        // 2 marks the default address and 1 any other, and the list page shows its default label
        // only for 2.
        mbean.defaultStatus = cart_selectall.isChecked() ? 2 : 1;
        appointer.add_up_address(mbean);
    }
}

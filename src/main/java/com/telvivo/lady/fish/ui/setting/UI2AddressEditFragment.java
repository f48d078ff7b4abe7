/*
 * Edits a shipping address and saves it through the appointer. onCreate takes the bean passed in
 * the activity intent under KEY_BEAN, or a blank one, and loadData fills the form only for an
 * existing address. Tapping the region field opens a city picker whose result fills province, city
 * and district. The save menu item copies the form into the bean, checks the required fields and
 * sends it. After the server accepts, respAddress returns the same bean to the calling activity
 * and closes.
 */
package com.telvivo.lady.fish.ui.setting;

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
import com.telvivo.lady.fish.AppPageDispatch2;

import java.io.Serializable;

public class UI2AddressEditFragment extends LadyBaseFragment {

    public static UI2AddressEditFragment newInstance() {

        return new UI2AddressEditFragment();
    }

    private UI2AddressEditAppointer appointer = new UI2AddressEditAppointer(this);
    private TextView tv_address_city;
    private EditText et_name;
    private EditText et_address_detail;
    private EditText et_address_tel;
    private CheckBox cart_selectall;
    private AddressVO mbean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the save menu is inflated and onOptionsItemSelected receives its clicks.
        setHasOptionsMenu(true);//设置有toolbar
        Serializable serializable = this.getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        if (serializable != null)
            mbean = (AddressVO) serializable;
        if (mbean == null)
            mbean = new AddressVO();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ui2_fragment_address_edit, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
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
        // An id of 0 is treated as a new address, so the form stays empty. Otherwise the fields
        // show the stored values, and the checkbox is ticked when defaultStatus is 2.
        if (mbean.id != 0) {
            // The region label is province, city and district joined with no separator.
            tv_address_city.setText(mbean.province + mbean.city + mbean.district);
            et_name.setText(mbean.username);
            et_address_tel.setText(mbean.telephone);
            et_address_detail.setText(mbean.addressDetail);
            cart_selectall.setChecked(mbean.defaultStatus == 2);
        }
    }

    public void respAddress() {
        Intent intent = new Intent();
        // The bean sent back is the one save filled in from the form. Nothing from the server
        // reply is copied into it.
        intent.putExtra("KEY_BEAN", mbean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the one passed when MyOnclickListener opens the city picker.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle b = data.getExtras();
            if (b == null)
                return;
            // The picker returns one comma-separated string under key_name. Index 0 is the
            // province, 1 the city and 2 the district, so "A,B,C" sets province A, city B and
            // district C.
            String[] values = b.getString("key_name").split(",");
            mbean.province=values[0];
            mbean.city=values[1];
            mbean.district=values[2];
            tv_address_city.setText(mbean.province + mbean.city + mbean.district);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.menu_save, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    // 设置toolbar的点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save)
            save();
        // The superclass still receives the click after save, whatever save decided.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created during construction, so the listener already exists when initView attaches it to the
     * region field.
     */
    private MyOnclickListener onclickListener = new MyOnclickListener();

    public class MyOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_address_city)
                AppPageDispatch2.beginUI2ChinaCityListActivity(UI2AddressEditFragment.this, 100,"");
        }
    }

    /**
     * Copies the text fields into the bean first, then checks name, telephone, region and detail
     * in that order, stopping with a prompt at the first empty one. Only the province is checked
     * for the region because the picker sets all three parts together. The default status is set
     * last, and the request is sent only after every check passes.
     */
    private void save() {
        mbean.username = et_name.getText().toString();
        mbean.telephone = et_address_tel.getText().toString();

        mbean.addressDetail = et_address_detail.getText().toString();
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
        mbean.defaultStatus = cart_selectall.isChecked() ? 2 : 1;
        appointer.add_up_address(mbean);
    }
}

/*
 * Edit form for one customer record, whose id comes from the host activity's intent. loadData
 * shows a loading state and asks the presenter for the record; respBaseInfo then replaces
 * mDataBean with the server's bean and fills every field. The start-time field is display-only: a
 * date dialog writes the chosen moment into mDataBean.openTime and shows it formatted. Submit
 * copies each field into mDataBean and stops at the first empty one; if all pass, it sends the
 * bean for saving, and success finishes the activity.
 */
package com.telvivo.lady.beauty.ui.district;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserFollowVo;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;

import java.util.Calendar;
import java.util.Date;

public class DistrictRecordEditFragment extends LadyBaseFragment {

    private DistrictRecordEditAppointer appointer = new DistrictRecordEditAppointer(this);
    /**
     * Starts as an empty bean with openTime 0, so submitting before the load finishes is blocked
     * until a date is picked; respBaseInfo replaces it with the server's object.
     */
    private ServiceNormalUserFollowVo.DataBean mDataBean = new ServiceNormalUserFollowVo.DataBean();
    private EditText et_subject;
    private TextView extra_num;
    private int mUserId;
    private TextView tv_opentime;
    private EditText et_store_name, et_user_name, et_telephone, et_address, et_areaInfo, et_workernum, et_workyear, et_nearsale, et_openpro;

    public DistrictRecordEditFragment() {
    }

    public static DistrictRecordEditFragment newInstance() {
        return new DistrictRecordEditFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same "key_id" extra as the add screen, with 0 when absent; it is used for both the load
        // and the save.
        mUserId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_district_record_edit, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        et_store_name = (EditText) Views.find(rootView, R.id.et_store_name);
        et_user_name = (EditText) Views.find(rootView, R.id.et_user_name);
        et_telephone = (EditText) Views.find(rootView, R.id.et_telephone);
        et_address = (EditText) Views.find(rootView, R.id.et_address);
        et_areaInfo = (EditText) Views.find(rootView, R.id.et_areaInfo);
        et_workernum = (EditText) Views.find(rootView, R.id.et_workernum);
        et_workyear = (EditText) Views.find(rootView, R.id.et_workyear);
        et_nearsale = (EditText) Views.find(rootView, R.id.et_nearsale);
        tv_opentime = (TextView) Views.find(rootView, R.id.tv_opentime);
        // The start time cannot be typed; it changes only through the picker or a loaded record.
        tv_opentime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(tv_opentime);
            }
        });
        et_openpro = (EditText) Views.find(rootView, R.id.et_openpro);
        et_subject = (EditText) rootView.findViewById(R.id.et_subject);
        extra_num = (TextView) rootView.findViewById(R.id.extra_num);
        et_subject.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                extra_num.setText(length + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Fields are checked in form order and the first empty one shows its toast and stops
        // submit. Each value is stored in mDataBean before its check, so earlier fields are
        // already updated when a later one fails.
        Views.find(rootView, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataBean.storeName = et_store_name.getText().toString();
                if (TextUtils.isEmpty(mDataBean.storeName)) {
                    showToast("请输入店面");
                    return;
                }
                mDataBean.username = et_user_name.getText().toString();
                if (TextUtils.isEmpty(mDataBean.username)) {
                    showToast("请输入店家姓名");
                    return;
                }
                mDataBean.telephone = et_telephone.getText().toString();
                if (TextUtils.isEmpty(mDataBean.telephone)) {
                    showToast("请输入联系电话");
                    return;
                }
                mDataBean.address = et_address.getText().toString();
                if (TextUtils.isEmpty(mDataBean.address)) {
                    showToast("请输入地址");
                    return;
                }
                mDataBean.areaInfo = et_areaInfo.getText().toString();
                if (TextUtils.isEmpty(mDataBean.areaInfo)) {
                    showToast("请输入店面面积(平方)");
                    return;
                }
                mDataBean.workerNum = et_workernum.getText().toString();
                if (TextUtils.isEmpty(mDataBean.workerNum)) {
                    showToast("请输入员工人数");
                    return;
                }
                mDataBean.workYear = et_workyear.getText().toString();
                if (TextUtils.isEmpty(mDataBean.workYear)) {
                    showToast("请输入经营年数(年)");
                    return;
                }
                mDataBean.nearSale = et_nearsale.getText().toString();
                if (TextUtils.isEmpty(mDataBean.nearSale)) {
                    showToast("请输入近3月业绩(元)");
                    return;
                }
                // openTime is read from the bean, not the text view; 0 means no date was loaded or
                // picked.
                if (mDataBean.openTime == 0) {
                    showToast("请选择计划启动时间");
                    return;
                }
                mDataBean.openPro = et_openpro.getText().toString();
                if (TextUtils.isEmpty(mDataBean.openPro)) {
                    showToast("请输入近3月业绩(元)");
                    return;
                }
                // The remark has no check and may be sent empty.
                mDataBean.remark = et_subject.getText().toString();
                appointer.edit_service_normal_user_follow(mUserId, mDataBean);
            }
        });
    }

    @Override
    public void loadData() {
        // The presenter's callbacks later clear this loading state whether the request succeeds or
        // fails.
        visibleLoading();
        appointer.service_normal_user_follow(mUserId);
    }

    public void respReport() {
        FragmentActivity activity = getActivity();
        activity.finish();
    }

    public void respBaseInfo(ServiceNormalUserFollowVo response) {
        if (response == null) return;
        if (response.data == null) return;
        // The server's bean becomes the one edited and submitted, so its loaded openTime satisfies
        // the submit check without a new pick.
        mDataBean = response.data;

        et_store_name.setText(mDataBean.storeName);
        et_user_name.setText(mDataBean.username);
        et_telephone.setText(mDataBean.telephone);
        et_address.setText(mDataBean.address);
        et_areaInfo.setText(mDataBean.areaInfo);
        et_workernum.setText(mDataBean.workerNum);
        et_workyear.setText(mDataBean.workYear);
        et_nearsale.setText(mDataBean.nearSale);
        // A stored 0 is shown as the epoch date, and submit still demands a picked date.
        tv_opentime.setText(DateUtil.getDateYear(new Date(mDataBean.openTime)));
        et_openpro.setText(mDataBean.openPro);
        et_subject.setText(mDataBean.remark);
    }

    public void showDatePickerDialog(final TextView tv_opentime) {
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date, not on the record's stored start time.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // A fresh Calendar keeps the current time of day, and only year, month and day are
                // replaced. So picking the 5th at 14:20 stores the 5th at 14:20 local time.
                // DatePicker months are zero-based, like Calendar.MONTH, so no offset is needed.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, dayOfMonth);
                Date time = calendar.getTime();
                // Only the bean changes here; the change reaches the server on the next successful
                // submit.
                mDataBean.openTime = time.getTime();
                tv_opentime.setText(DateUtil.getDateYear(time));
            }
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setTitle("计划启动时间");
        datePickerDialog.show();
    }
}

/*
 * Collects a service order from a form and submits it, then sends the user on to payment. The
 * region comes back from a city list screen opened with request code 100. The service type comes
 * from a list fetched by the appointer and shown in a popup, and the date range comes from two
 * chained date pickers. Region and dates are stored in mServiceOrderBean as soon as they are
 * picked. submitOrder checks every field in a fixed order, copies the typed values into that same
 * bean and passes it to send_service_order. respSendServiceOrder opens payment with the returned
 * data, posts a list reload and finishes the hosting activity.
 */
package com.telvivo.lady.beauty.ui.receiveorder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.PayTypeBean;
import com.telvivo.lady.beauty.model.bean.SendServiceOrderVO;
import com.telvivo.lady.beauty.model.bean.ServiceOrderBean;
import com.telvivo.lady.beauty.model.bean.ServiceTypeListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderReceivePublishFragment extends LadyBaseFragment {

    private OrderReceivePublishAppointer appointer = new OrderReceivePublishAppointer(this);

    private TextView tv_server; //服务类型
    private TextView tv_low_price; //最低价格
    private TextView tv_province; //省
    private TextView tv_city;
    private TextView tv_area;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_addree_detail; //详细地址
    private EditText et_jiajia_price; //加价
    private EditText et_day;//服务时间
    private TextView tv_time; //选择时间

    /**
     * The one bean that is submitted: province, city, district, beginTime and endTime are set as
     * soon as they are picked, and submitOrder fills in the rest just before sending.
     */
    private ServiceOrderBean mServiceOrderBean = new ServiceOrderBean();
    /**
     * Stays null until a service type is picked; submitOrder refuses to send while it is null, and
     * its payPrice is the lowest price allowed.
     */
    private ServiceTypeListVO.ListBean mServiceTypeBean;


    public static OrderReceivePublishFragment newInstance() {
        return new OrderReceivePublishFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_order_receive_publish, container, false);
        // The inflated layout is passed to the base class as its container, and the view returned
        // by the base class is what the fragment shows.
        return super.onCreateView(inflater, (ViewGroup) root, savedInstanceState);
    }

    @Override
    protected void initView(View mRootView) {
        tv_server = Views.find(mRootView, R.id.tv_server);
        tv_low_price = Views.find(mRootView, R.id.tv_low_price);
        tv_province = Views.find(mRootView, R.id.tv_province);
        tv_city = Views.find(mRootView, R.id.tv_city);
        tv_area = Views.find(mRootView, R.id.tv_area);
        et_name = Views.find(mRootView, R.id.et_name);
        et_phone = Views.find(mRootView, R.id.et_phone);
        et_addree_detail = Views.find(mRootView, R.id.et_addree_detail);
        et_jiajia_price = Views.find(mRootView, R.id.et_jiajia_price);
        et_day = Views.find(mRootView, R.id.et_day);
        tv_time = Views.find(mRootView, R.id.tv_time);


        //省
        Views.find(mRootView, R.id.ll_choice_province).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province, city and district rows all open the same picker with request code
                // 100, so any of them sets all three values at once in onActivityResult.
                AppPageDispatch.beginChinaCityListActivity(OrderReceivePublishFragment.this, 100, "");
            }
        });

        //市
        Views.find(mRootView, R.id.ll_choice_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginChinaCityListActivity(OrderReceivePublishFragment.this, 100, "");
            }
        });

        //区
        Views.find(mRootView, R.id.ll_choice_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginChinaCityListActivity(OrderReceivePublishFragment.this, 100, "");
            }
        });

        //选择服务类型
        Views.find(mRootView, R.id.ll_choice_server).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks for the list; the popup appears in respServiceTypeList once the result
                // arrives.
                appointer.service_type_list();
            }
        });

        //选择时间区间
        Views.find(mRootView, R.id.ll_choice_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the start date picker; choosing a start date opens the end date picker
                // straight after.
                showDatePickerDialog(true);
            }
        });

        //提交订单
        Views.find(mRootView, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
    }

    @Override
    public void loadData() {

    }

    //服务类别
    public void respServiceTypeList(ServiceTypeListVO result) {
        // A missing result or list shows no popup, and the earlier choice is kept.
        if (result == null || result.list == null) {
            return;
        }
        List<ServiceTypeListVO.ListBean> list = result.list;

        // The labels array has the same order as list, so the popup position selects the matching
        // bean.
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i).typeName;
        }

        new XPopup.Builder(getContext()).asCenterList("请选择服务类型", strings,
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        tv_server.setText(text);

                        mServiceTypeBean = list.get(position);
                        // The price shown here is the same payPrice that submitOrder uses as the
                        // lower limit for the entered price.
                        tv_low_price.setText("￥" + mServiceTypeBean.payPrice);
                    }
                })
                .show();
    }

    //发布订单
    public void respSendServiceOrder(SendServiceOrderVO vo) {
        showToast("成功发布，请先支付");

        //去支付
        AppPageDispatch.beginPayTypeActivity(getBaseActivity(),
                PayTypeBean.getPayReceiveOrderBean(vo.data + "", mServiceOrderBean.payMoney));

        // The reload is posted before finish() so the list screen refreshes.
        DispatchEventBusUtils.sendOrderReceiveListMineReload();
        getBaseActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the region picker counts; cancelling keeps the previous region.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle mData = data.getExtras();
            if (mData == null) {
                return;
            }
            String areaName = mData.getString("key_name");
            // The name is split on commas, and parts 0 to 2 are used, so "A,B,C" gives province A,
            // city B and district C.
            String[] array = areaName.split(",");

            mServiceOrderBean.province = array[0];
            mServiceOrderBean.city = array[1];
            mServiceOrderBean.district = array[2];

            tv_province.setText(mServiceOrderBean.province);
            tv_city.setText(mServiceOrderBean.city);
            tv_area.setText(mServiceOrderBean.district);
        }
    }

    /**
     * 提交订单
     */
    public void submitOrder() {
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        String addree_detail = et_addree_detail.getText().toString();
        String jiajia_price = et_jiajia_price.getText().toString();
        String server_day = et_day.getText().toString();

        // The checks run in a fixed order; the first one that fails shows its toast and returns,
        // and no request is sent.
        if (TextUtils.isEmpty(name)) {
            showToast("请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请填写电话");
            return;
        }

        // Only province is checked, because onActivityResult always sets province, city and
        // district together.
        if (TextUtils.isEmpty(mServiceOrderBean.province)) {
            showToast("选择省市区");
            return;
        }

        if (TextUtils.isEmpty(addree_detail)) {
            showToast("请填写详细地址");
            return;
        }

        if (mServiceTypeBean == null) {
            showToast("请选择服务类别");
            return;
        }

        if (TextUtils.isEmpty(jiajia_price)) {
            showToast("请输入金额");
            return;
        }

        // DateUtil.isDouble turns the text into a number that is compared with the minimum; with
        // payPrice 100, "80" is refused and "120" passes.
        if (DateUtil.isDouble(jiajia_price) < mServiceTypeBean.payPrice) {
            showToast("订单价格不能低于" + mServiceTypeBean.payPrice);
            return;
        }

        // beginTime stays 0 until setServerTime runs, which needs a start date and an end date
        // that is not earlier than it.
        if (mServiceOrderBean.beginTime == 0) {
            showToast("请选择预计服务时间");
            return;
        }

        if (TextUtils.isEmpty(server_day)) {
            showToast("请填写服务时间");
            return;
        }

        mServiceOrderBean.username = name;
        mServiceOrderBean.telephone = phone;
        mServiceOrderBean.addressDetail = addree_detail;
        mServiceOrderBean.serviceType = mServiceTypeBean.id;
        // payMoney keeps the price exactly as typed, and that text is what goes to payment.
        mServiceOrderBean.payMoney = jiajia_price;
        mServiceOrderBean.serviceDay = server_day;

        appointer.send_service_order(mServiceOrderBean);
    }

    /**
     * 时间和日期的选择框
     */
    private Date mDateStart;
    private Date mDateEnd;

    public void showDatePickerDialog(final boolean isStartTime) {
        // Without an earlier choice the picker opens on today.
        Calendar calendar = Calendar.getInstance();
        if (isStartTime) {
            //开始时间
            if (mDateStart != null) {
                calendar.setTime(mDateStart);
            }
        } else {
            //结束时间
            if (mDateEnd != null) {
                calendar.setTime(mDateEnd);
            }
        }

        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Only year, month and day are replaced, so each date keeps the time of
                        // day when it was picked; an end date on the same day as the start
                        // therefore passes the check below.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(Calendar.YEAR, year);
                        newDate.set(Calendar.MONTH, monthOfYear);
                        newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        Date datePicker = newDate.getTime();
                        if (isStartTime) {
                            mDateStart = datePicker;

                            //选择结束时间
                            showDatePickerDialog(false);
                        } else {
                            //比较时间
                            if (datePicker.getTime() < mDateStart.getTime()) {
                                showToast("结束日期不能早于开始时间");
                                return;
                            }

                            mDateEnd = datePicker;
                            //发布时间
                            setServerTime();
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dialog.setTitle(isStartTime ? "开始时间" : "结束时间");
        dialog.show();
    }

    /**
     * 开始时间--结束时间
     */
    public void setServerTime() {
        // Both dates are formatted with getDateYear2 and joined by "--".
        String time = DateUtil.getDateYear2(mDateStart) + "--" + DateUtil.getDateYear2(mDateEnd);
        tv_time.setText(time);

        // Epoch milliseconds go into the bean; a non-zero beginTime is what lets submitOrder pass
        // its time check.
        mServiceOrderBean.beginTime = mDateStart.getTime();
        mServiceOrderBean.endTime = mDateEnd.getTime();
    }
}

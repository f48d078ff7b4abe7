/*
 * Edits a store's archive record. loadData requests the record whose id comes from the host
 * activity's "key_id" extra, and respBaseInfo copies the returned bean into the form and the two
 * image views. The region picker (request code 100) and the map screen return
 * province/city/district, a detailed address and coordinates through onActivityResult and an
 * EventBus event; these are held in fields until submit. Two photo slots share one take-photo
 * flow, told apart by clickType, and their local paths are joined into the bean's remark as
 * "wechat,market". The submit button checks the fields in a fixed order, stops with a toast at the
 * first empty one, then sends the bean to the appointer.
 */
package com.telvivo.lady.hengboshi.ui.district;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.TakePhotoDialog;
import com.telvivo.base.lib.model.AMapLocationVO;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.TakePhotoHelper;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.event.EventMapLocation;
import com.telvivo.lady.beauty.ui.base.LadyTakePhotoBaseFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.bean.UI3ServiceNormalUserFollowVo;
import com.bumptech.glide.Glide;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @aboutContent: 档案
 *
 */
public class UI3DistrictRecordEditFragment extends LadyTakePhotoBaseFragment {

    private EditText et_store_name;
    private EditText et_user_name;
    private EditText et_telephone;
    private EditText et_areaInfo;
    private EditText et_workernum;
    private EditText et_workyear;
    private EditText et_bednum;
    private EditText et_wechat;
    private EditText et_fans_no;
    private EditText et_project;
    private EditText et_market_person;
    private EditText et_market_leader;
    /**
     * Shows the address picked on the map screen or loaded from the server; submit stores this
     * view's text, not mAddrDetail, as addressDetail.
     */
    private TextView tv_addr_detail;
    private LinearLayoutCompat line_head_wechat;
    private LinearLayoutCompat line_head_market;
    private ImageView ivHeadWechat;
    private ImageView ivHeadMarket;
    private AppCompatTextView tv_address_city;

    /**
     * Receives the load request from loadData and the save request from submit, both keyed by
     * mUserId.
     */
    private UI3DistrictRecordEditAppointer appointer = new UI3DistrictRecordEditAppointer(this);
    /**
     * Starts as an empty bean so submit can fill it even if no record was loaded; respBaseInfo
     * replaces it with the server's bean.
     */
    private UI3ServiceNormalUserFollowVo.DataBean mDataBean = new UI3ServiceNormalUserFollowVo.DataBean();

    public static UI3DistrictRecordEditFragment newInstance() {
        return new UI3DistrictRecordEditFragment();
    }

    /**
     * Record id from the host activity's "key_id" extra; it is 0 when the extra is absent.
     */
    private int mUserId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so map-location events reach
        // onEventBusListener while the map screen covers this one.
        EventBus.getDefault().register(this);
        mUserId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a fresh user-info fetch from the server each time the fragment is destroyed,
        // whether or not a save happened.
        DispatchEventBusUtils.sendGetUserInfoFromServer();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.ui3_fragment_district_record_edit, container, false);
        // The inflated layout is passed to the base implementation in place of the container.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        et_store_name = Views.find(view, R.id.et_store_name);
        et_user_name = Views.find(view, R.id.et_user_name);
        et_telephone = Views.find(view, R.id.et_telephone);
        et_areaInfo = Views.find(view, R.id.et_areaInfo);
        et_workernum = Views.find(view, R.id.et_workernum);
        et_workyear = Views.find(view, R.id.et_workyear);
        et_bednum = Views.find(view, R.id.et_bednum);
        et_wechat = Views.find(view, R.id.et_wechat);
        et_fans_no = Views.find(view, R.id.et_fans_no);
        et_project = Views.find(view, R.id.et_project);
        et_market_person = Views.find(view, R.id.et_market_person);
        et_market_leader = Views.find(view, R.id.et_market_leader);
        tv_address_city = Views.find(view, R.id.tv_address_city);
        tv_addr_detail = Views.find(view, R.id.tv_addr_detail);

        line_head_wechat = Views.find(view, R.id.line_head_wechat);
        line_head_market = Views.find(view, R.id.line_head_market);
        tv_address_city = Views.find(view, R.id.tv_address_city);

        ivHeadWechat = Views.find(view, R.id.iv_head_wechat);
        ivHeadMarket = Views.find(view, R.id.iv_head_market);

        // clickType must be set before the menu opens, because showImg reads it when the photo
        // result arrives to choose the slot.
        line_head_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType = 1;
                showTakePhotoMenu();
            }
        });
        line_head_market.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickType = 2;
                showTakePhotoMenu();
            }
        });

        tv_address_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is the one onActivityResult matches to read the chosen region.
                AppPageDispatch3.beginUI3ChinaCityListActivity(UI3DistrictRecordEditFragment.this, 100, "");
            }
        });

        Views.find(view, R.id.ll_choice_addr_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The map screen is opened with the chosen city, so a region must be picked first.
                // mprovince is set only by onActivityResult, so a region loaded from the server
                // alone does not pass this check.
                if (TextUtils.isEmpty(mprovince)) {
                    //提示
                    showToast("请选择省市区");
                    return;
                }
                AppPageDispatch.beginAMapActivity(getBaseActivity(), mcity, false);
            }
        });

        Views.find(view, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each field is read into the bean and checked in screen order. The first empty
                // one shows a toast and aborts, but the fields before it stay written into
                // mDataBean.
                mDataBean.username = et_user_name.getText().toString();
                if (TextUtils.isEmpty(mDataBean.username)) {
                    showToast("请输入老板姓名");
                    return;
                }

                mDataBean.telephone = et_telephone.getText().toString();
                if (TextUtils.isEmpty(mDataBean.telephone)) {
                    showToast("请输入联系电话");
                    return;
                }

                mDataBean.storeName = et_store_name.getText().toString();
                if (TextUtils.isEmpty(mDataBean.storeName)) {
                    showToast("请输入店铺名称");
                    return;
                }

                mDataBean.workYear = et_workyear.getText().toString();
                if (TextUtils.isEmpty(mDataBean.workYear)) {
                    showToast("请输入经营年数(年)");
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


                mDataBean.tableNum = et_bednum.getText().toString();
                if (TextUtils.isEmpty(mDataBean.tableNum)) {
                    showToast("请输入美容床数");
                    return;
                }

                mDataBean.wechatInfo = et_wechat.getText().toString();
                if (TextUtils.isEmpty(mDataBean.wechatInfo)) {
                    showToast("请输入微信号");
                    return;
                }

                mDataBean.userNum = et_fans_no.getText().toString();
                if (TextUtils.isEmpty(mDataBean.userNum)) {
                    showToast("请输入粉丝数量");
                    return;
                }

                mDataBean.openPro = et_project.getText().toString();
                if (TextUtils.isEmpty(mDataBean.openPro)) {
                    showToast("请输入经营项目");
                    return;
                }

                mDataBean.workName = et_market_person.getText().toString();
                if (TextUtils.isEmpty(mDataBean.workName)) {
                    showToast("请输入市场人员");
                    return;
                }

                mDataBean.managerName = et_market_leader.getText().toString();
                if (TextUtils.isEmpty(mDataBean.managerName)) {
                    showToast("请输入门店管家");
                    return;
                }

                // A newly picked region value wins. An empty or missing pick keeps what the loaded
                // record had.
                mDataBean.province = !TextUtils.isEmpty(mprovince) ? mprovince
                        : mDataBean.province;
                mDataBean.city = !TextUtils.isEmpty(mcity) ? mcity
                        : mDataBean.city;
                mDataBean.district = !TextUtils.isEmpty(mdistrict) ? mdistrict
                        : mDataBean.district;

                mDataBean.addressDetail = !TextUtils.isEmpty(mAddrDetail) ? mAddrDetail
                        : mDataBean.addressDetail;
                mDataBean.latitude = !TextUtils.isEmpty(latitude) ? latitude
                        : mDataBean.latitude;
                mDataBean.longitude = !TextUtils.isEmpty(longitude) ? longitude
                        : mDataBean.longitude;

                // This replaces the value chosen just above, so the stored address is whatever the
                // view shows, whether loaded or picked on the map.
                mDataBean.addressDetail = tv_addr_detail.getText().toString();
                if (TextUtils.isEmpty(mDataBean.addressDetail)) {
                    showToast("请输入详细地址");
                    return;
                }
                // At least one photo is required. After null paths become empty strings, only a
                // WeChat photo gives a remark such as "w.jpg," and only a market photo gives
                // ",m.jpg".
                if (TextUtils.isEmpty(wechatPath) && TextUtils.isEmpty(marketPath)) {
                    showToast("请上传图片");
                    return;
                }
                wechatPath =  TextUtils.isEmpty(wechatPath)?"":wechatPath;
                marketPath = !TextUtils.isEmpty(marketPath)?marketPath:"";
                //remark字段上传图片
                mDataBean.remark = wechatPath + ","+ marketPath;
                // Sends the filled bean as the record for mUserId.
                appointer.edit_service_normal_user_follow(mUserId, mDataBean);

            }
        });

    }

    private TakePhotoHelper helper = new TakePhotoHelper();

    private void showTakePhotoMenu() {
        TakePhotoDialog dialog = new TakePhotoDialog();
        dialog.show(getChildFragmentManager(), null);
        dialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, View view, int index) {
                // The menu's tv_photo and tv_take items start capture with the flag false and true
                // respectively. Any other item does nothing.
                switch (view.getId()) {
                    case R.id.tv_photo:
                        helper.takePhotoClick_head(getTakePhoto(), false);
                        break;
                    case R.id.tv_take:
                        helper.takePhotoClick_head(getTakePhoto(), true);
                        break;
                }

            }
        });
    }


    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image of the result is used; see showImg.
        showImg(result.getImages());
    }


    /**
     * 1 selects the WeChat slot and 2 the market slot. At 0, before any slot is tapped, a result
     * changes no image view.
     */
    private int clickType;
    private String wechatPath;
    private String marketPath;

    /**
     * Stores the compressed path of the first image for the slot named by clickType and shows it.
     * It then rebuilds remark from both current paths, so the remark matches the slots even before
     * submit.
     */
    private void showImg(ArrayList<TImage> images) {
        // An empty or null result leaves both paths and the remark unchanged.
        if (images == null || images.size() == 0) return;

        if (clickType == 1) {
            wechatPath = images.get(0).getCompressPath();
            Glide.with(getBaseActivity()).load(new File(wechatPath)).into(ivHeadWechat);

        } else if (clickType == 2) {
            marketPath = images.get(0).getCompressPath();
            Glide.with(getBaseActivity()).load(new File(marketPath)).into(ivHeadMarket);
        }
        wechatPath = TextUtils.isEmpty(wechatPath)?"":wechatPath;
        marketPath = !TextUtils.isEmpty(marketPath)?marketPath:"";

        //remark字段上传图片
        mDataBean.remark = wechatPath + ","+ marketPath;


    }


    @Override
    public void loadData() {
        // Shows the loading state before requesting the record; respBaseInfo fills the form with
        // the reply.
        visibleLoading();
        appointer.service_normal_user_follow(mUserId);
    }

    public void respReport() {
        // Finishing the host activity also destroys this fragment, which triggers the user-info
        // refresh in onDestroy.
        getActivity().finish();
    }

    public void respBaseInfo(UI3ServiceNormalUserFollowVo entity) {
        //设置界面信息
        if (entity == null) return;
        if (entity.data== null) return;
        // The server bean replaces the local one, so its region, address and coordinates become
        // the fallbacks that submit keeps when nothing new is picked.
        mDataBean = entity.data;
        et_store_name.setText(mDataBean.storeName);
        et_user_name.setText(mDataBean.username);
        et_telephone.setText(mDataBean.telephone);
        et_areaInfo.setText(mDataBean.areaInfo);
        et_workernum.setText(mDataBean.workerNum);
        et_workyear.setText(mDataBean.workYear);
        et_bednum.setText(mDataBean.tableNum);
        et_wechat.setText(mDataBean.wechatInfo);
        et_fans_no.setText(mDataBean.userNum);
        et_market_person.setText(mDataBean.workName);
        et_market_leader.setText(mDataBean.managerName);
        et_project.setText(mDataBean.openPro);
        // The region parts are joined with no separator; a null part shows as the text "null".
        tv_address_city.setText(mDataBean.province+mDataBean.city+mDataBean.district);
        tv_addr_detail.setText(mDataBean.addressDetail);
        if (TextUtils.isEmpty(mDataBean.remark)) return;
        // remark holds "wechatPath,marketPath". split drops trailing empty parts, so "a.jpg,"
        // gives one part and restores only the WeChat slot. Two parts restore both slots, and more
        // than two restore neither.
        String[] strings = mDataBean.remark.split(",");
        if (strings!=null&&strings.length>=0){
            if (strings.length == 1){
                Glide.with(getBaseActivity()).load(new File(strings[0])).into(ivHeadWechat);
                wechatPath =strings[0];
            }else if (strings.length == 2){
                Glide.with(getBaseActivity()).load(new File(strings[0])).into(ivHeadWechat);
                Glide.with(getBaseActivity()).load(new File(strings[1])).into(ivHeadMarket);
                wechatPath =strings[0];
                marketPath = strings[1];
            }


        }

    }


    // 选择的省市区
    private String mprovince;
    private String mcity;
    private String mdistrict;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // key_name is read as "province,city,district". The three parts fill the region fields
        // that the map button and submit read.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) return;
            String keyName = bundle.getString("key_name");
            String[] strings = keyName.split(",");
            mprovince = strings[0];
            mcity = strings[1];
            mdistrict = strings[2];
            tv_address_city.setText(mprovince + mcity + mdistrict);
        }
    }

    /**
     * 选择日期
     */
    public void showDatePickerDialog(final TextView tv_opentime) {
        // Opens on today's date. The picked day is formatted by DateUtil.getDateYear and written
        // into the given view.
        Calendar ca = Calendar.getInstance();
        DatePickerDialog dpd = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker views, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                Date nowtime = calendar.getTime();
                tv_opentime.setText(DateUtil.getDateYear(nowtime));
            }
        }, ca.get(Calendar.YEAR), ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH));
        dpd.setTitle("计划启动时间");
        dpd.show();
    }

    /**
     * Set only by the publishPOI event. While they are null or empty, submit keeps the loaded
     * record's address and coordinates.
     */
    private String mAddrDetail;
    private String longitude, latitude;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventMapLocation event) {
        // globlePOI events are ignored; only publishPOI carries an AMapLocationVO for this form,
        // and a null object is skipped.
        if (event.getType().equals("globlePOI")) {

        } else if (event.getType().equals("publishPOI")) {
            AMapLocationVO aMapLocationVO = ((AMapLocationVO) event.getObject());
            if (aMapLocationVO == null) return;
            tv_addr_detail.setText(aMapLocationVO.address);
            mAddrDetail = aMapLocationVO.address;
            longitude = aMapLocationVO.lng;
            latitude = aMapLocationVO.lat;

        }
    }


}

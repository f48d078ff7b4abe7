/*
 * Shows another user's profile: avatar, name, phone and code, role, chat code, recommender, first
 * name and two money totals. The user id is read from the host activity's intent in onCreate.
 * loadData asks UI3TeamDetailAppointer for that id, and the appointer calls respOtherInfo, which
 * fills the views bound in initView. The same id is passed on when the record button opens the
 * district record list. Tapping the chat code copies it to the clipboard.
 */
package com.telvivo.lady.hengboshi.ui.team;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.OtherInfoVO;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.utils.FileDownloadUtil;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;

/**
 * 查看他人信息
 */
public class UI3TeamDetailFragment extends LadyBaseFragment {

    private UI3TeamDetailAppointer appointer = new UI3TeamDetailAppointer(this);
    private ImageView cimg_head;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_role;
    private TextView tv_wx;
    private TextView tv_reco_name;
    private TextView tv_first_name;
    private TextView tv_month;
    private TextView tv_total;

    /**
     * Target user id from the intent extra key_id. It is 0 when the extra is absent, and 0 is then
     * what gets requested and passed on.
     */
    private int mId;

    public static UI3TeamDetailFragment newInstance() {
        return new UI3TeamDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent rather than from fragment arguments.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui3_fragment_team_detail, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        setThemeTransparent();
        cimg_head = Views.find(contentView, R.id.cimg_head);
        tv_name = Views.find(contentView, R.id.tv_name);
        tv_phone = Views.find(contentView, R.id.tv_phone);
        tv_role = Views.find(contentView, R.id.tv_role);
        tv_wx = Views.find(contentView, R.id.tv_wx);
        tv_reco_name = Views.find(contentView, R.id.tv_reco_name);
        tv_first_name  = Views.find(contentView, R.id.tv_first_name);
        tv_month = Views.find(contentView, R.id.tv_month);
        tv_total = Views.find(contentView, R.id.tv_total);
        tv_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever text tv_wx shows at tap time, which is the chatCode set by
                // respOtherInfo.
                FileDownloadUtil.copyClipboard(getBaseActivity(),tv_wx.getText().toString());
            }
        });
        Views.find(contentView, R.id.btn_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginDistrictRecordListActivity(getBaseActivity(),mId);
            }
        });
    }

    @Override
    public void loadData() {
        appointer.other_info(mId);
    }

    public void setThemeTransparent() {
        getBaseActivity().getToolbar().setBackgroundResource(com.telvivo.base.lib.R.color.transparent);
        getBaseActivity().setBackNavigationIcon(com.telvivo.base.lib.R.drawable.libbase_base_ico_fanhui_12x_white);
        getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
    }

    public String getRoleName(float roleType, String provinceType){
        // Passes roleType unchanged, and provinceType converted by DateUtil.isInteger, to
        // F.getRoleName.
        return F.getRoleName(roleType,DateUtil.isInteger(provinceType));
    }



    public void respOtherInfo(OtherInfoVO result) {
        // Every field is read from result.map, so both result and its map must be non-null.
        OtherInfoVO.DataBean map = result.map;
        ImageDisplayUtil.displayAvatarFormUrl(map.userHead, cimg_head);
        tv_name.setText(map.username);
        // Phone number and authorisation code share one line, separated by five spaces.
        tv_phone.setText("手机号："+map.telephone+"     授权码："+map.recommendCode);
        tv_role.setText(getRoleName(map.roleType,map.provinceType));
        // setCompoundDrawablesRelativeWithIntrinsicBounds exists from API 17, so older devices
        // skip the badge. suType 1 puts icon_su_xuan at the start of the role text; any other
        // value passes 0, meaning no drawable.
        if (Build.VERSION.SDK_INT >= 17)
            tv_role.setCompoundDrawablesRelativeWithIntrinsicBounds(map.suType == 1?R.drawable.icon_su_xuan:0, 0,0, 0);
        tv_wx.setText(map.chatCode);
        tv_reco_name.setText(map.recommendName);
        tv_first_name.setText(map.firstName);
        // Money totals use two decimals, so a monthM of 12.5 shows ￥12.50.
        tv_month.setText(String.format("￥%.2f",map.monthM));
        tv_total.setText(String.format("￥%.2f",map.totalM));
    }
}

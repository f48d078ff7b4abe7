/*
 * Displays another user's profile. onCreate reads the user id from the host activity's "key_id"
 * extra, and loadData asks TeamDetailAppointer for that user. The appointer then calls
 * respOtherInfo, which fills the views bound in initView. The WeChat field copies its text to the
 * clipboard on tap, and the record button opens the district record list for the same id.
 */
package com.telvivo.lady.beauty.ui.team;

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
public class TeamDetailFragment extends LadyBaseFragment {
	
	private TeamDetailAppointer appointer = new TeamDetailAppointer(this);

	public static TeamDetailFragment newInstance() {
		return new TeamDetailFragment();
	}
	
	private ImageView cimg_head;
	private TextView tv_name;
	private TextView tv_phone;
	private TextView tv_role;
	private TextView tv_wx;
	private TextView tv_reco_name;
	private TextView tv_first_name;
	private TextView tv_month;
	private TextView tv_total;

	private int mId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id comes from the host activity's intent, not from fragment arguments. It is 0 when
		// the extra is absent.
		mId = getBaseActivity().getIntent().getIntExtra("key_id",0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_team_detail, container, false);
		return super.onCreateView(inflater, contentView, savedInstanceState);
	}
	
	@Override
	protected void initView(View contentView) {
		// Restyles the host activity's toolbar, so it depends on getBaseActivity already having
		// that toolbar.
		setThemeTransparent();

		cimg_head = Views.find(contentView,R.id.cimg_head);
		tv_name = Views.find(contentView,R.id.tv_name);
		tv_phone = Views.find(contentView,R.id.tv_phone);
		tv_role = Views.find(contentView,R.id.tv_role);
		tv_wx = Views.find(contentView,R.id.tv_wx);
		tv_reco_name = Views.find(contentView,R.id.tv_reco_name);
		tv_first_name = Views.find(contentView,R.id.tv_first_name);
		tv_month = Views.find(contentView,R.id.tv_month);
		tv_total = Views.find(contentView,R.id.tv_total);

		tv_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies whatever the view shows at tap time, which is the layout's own text until
				// respOtherInfo sets chatCode.
				FileDownloadUtil.copyClipboard(getBaseActivity(),tv_wx.getText().toString());
			}
		});

		Views.find(contentView,R.id.btn_record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same mId as the profile request, so the record list belongs to the user
				// shown.
				AppPageDispatch.beginDistrictRecordListActivity(getBaseActivity(),mId);
			}
		});
	}
	
	@Override
	public void loadData() {
		appointer.other_info(mId);
	}
	
	public void setThemeTransparent(){
		getBaseActivity().getToolbar().setBackgroundResource(R.color.transparent);
		getBaseActivity().setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x_white);
		getBaseActivity().getToolbarTitleView().setTextColor(getResources().getColor(R.color.white));
	}

	public String getRoleName(float roleType, String provinceType) {
		return F.getRoleName(roleType, DateUtil.isInteger(provinceType));
	}

	public void respOtherInfo(OtherInfoVO bean){
		// Every field shown comes from the nested map bean, not from OtherInfoVO itself.
		OtherInfoVO.DataBean info = bean.map;
		ImageDisplayUtil.displayAvatarFormUrl(info.userHead,cimg_head);

		tv_name.setText(info.username);
		// Phone number and code share one line, separated by five spaces.
		tv_phone.setText("手机号："+info.telephone +"     授权码："+info.recommendCode);

		tv_role.setText(getRoleName(info.roleType,info.provinceType));
		// setCompoundDrawablesRelativeWithIntrinsicBounds needs API 17. Older devices skip the
		// icon and still get the rest of the profile.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// suType 1 places the icon at the start. Any other value passes 0, which clears any
			// start drawable.
			tv_role.setCompoundDrawablesRelativeWithIntrinsicBounds(info.suType ==1 ?R.drawable.icon_su_xuan : 0, 0, 0, 0);
		}
		tv_wx.setText(info.chatCode);

		tv_reco_name.setText(info.recommendName);
		tv_first_name.setText(info.firstName);
		// Formats with two decimals in the default locale, so 12.5 becomes "￥12.50".
		tv_month.setText(String.format("￥%.2f",info.monthM));
		tv_total.setText(String.format("￥%.2f",info.totalM));
	}
}

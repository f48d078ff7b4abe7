/*
 * Shows the account's district agent dashboard: avatar, name, role, assigned areas, balance, four
 * counts and recent notices, each opening another page on click. initView finds the views and
 * binds the fixed buttons. onResume asks the appointer for data, and its callback feeds respData,
 * which fills those views, stores the joined area text in address and rebuilds the notice rows
 * through getViewInfo. respData writes to views found in initView, so it relies on initView having
 * run first. address is shared with the more-areas link, which opens a display-only popup with it.
 */
package com.telvivo.lady.fish.ui.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.beauty.ui.dialog.DistrictMsgAlertPopup;
import com.telvivo.lady.beauty.utils.ImageDisplayUtil;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.bean.MsgBean;
import com.telvivo.lady.fish.model.resp.ServiceDataResp;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;

import java.util.Date;

public class UI2DistrictAgentFragment extends LadyBaseFragment {

	/**
	 * Created with this fragment as its view, so its callbacks call back into respData,
	 * inVisibleAll and the progress methods here.
	 */
	private UI2DistrictAgentAppointer appointer = new UI2DistrictAgentAppointer(this);

	private ImageView img_icon;
	private TextView tv_name,tv_role,tv_area,tv_balance,tv_shopnum,tv_teanum,tv_downnum,tv_ordernum;

	private View ll_no_balance;
	private TextView tv_new_store,tv_new_up;
	private LinearLayout ll_addview;//最新通知
	private TextView tv_more;//更多通知
	private LinearLayout ll_notify;//通知模块
	private LinearLayout ll_shopnum,ll_teanum,ll_downnum,ll_ordernum;

	private View fl_add_shop,fl_add_proxy;

	private LinearLayout ll_empty;

	private TextView tv_more_address;

	/**
	 * Joined area text from the latest respData; the tv_more_address click reads it, so the popup
	 * shows whatever the last response set.
	 */
	private String address;

	public static UI2DistrictAgentFragment newInstance() {
		return new UI2DistrictAgentFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so counts and notices refresh after returning from any page
		// opened here.
		appointer.service_data();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without attaching; the base fragment receives it in place of the container.
		View contentView = inflater.inflate(R.layout.ui2_fragment_district_agent, container, false);
		return super.onCreateView(inflater, (ViewGroup) contentView, savedInstanceState);
	}

	@Override
	protected void initView(View rootView) {
		// The icon id comes from the base library's R, unlike the other ids here.
		img_icon = (ImageView)Views.find(rootView,com.telvivo.base.lib.R.id.img_icon);
		tv_name = (TextView)Views.find(rootView,R.id.tv_name);
		tv_role = (TextView)Views.find(rootView,R.id.tv_role);
		tv_area = (TextView)Views.find(rootView,R.id.tv_area);
		tv_balance = (TextView)Views.find(rootView,R.id.tv_balance);
		tv_shopnum = (TextView)Views.find(rootView,R.id.tv_shopnum);
		tv_teanum = (TextView)Views.find(rootView,R.id.tv_teanum);
		tv_downnum = (TextView)Views.find(rootView,R.id.tv_downnum);
		tv_ordernum = (TextView)Views.find(rootView,R.id.tv_ordernum);

		ll_no_balance = Views.find(rootView,R.id.ll_no_balance);
		tv_new_store = (TextView)Views.find(rootView,R.id.tv_new_store);
		tv_new_up = (TextView)Views.find(rootView,R.id.tv_new_up);
		ll_addview = (LinearLayout)Views.find(rootView,R.id.ll_addview);
		tv_more = (TextView)Views.find(rootView,R.id.tv_more);
		ll_notify = (LinearLayout)Views.find(rootView,R.id.ll_notify);
		ll_shopnum = (LinearLayout)Views.find(rootView,R.id.ll_shopnum);
		ll_teanum = (LinearLayout)Views.find(rootView,R.id.ll_teanum);
		ll_downnum = (LinearLayout)Views.find(rootView,R.id.ll_downnum);
		ll_ordernum = (LinearLayout)Views.find(rootView,R.id.ll_ordernum);
		ll_empty = (LinearLayout)Views.find(rootView,R.id.ll_empty);
		Views.find(rootView,R.id.ll_balance1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppPageDispatch2.beginUI2MineWalletActivity(getBaseActivity());
			}
		});

		tv_more_address = (TextView)Views.find(rootView,R.id.tv_more_address);
		// Reads address at click time rather than when the listener is bound, so it uses the
		// latest response.
		tv_more_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMoreAddressPop(address);
			}
		});

		//门店列表等其他一进入此页面就有的按钮在初始化时进行绑定，非按钮再在respData方法中绑定点击。
		Views.find(rootView,R.id.fl_add_shop).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppPageDispatch2.beginUI2TeamShopNewListActivity(getBaseActivity());
			}
		});

		Views.find(rootView,R.id.fl_add_proxy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppPageDispatch2.beginUI2TeamTeacherNewListActivity(getBaseActivity());
			}
		});

	}

	@Override
	public void loadData() {
		// Only switches to the loading state; the request goes out from onResume, and the
		// appointer's callbacks end the loading state with inVisibleAll.
		visibleLoading();
	}

	public void showMoreAddressPop(String content){
		// Shows no popup while address is null or empty, which is the case unless the latest response
		// has a non-empty areaList.
		if (TextUtils.isEmpty(content))
			return;
		// Builds a display-only popup titled with the area heading and holding the full address
		// text; both listener methods return false and the dismiss callback does nothing.
		DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
		configure.title = "负责区域";
		configure.content = content;
		configure.isOnlyShow = true;
		new XPopup.Builder(getBaseActivity())
				.setPopupCallback(new SimpleCallback() {
					@Override
					public void onDismiss(BasePopupView popupView) {
					}
				})
				.hasShadowBg(true)
				.asCustom(new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {
					@Override
					public boolean onCancle() {
						return false;
					}

					@Override
					public boolean onConfirm() {
						return false;
					}
				}))
				.show();
	}

	/**
	 * Builds the same popup as showMoreAddressPop but with no title and no empty check, so any
	 * content, including null, is passed through.
	 */
	public void showMsgAlertPop(String content){
		DistrictMsgAlertPopup.MsgPopConfigure configure = new DistrictMsgAlertPopup.MsgPopConfigure();
		configure.content = content;
		configure.isOnlyShow = true;
		new XPopup.Builder(getBaseActivity())
				.setPopupCallback(new SimpleCallback() {
					@Override
					public void onDismiss(BasePopupView popupView) {
					}
				})
				.hasShadowBg(true)
				.asCustom(new DistrictMsgAlertPopup(getBaseActivity(), configure, new DistrictMsgAlertPopup.OnMsgAlertListener() {
					@Override
					public boolean onCancle() {
						return false;
					}

					@Override
					public boolean onConfirm() {
						return false;
					}
				}))
				.show();
	}

	private boolean canTakeCash;
	private int noFCom;
	public void respData(ServiceDataResp body){
		// A null body or map leaves every view, and address, as the previous response left them.
		if (body == null)
			return;
		ServiceDataResp.MapBean bean = body.map;
		if (bean == null)
			return;
		ImageDisplayUtil.displayAvatarFormUrl(bean.userHead,img_icon);
		tv_name.setText(bean.username);
		tv_role.setText(F.getRoleNameRui(bean.roleType));
		// Joins the areas with "、" and drops the trailing separator, e.g. ["A","B"] gives "A、B".
		// A null or empty list clears address.
		if (bean.areaList != null && bean.areaList.size() > 0){
			StringBuffer sb = new StringBuffer();
			for (String s : bean.areaList){
				sb.append(s + "、");
			}
			address = sb.deleteCharAt(sb.length()-1).toString();
		} else {
			address = null;
		}
		// The two visibility lines below hide the area label and its more link together whenever
		// there is no address.
		tv_area.setText("负责区域：" + address);
		tv_area.setVisibility(TextUtils.isEmpty(address)? View.GONE : View.VISIBLE);
		tv_more_address.setVisibility(TextUtils.isEmpty(address)? View.GONE : View.VISIBLE);
		// A missing money value shows 0.00; otherwise the server string is shown as is.
		tv_balance.setText(bean.getMoney == null ? "0.00" : bean.getMoney);
		// Counts are concatenated into strings because setText with an int would be taken as a
		// string resource id.
		tv_shopnum.setText(bean.shopNum + "");
		// Click listeners are set again on each response, replacing the previous ones.
		ll_shopnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppPageDispatch2.beginUI2ShopListActivity(getBaseActivity());
			}
		});
		tv_teanum.setText(bean.teaNum + "");
		ll_teanum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppPageDispatch2.beginUI2TeamTeacherListActivity(getBaseActivity());
			}
		});
		tv_downnum.setText(bean.downNum + "");
		ll_downnum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppPageDispatch2.beginUI2DistrictMemberListActivity(getBaseActivity());
			}
		});
		tv_ordernum.setText(bean.orderNum + "");
		ll_ordernum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppPageDispatch2.beginUI2OrderSumListActivity(getBaseActivity());
			}
		});
		// Clears the old rows first so a refresh on resume doesn't stack notices; for example,
		// three notices give exactly three rows.
		ll_addview.removeAllViews();
		if (bean.nearNotice != null) {
			for (ServiceDataResp.NearNoticeBean bean1 : bean.nearNotice) {
				ll_addview.addView(getViewInfo(bean1));
			}
		}
		// Hides the whole notice section when the list is null or empty, so tv_more can't be
		// reached then.
		ll_notify.setVisibility(bean.nearNotice == null || bean.nearNotice.size() == 0 ? View.GONE : View.VISIBLE);
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppPageDispatch2.beginUI2NoticeListActivity(getBaseActivity());
			}
		});
	}

	private View getViewInfo(ServiceDataResp.NearNoticeBean bean){
		// Inflated with no parent; ll_addview applies its layout params when the row is added.
		View msgInfo = View.inflate(getContext(), R.layout.item_district_agent_msg_list,null);
		TextView tvName = (TextView)Views.find(msgInfo,R.id.tv_name);
		TextView tvContent = (TextView)Views.find(msgInfo, com.telvivo.base.lib.R.id.tv_content);
		TextView tvTime = (TextView)Views.find(msgInfo,R.id.tv_time);
		tvName.setText(bean.title);
		tvContent.setText(bean.description);
		// Date reads create_time as milliseconds since the epoch.
		tvTime.setText(DateUtil.getDateYear3_1(new Date(bean.create_time)));

		msgInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Copies only the four fields the detail page is given into a fresh MsgBean.
				MsgBean msgBean = new MsgBean();
				msgBean.info_type = bean.info_type;
				msgBean.second_type = bean.second_type;
				msgBean.info_id = bean.info_id;
				msgBean.info_url = bean.info_url;
				AppPageDispatch2.beginUI2MsgDetail(getBaseActivity(),msgBean);
			}
		});
		return msgInfo;
	}
}

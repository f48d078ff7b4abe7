/*
 * Shows one shop-application order handed over by the launching intent, and lets the user cancel
 * it or go on to pay. onCreate reads the order, initView binds the views and click handlers, and
 * loadData fills the status label and a stack of label/value rows. A cancel goes through a
 * confirmation dialog to the appointer, whose success callback closes the page. A "reload" event
 * on EventBus also closes it, and the EventBus registration lasts from onCreate to onDestroy.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.dialog.MessageTwoAlertDialog;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.event.EventPayTypeSuccess;
import com.telvivo.lady.beauty.ui.base.LadyBaseFragment;
import com.telvivo.lady.fish.AppPageDispatch2;
import com.telvivo.lady.fish.model.resp.ShopApplyOrderVo;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UI3ShopRecordDetailFragment extends LadyBaseFragment {

	private TextView tv_orderNo;
	private TextView tv_state,tv_order_back,tv_order_pay;
	private LinearLayout ll_addview;

	/**
	 * Built with this fragment as its view, so its callbacks reach respShopCancle and the base
	 * progress and state methods.
	 */
	private UI3ShopRecordDetailAppointer appointer = new  UI3ShopRecordDetailAppointer(this);
	private ShopApplyOrderVo mData;

	public static UI3ShopRecordDetailFragment newInstance() {
		return new UI3ShopRecordDetailFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EventBus.getDefault().register(this);

		// mData is set only when the intent carries a ShopApplyOrderVo under KEY_BEAN. The click
		// handlers and loadData read its fields directly.
		Serializable serializableExtra = getBaseActivity().getIntent().getSerializableExtra("KEY_BEAN");
		if (serializableExtra!=null){
			mData = (ShopApplyOrderVo) serializableExtra;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the register call in onCreate, so reload events stop reaching this fragment
		// once it is destroyed.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.ui2_fragment_shop_record_detail, container, false),
				savedInstanceState);
	}

	@Override
	protected void initView(View rootView) {

		tv_orderNo = (TextView) rootView.findViewById(R.id.tv_orderNo);
		tv_state = (TextView) rootView.findViewById(R.id.tv_state);
		tv_order_back = (TextView) rootView.findViewById(R.id.tv_order_back);
		tv_order_pay = (TextView) rootView.findViewById(R.id.tv_order_pay);
		ll_addview = (LinearLayout) rootView.findViewById(R.id.ll_addview);

		//订单取消
		tv_order_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//警告弹出框
				MessageTwoAlertDialog mDialog = new MessageTwoAlertDialog();
				// The title and confirm label are filled in when the dialog is shown, by looking
				// the views up inside the dialog itself.
				mDialog.setOnShowListener(new BaseDialog.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						TextView tv_title = Views.find((Dialog)dialog, R.id.tv_title);
						tv_title.setText("您确定取消订单！");
						Button ok_btn = Views.find((Dialog) dialog, R.id.ok_btn);
						ok_btn.setText("取消订单");
					}
				});
				mDialog.setOnClickListener(new BaseDialog.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, View which, int position) {
						// Only the confirm button starts the cancel request; other buttons trigger
						// nothing here.
						if (which.getId() == R.id.ok_btn) {
							appointer.shop_apply_cancel(mData.id);
						}
					}
				});
				mDialog.show(getChildFragmentManager(), null);
			}
		});

		tv_order_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the payment page with this order's id and amount.
				AppPageDispatch2.beginUI2ShopPayMoneyActivity(getBaseActivity(),mData.id,mData.pay_money);
			}
		});


	}

	@Override
	public void loadData() {

		tv_orderNo.setText("订单号："+mData.order_code);
		tv_state.setText(ShopApplyOrderVo.getStatuName(mData.status));
		// Statuses 1, 2 and 3 select the state label and any other status deselects it. For
		// example, status 2 is drawn selected and status 4 is not.
		if (mData.status==1||mData.status==2||
				mData.status==3){
			tv_state.setSelected(true);
		}else {
			tv_state.setSelected(false);
		}
		// The rows are cleared first, so a repeated loadData rebuilds them instead of appending
		// duplicates.
		ll_addview.removeAllViews();
		ll_addview.addView(getSubViewInfo("门店名称:",mData.shop_name));
		ll_addview.addView(getSubViewInfo("老板姓名:",mData.username));
		ll_addview.addView(getSubViewInfo("联系电话:",mData.link_phone));
		// The address parts are joined with no separator. Province A, city B, district C and
		// detail D give "ABCD".
		ll_addview.addView(getSubViewInfo("门店地址:",mData.province+mData.city+mData.district+mData.address_detail));
		// The receiving-address row is added only when get_province is non-empty.
		if (!TextUtils.isEmpty(mData.get_province)){
			ll_addview.addView(getSubViewInfo("收获地址:",mData.get_province+mData.get_city+mData.get_district+mData.get_address_detail));
		}


	}

	/**
	 * Builds one row from the shared row layout with the given title and content, and hides its
	 * arrow.
	 */
	private View getSubViewInfo(String title,String content){
		View orderInfoView = View.inflate(getContext(), R.layout.ui2_item_order_info_part, null);
		TextView tv_part_name = Views.find(orderInfoView, R.id.tv_part_name);
		TextView tv_part_content = Views.find(orderInfoView, R.id.tv_part_content);
		TextView tv_part_arrow = Views.find(orderInfoView, R.id.tv_part_arrow);
		tv_part_name.setText(title);
		tv_part_content.setText(content);
		tv_part_arrow.setVisibility(View.GONE);
		return orderInfoView;
	}


	//取消订单成功
	public void respShopCancle(){
		getBaseActivity().finish();
	}

	//收到reload事件后关闭页面
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBusListener(EventPayTypeSuccess event) {
		// Events of any type other than "reload" are ignored. equals is called on the type, so the
		// type must not be null.
		if(event.getType().equals("reload")) {
			getBaseActivity().finish();
		}
	}


}

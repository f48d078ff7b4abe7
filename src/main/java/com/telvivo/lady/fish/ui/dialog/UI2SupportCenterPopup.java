/*
 * Centered dialog that shows the support contact name from the signed-in user's info. Tapping the
 * name copies it to the clipboard and shows a toast, and the confirm button closes the dialog.
 */
package com.telvivo.lady.fish.ui.dialog;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.lady.beauty.R;
import com.lxj.xpopup.core.CenterPopupView;

public class UI2SupportCenterPopup extends CenterPopupView {
	private TextView tv_wx;
	private TextView tv_sure;

	public UI2SupportCenterPopup(Context context) {
		super(context);
	}

	@Override
	protected void onCreate() {
		super.onCreate();
		tv_wx = Views.find(this, R.id.tv_wx);
		tv_sure = Views.find(this, R.id.tv_sure);

		// copyWx later reads this text back from tv_wx, so the clipboard gets exactly what is
		// displayed.
		String serviceName = AccountUtil.getInstance().getUserInfoRui().serviceName;
		tv_wx.setText(serviceName);
		tv_wx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				copyWx();
			}
		});
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * This depends on tv_wx, which is assigned only in onCreate, so calling it before the dialog
	 * is created would fail on a null view.
	 */
	public void copyWx() {
		ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setText(tv_wx.getText().toString());
		Toast.makeText(getContext(), "复制微信号成功。", Toast.LENGTH_LONG).show();
	}

	@Override
	protected int getImplLayoutId() {
		return R.layout.ui2_dialog_support_center;
	}

}

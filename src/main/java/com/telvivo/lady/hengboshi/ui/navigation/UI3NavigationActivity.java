/*
 * Main navigation host: it picks a root fragment from the key_type extra and, on each resume,
 * applies base-library settings and asks the appointer for version data, which respVersion turns
 * into a forced or optional update popup. The back key goes through a two-press exit. The first
 * press sets a process-wide flag that a timer clears after 2000 ms, and a second press inside that
 * window clears the push token and finishes. The activity also initializes TBS web settings,
 * fetches and releases the OCR access token, and logs permission results.
 */
package com.telvivo.lady.hengboshi.ui.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.ui.R;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.permission.PermissionsManager;
import com.telvivo.base.lib.permission.PermissionsResultAction;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.MyApplication;
import com.telvivo.lady.beauty.model.bean.VersionVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.ui.base.LadyBaseActivity;
import com.telvivo.lady.beauty.ui.dialog.MessageAlertPopup;
import com.telvivo.lady.beauty.ui.navigation.NavigationFragment;
import com.telvivo.lady.fish.ui.navigation.UI2NavigationFragment;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class UI3NavigationActivity extends LadyBaseActivity {

	/**
	 * Blocks loginState from opening login again until the 500 ms delayed reset runs.
	 */
	private boolean isOpenLogin;



	@Override
	protected void initActivityView() {
		setStatusBar();
		QMUIStatusBarHelper.setStatusBarLightMode(this);
		super.initActivityView();
	}

	private UI3NavigationActivityAppointer appointer= new UI3NavigationActivityAppointer(this);





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTbsWeb();
		AccountUtil.getInstance().isFirstRun();

		// The first-run flag is cleared every time the activity is created.
		AccountUtil.getInstance().setFirstRun(false);


	}

	@Override
	protected Fragment getFragment() {
		// key_type 2 gives UI2NavigationFragment, 3 gives Ui3NavigationFragment, and any other
		// value, including a missing extra (0), gives NavigationFragment.
		int intExtra = getIntent().getIntExtra("key_type", 0);
		if (intExtra==2){
			return UI2NavigationFragment.newInstance();
		}else if (intExtra==3){
			return Ui3NavigationFragment.newInstance();
		}
		return NavigationFragment.newInstance();
	}

	@Override
	protected void onResume() {
		super.onResume();
		getToolbar().setVisibility(View.GONE);
		// Base-library settings are applied again on every resume, before the version request is
		// sent.
		initLibbaseData();//覆盖
		appointer.Version();

	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

	}
	/**
	 * When logged out, shows a toast, opens login and finishes; a second call within 500 ms
	 * returns early.
	 */
	private void loginState(){
		if (!AccountUtil.getInstance().hasLogin()){
			//退出账号
			if (isOpenLogin)
				return;
			else
				isOpenLogin=true;
			toolbar.postDelayed(new Runnable() {
				@Override
				public void run() {
					isOpenLogin=false;
				}
			},500);
			showToast("账号已退出，请重新登录");
			AppPageDispatch.beginLogin(this);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exception from the OCR release or the token flag reset is ignored, so destroy still
		// completes.
		try {
			OCR.getInstance(this).release();
			AccountUtil.getInstance().setPushTokenHasUpdate(false);
		}catch (Exception e){

		}


	}


	/**
	 * The close() timer writes this flag from its own thread, and volatile makes that write
	 * visible to the UI thread; being static, it is shared by all instances.
	 */
	public static class ExitHelp{
		public static volatile Boolean isExit = Boolean.valueOf(false);



		public static void setExit(boolean exit)
		{
			isExit = Boolean.valueOf(exit);
		}
		public static boolean getExit()
		{
			return isExit.booleanValue();
		}


	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed; other keys return false without calling super.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				close();
				return true;

		}
		return false;
	}


	public void close()
	{
		// First press: set the flag, show a toast, and schedule a reset after 2000 ms; the task
		// cancels its Timer so the timer thread ends. A press before the reset takes the exit
		// branch.
		if (!ExitHelp.getExit()){
			ExitHelp.setExit(true);//true
			final Timer resetTimer = new Timer();
			TimerTask resetTask = new TimerTask(){

				@Override
				public void run() {
					ExitHelp.setExit(false);//false
					resetTimer.cancel();
				}

			};
			Toast.makeText(this,"再按一次退出程序",Toast.LENGTH_SHORT).show();
			resetTimer.schedule(resetTask,2000L);//2000L 表示发送延迟2000毫秒
		}else{
			AccountUtil.getInstance().setPushTokenHasUpdate(false);
			AccountUtil.getInstance().setPushToken("");
			DispatchEventBusUtils.sendMsgLoginClose();
			finish();//退出
		}
	}



	/**
	 * A null response is ignored, and no popup appears when the installed version code is at least
	 * the server version. E.g. installed 12 and version 15 with forceVersion 16 gives the forced
	 * popup, since 15 <= 16; forceVersion 14 gives the optional one.
	 */
	public void respVersion(VersionVO vo) {
		if (vo ==null) return;
		String updateInfo = vo.map.updateInfo;
		final String url = vo.map.url;
		int forceVersion = vo.map.forceVersion;
		int version = vo.map.version;
		//判断 目前 Versoin 的 更新
		if (DeviceUtil.getAppVersionCode(this)>=version )
			return;


		if (version<=forceVersion){



			// Forced update: confirm only, and neither a touch outside nor the back key dismisses
			// it.
			MessageAlertPopup.MsgPopConfigure msgPop= new MessageAlertPopup.MsgPopConfigure();
			msgPop.title="APP有新版本更新";
			msgPop.content=updateInfo;
			msgPop.confirm="立即更新";
			msgPop.confirmColorRes=R.color.colorAccent;
			msgPop.isOnlyConfirm=true;
			new XPopup.Builder(this)
				.setPopupCallback(new SimpleCallback() {
					@Override
					public void onDismiss(BasePopupView popupView) {

					}
				})
				.dismissOnTouchOutside(false)
				.dismissOnBackPressed(false)
				.hasShadowBg(true)
				.asCustom(new MessageAlertPopup(this, msgPop, new MessageAlertPopup.OnMsgAlertListener() {
					@Override
					public boolean onConfirm() {
						// The forced path opens pages through AppPageDispatch3, while the optional
						// path below uses AppPageDispatch.
						AppPageDispatch3.beginMain(UI3NavigationActivity.this);
						AppPageDispatch3.beginAppUpdateActivity(UI3NavigationActivity.this,
							url,updateInfo);
						return false;
					}

					@Override
					public boolean onCancle() {
						return false;
					}
				})).show();

		}else {
			// Optional update: it has a cancel button and the builder's default dismiss behaviour.
			MessageAlertPopup.MsgPopConfigure msgPop= new MessageAlertPopup.MsgPopConfigure();
			msgPop.title="APP有新版本更新";
			msgPop.content=updateInfo;
			msgPop.cancle="取消";
			msgPop.confirm="立即更新";
			msgPop.confirmColorRes=R.color.colorAccent;
			new XPopup.Builder(this)
				.setPopupCallback(new SimpleCallback() {
					@Override
					public void onDismiss(BasePopupView popupView) {

					}
				})
				.hasShadowBg(true)
				.asCustom(new MessageAlertPopup(this, msgPop, new MessageAlertPopup.OnMsgAlertListener() {
					@Override
					public boolean onConfirm() {
						AppPageDispatch.beginMain(UI3NavigationActivity.this);
						AppPageDispatch.beginAppUpdateActivity(UI3NavigationActivity.this,
							url,updateInfo);
						return false;
					}

					@Override
					public boolean onCancle() {
						return false;
					}
				})).show();
		}

	}

	/**
	 * Set to true only in the OCR success callback; checkTokenStatus reports it.
	 */
	private static boolean hasGotToken = false;

	public static boolean checkTokenStatus() {
		return hasGotToken;
	}

	public void initAccessToken() {
		OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
			@Override
			public void onResult(AccessToken accessToken) {
				String token = accessToken.getAccessToken();
				hasGotToken = true;
			}

			@Override
			public void onError(OCRError error) {
				error.printStackTrace();
				// The toast is posted with runOnUiThread, so it is shown on the UI thread
				// whichever thread delivers the error.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(UI3NavigationActivity.this,
								"licence方式获取token失败-" + error.getMessage(),
								Toast.LENGTH_LONG).show();
					}
				});

			}
		}, getApplicationContext());
	}

	//初始化 Libbase 数据
	public void initLibbaseData(){
		// Static library settings are assigned first, and applyServerSetting is called only after
		// all of them are set.
		F.context= MyApplication.getInstance();
		F.TAG="BeautyLady";
		F.BASE_URL="https://api.shop.example"; //主线路
        F.BASE_URL2="https://api2.shop.example";//副线路
		F.BASE_IMAGE_URL=F.BASE_URL+"/xintiao/downloadFile.do?id=";//图片/资源路径(主线路)
		F.LOG_DEBUG=false;//调试
		F.PREFERENCE_NAME="biu_work_pref";
		F.applyServerSetting();
	}

	public void initTbsWeb(){
		//tbs内核初始化

		HashMap<String, Object> map = new HashMap<>();
		// Two TBS settings are enabled and passed to QbSdk once per activity creation.
		map.put("use_speedy_classloader", true);
		map.put("use_dexloader_service", true);
		QbSdk.initTbsSettings(map);
	}




	//请求动态权限
	private void requestPermissions() {
		// Results are only logged; nothing else reacts to a grant or a denial.
		PermissionsManager.getInstance()
				.requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
					@Override
					public void onGranted() {
						LogUtil.LogD("requestPermissions","All permissions have been granted");
					}

					@Override
					public void onDenied(String permission) {
						LogUtil.LogD("requestPermissions","Permission " + permission +  " has been denied");
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		LogUtil.LogD("requestPermissions","Permission " + permissions.toString() +  " has:" + grantResults);
		// Results are passed on to PermissionsManager so it can report grants and denials.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
	}

	@Override
	protected String getToolbarTitle() {
		return "";
	}
}

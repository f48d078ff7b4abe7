/*
 * Process-wide singleton for account state. The token, login type and three user-info beans are
 * cached in memory and written through PreferencesUtils under fixed keys. Push token, flags, map
 * location, cart list and debug strings live only in preferences, and complainTel lives only in
 * memory. hasLogin combines the token, the stored login type and the user bean for that type.
 * sendTokenInvalidBroadcast starts a logout activity at most once per ten seconds.
 */
package com.telvivo.base.lib.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.debug.TokenDebugDatebase;
import com.telvivo.base.lib.model.AMapLocationVO;
import com.telvivo.base.lib.model.SupplyCartBean;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.model.UserInfoRuiBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class AccountUtil {
	/**
	 * volatile keeps the unlocked null check in getInstance from seeing a partly constructed
	 * instance.
	 */
	private volatile static AccountUtil instance;

	private AccountUtil() {

	}

	public static AccountUtil getInstance() {
		if (instance == null) {
			synchronized (AccountUtil.class) {
				if (instance == null) {
					instance = new AccountUtil();
				}
			}
		}
		return instance;
	}

	private String mToken;
	/**
	 * Each getLoginType call overwrites this initial 1 with the stored type.
	 */
	private int mLoginType = 1;
	private UserInfoBean mUserInfo;
	private UserInfoRuiBean mUserInfoRui;
	private UserInfoHengBean mUserInfoHeng;
	private String complainTel;

	public String getComplainTel() {
		return complainTel;
	}

	public void setComplainTel(String complainTel) {
		this.complainTel = complainTel;
	}

	/**
	 * Requires a non-empty token, then picks the bean by login type: 1 uses UserInfoBean, 3 the
	 * Heng bean, and any other value, 2 included, the Rui bean. Login holds only when roleType <=
	 * -1 or openStatus == 4. So roleType 0 with status 4 gives true, and roleType 2 with status 1
	 * gives false.
	 */
	public boolean hasLogin() {
		if (TextUtils.isEmpty(getToken())) {
			return false;
		}
		mLoginType = getLoginType();
		if (mLoginType == 1) {
			UserInfoBean userInfo = getUserInfo();
			if (userInfo == null) {
				return false;
			}
			float roleType = userInfo.roleType;
			int status = userInfo.openStatus;
			if (roleType > -1 && status != 4) {
				return false;
			}
		} else if (mLoginType == 3) {
			UserInfoHengBean userInfoHeng = getUserInfoHeng();
			if (userInfoHeng == null) {
				return false;
			}
			float roleType = userInfoHeng.roleType;
			int status = userInfoHeng.openStatus;
			if (roleType > -1 && status != 4) {
				return false;
			}
		} else {
			UserInfoRuiBean userInfoRui = getUserInfoRui();
			if (userInfoRui == null) {
				return false;
			}
			float roleType = userInfoRui.roleType;
			int status = userInfoRui.openStatus;
			if (roleType > -1 && status != 4) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads the cached field without touching preferences, so it returns 0 until setUserInfo or
	 * getUserInfo has filled it.
	 */
	public int getUserId() {
		if (mUserInfo == null) {
			return 0;
		}
		return mUserInfo.id;
	}

	public void setToken(String token) {
		this.mToken = token;
		PreferencesUtils.putString(F.context, "token", mToken);
	}

	/**
	 * Preferences are read only while the cached token is null or empty. After clearUserCache
	 * stores "", every call re-reads it.
	 */
	public String getToken() {
		if (TextUtils.isEmpty(mToken)) {
			mToken = PreferencesUtils.getString(F.context, "token");
		}
		return mToken;
	}

	public void setLoginType(int type) {
		this.mLoginType = type;
		PreferencesUtils.putInt(F.context, "login_type", mLoginType);
	}

	/**
	 * 1.买家  2.卖家(老账号) 3.卖家(新账号)
	 * 默认登录类型为 3
	 *
	 * @return 登陆类型
	 */
	public int getLoginType() {
		mLoginType = PreferencesUtils.getInt(F.context, "login_type", 3);
		return mLoginType;
	}

	public String getPushToken() {
		return PreferencesUtils.getString(F.context, "key_push_token");
	}

	public void setPushToken(String pushToken) {
		PreferencesUtils.putString(F.context, "key_push_token", pushToken);
	}

	public int getPushTokenType() {
		return PreferencesUtils.getInt(F.context, "key_push_token_type", 1);
	}

	public void setPushTokenType(int type) {
		PreferencesUtils.putInt(F.context, "key_push_token_type", type);
	}

	public boolean isPushTokenUpdate() {
		return PreferencesUtils.getBoolean(F.context, "key_push_token_has_update", false);
	}

	public void setPushTokenHasUpdate(boolean ifUpdate) {
		PreferencesUtils.putBoolean(F.context, "key_push_token_has_update", ifUpdate);
	}

	public boolean isProtocolAgree() {
		return PreferencesUtils.getBoolean(F.context, "key_protocol_agree", false);
	}

	public void setProtocolAgree(boolean isAgree) {
		PreferencesUtils.putBoolean(F.context, "key_protocol_agree", isAgree);
	}

	public boolean isFirstRun() {
		return PreferencesUtils.getBoolean(F.context, "KEY_FIRST_RUN", true);
	}

	public void setFirstRun(boolean isFirstRun) {
		PreferencesUtils.putBoolean(F.context, "KEY_FIRST_RUN", isFirstRun);
	}

	/**
	 * A null location, or one with an empty city, is ignored and the last saved location is kept.
	 */
	public void setMapLocation(AMapLocationVO VO) {
		if (VO == null) {
			return;
		}
		if (TextUtils.isEmpty(VO.city)) {
			return;
		}
		PreferencesUtils.putString(F.context, "KEY_MAP_LOCATION_INFO", Gsons.get().toJson(VO));
	}

	/**
	 * With nothing saved, or with saved JSON of null, this returns a new empty AMapLocationVO
	 * instead of null.
	 */
	public AMapLocationVO getMapLocation() {
		AMapLocationVO aMap = new AMapLocationVO();
		String LocationStr = PreferencesUtils.getString(F.context, "KEY_MAP_LOCATION_INFO");
		if (!TextUtils.isEmpty(LocationStr)) {
			aMap = Gsons.get().fromJson(LocationStr, AMapLocationVO.class);
		}
		if (aMap == null) {
			aMap = new AMapLocationVO();
		}
		return aMap;
	}
	public boolean isModeSupplyBuy() {
		return PreferencesUtils.getBoolean(F.context, "key_supply_order_buy", false);
	}
	public void setModeSupplyBuy(boolean isBuy) {
		PreferencesUtils.putBoolean(F.context, "key_supply_order_buy", isBuy);
	}

	/**
	 * 供应链 购物车 缓存
	 * 当为null 或者0时 移除 购物车缓存的数据
	 */
	public void setSupplyCartList(List<SupplyCartBean> beans) {
		if (beans == null || beans.size() == 0) {
			PreferencesUtils.putString(F.context, "key_supply_order_cart_list", "");
			return;
		}
		final Type listType = new TypeToken<List<SupplyCartBean>>() {
		}.getType();
		PreferencesUtils.putString(F.context, "key_supply_order_cart_list", Gsons.get().toJson(beans, listType));
	}

	/**
	 * 供应链 购物车 缓存
	 */
	public List<SupplyCartBean> getSupplyCartList() {
		// The TypeToken keeps the element type, so Gson builds SupplyCartBean items. This returns
		// null, not an empty list, when nothing is stored, including after an empty list was
		// saved.
		final Type listType = new TypeToken<List<SupplyCartBean>>() {
		}.getType();
		String cartList = PreferencesUtils.getString(F.context, "key_supply_order_cart_list");
		if (TextUtils.isEmpty(cartList)) {
			return null;
		}
		return Gsons.get().fromJson(cartList, listType);
	}

	public String getDebugTokenInfo() {
		return PreferencesUtils.getString(F.context, "KEY_DEBUG_TOKEN_INFO");
	}

	public void setDebugTokenInfo(String debugTokenInfo) {
		PreferencesUtils.putString(F.context, "KEY_DEBUG_TOKEN_INFO", debugTokenInfo);
	}

	public String getDebugHttpInfo() {
		return PreferencesUtils.getString(F.context, "KEY_DEBUG_HTTP_INFO");
	}

	public void setDebugHttpInfo(String debugHttpInfo) {
		PreferencesUtils.putString(F.context, "KEY_DEBUG_HTTP_INFO", debugHttpInfo);
	}

	/**
	 * A null bean is stored as the JSON text null, which getUserInfo reads back as null and
	 * replaces with a new empty bean.
	 */
	public void setUserInfo(UserInfoBean userInfo) {
		mUserInfo = userInfo;
		PreferencesUtils.putString(F.context, "KEY_USER_INFO", Gsons.get().toJson(mUserInfo));
	}

	/**
	 * Every call re-parses preferences and replaces the cached bean, so edits to an earlier
	 * returned object are not seen later unless they were saved through setUserInfo.
	 */
	public UserInfoBean getUserInfo() {
		String purdomStr = PreferencesUtils.getString(F.context, "KEY_USER_INFO");
		if (!TextUtils.isEmpty(purdomStr)) {
			mUserInfo = Gsons.get().fromJson(purdomStr, UserInfoBean.class);
		}
		if (mUserInfo == null) {
			mUserInfo = new UserInfoBean();
		}
		return mUserInfo;
	}

	public void setUserInfoRui(UserInfoRuiBean userInfo) {
		mUserInfoRui = userInfo;
		PreferencesUtils.putString(F.context, "KEY_USER_INFO_RUI", Gsons.get().toJson(mUserInfoRui));
	}

	public UserInfoRuiBean getUserInfoRui() {
		String purdomStr = PreferencesUtils.getString(F.context, "KEY_USER_INFO_RUI");
		if (!TextUtils.isEmpty(purdomStr)) {
			mUserInfoRui = Gsons.get().fromJson(purdomStr, UserInfoRuiBean.class);
		}
		if (mUserInfoRui == null) {
			mUserInfoRui = new UserInfoRuiBean();
		}
		return mUserInfoRui;
	}

	public void clearUserCache() {
		// This must run before setToken("") so the current token is the one passed. Rui and Heng
		// info and the login type stay stored.
		TokenDebugDatebase.removeToken(getToken());
		setUserInfo(null);
		setToken("");
		setPushTokenHasUpdate(false);
	}

	/**
	 * 防抖动标记数
	 */
	public long clickTimeMillis = 0L;

	/**
	 * 启动退出登录页面, 10 秒内只触发一次
	 */
	public void sendTokenInvalidBroadcast() {
		// clickTimeMillis starts at 0, so the first call passes. After a call at 100000 ms, one at
		// 105000 is dropped (5000 < 10000) and one at 110000 goes through.
		if ((System.currentTimeMillis() - clickTimeMillis) < 10000L) {
			return;
		}
		clickTimeMillis = System.currentTimeMillis();
		Intent intent = new Intent();
		intent.setAction("com.telvivo.lady.beauty.action.logout");
		intent.addCategory("com.telvivo.lady.beauty.category.logout");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
		// finishes those above it, rather than stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		F.context.startActivity(intent);
	}

	public void setUserInfoHeng(UserInfoHengBean userInfoHeng) {
		mUserInfoHeng = userInfoHeng;
		// The setter and getter share this key string exactly as written. Changing it in only one
		// place would stop stored Heng info from being found.
		PreferencesUtils.putString(F.context, "KEY_UESR_INFO_HENG", Gsons.get().toJson(mUserInfoHeng));
	}

	public UserInfoHengBean getUserInfoHeng() {
		String purdomStr = PreferencesUtils.getString(F.context, "KEY_UESR_INFO_HENG");
		if (!TextUtils.isEmpty(purdomStr)) {
			mUserInfoHeng = Gsons.get().fromJson(purdomStr, UserInfoHengBean.class);
		}
		if (mUserInfoHeng == null) {
			mUserInfoHeng = new UserInfoHengBean();
		}
		return mUserInfoHeng;
	}

}

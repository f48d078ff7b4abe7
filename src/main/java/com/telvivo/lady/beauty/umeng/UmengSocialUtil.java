/*
 * Static pass-through to UMShareAPI.getPlatformInfo, using the activity both to obtain the API
 * instance and to host the authorisation; the outcome arrives on the given listener.
 */
package com.telvivo.lady.beauty.umeng;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 第三方授权登录(微信)，结果由调用方 Activity 的 onActivityResult 转给 UMShareAPI
 */
public class UmengSocialUtil {

    public static void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, media, listener);
    }
}

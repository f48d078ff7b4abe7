/*
 * Shares a ShareInfoBean to the target picked by a view id. Copying puts the URL on the clipboard,
 * WeChat chat and timeline go through the WeChat SDK, and QQ and Qzone get a plain-text
 * ACTION_SEND intent limited to that app's package. The View overload only forwards the id, and
 * ids other than the five handled ones do nothing.
 */
package com.telvivo.lady.beauty.umeng;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.lady.beauty.R;
import com.telvivo.lady.beauty.model.bean.ShareInfoBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享：按点击的控件(copy / tv_wx / tv_pyq / tv_qq / tv_qzone)选择目标
 */
public class UmengMainUtil {

    public static void shareUmengSocialUtil(Activity activity, View v, ShareInfoBean bean) {
        shareUmengSocialUtil(activity, v.getId(), bean);
    }

    public static void shareUmengSocialUtil(Activity activity, int viewId, ShareInfoBean bean) {
        // A null bean is ignored without any message.
        if (bean == null) return;
        if (viewId == R.id.copy) {
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip's label is the title; the copied text is the URL only.
            cm.setPrimaryClip(ClipData.newPlainText(bean.title, bean.url));
            Msgs.shortToast(activity, "复制链接成功");
        } else if (viewId == R.id.tv_wx) {
            // Session sends to a WeChat chat; the next branch uses Timeline, the moments feed,
            // with the same message.
            shareWx(activity, bean, SendMessageToWX.Req.WXSceneSession);
        } else if (viewId == R.id.tv_pyq) {
            shareWx(activity, bean, SendMessageToWX.Req.WXSceneTimeline);
        } else if (viewId == R.id.tv_qq) {
            shareText(activity, bean, "com.tencent.mobileqq", "请安装QQ客户端");
        } else if (viewId == R.id.tv_qzone) {
            shareText(activity, bean, "com.qzone", "请安装QQ空间客户端");
        }
    }

    private static void shareWx(Activity activity, ShareInfoBean bean, int scene) {
        // Uses the app id configured for WEIXIN in the social SDK's PlatformConfig.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN).getAppid());
        if (!api.isWXAppInstalled()) {
            Msgs.shortToast(activity, "请安装微信客户端");
            return;
        }
        WXWebpageObject web = new WXWebpageObject();
        web.webpageUrl = bean.url;
        WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = bean.title;
        msg.description = bean.content;
        // The thumbnail is the app icon scaled to 120x120 pixels; if decoding the icon resource
        // gives null, the message is sent without a thumbnail.
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), activity.getApplicationInfo().icon);
        if (icon != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(icon, 120, 120, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time makes the transaction string unique, so the SDK's response can be
        // matched to this request.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private static void shareText(Activity activity, ShareInfoBean bean, String pkg, String notInstalled) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, bean.title);
        // The shared text is the title and the URL on two lines.
        intent.putExtra(Intent.EXTRA_TEXT, bean.title + "\n" + bean.url);
        intent.setPackage(pkg);
        // With the package set, null here means that app is not installed or cannot receive plain
        // text, so a toast is shown instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Msgs.shortToast(activity, notInstalled);
            return;
        }
        activity.startActivity(intent);
    }
}

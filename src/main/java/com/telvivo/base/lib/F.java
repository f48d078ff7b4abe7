/*
 * Holds app-wide static state and helpers: server addresses that a static initializer can re-point
 * from a system property, listener hooks, input checks, phone dialing, number and price
 * formatting, and Unicode escaping. Much of it maps numeric role codes to display labels,
 * next-tier codes and feature checks. These role methods compare floats exactly and call one
 * another, and isSingleRole decides which code table applies. Every field is a plain mutable
 * static without synchronization, shared by all callers in the process.
 */
package com.telvivo.base.lib;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.core.app.ActivityCompat;

import com.telvivo.base.lib.impl.OnClickLoginListener;
import com.telvivo.base.lib.impl.OnTokenInvalidListener;
import com.telvivo.base.lib.model.RoleTypeData;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Msgs;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class F {

    /**
     * These hooks are static and stay null until assigned, so a caller has to check for null
     * before invoking one.
     */
    public static OnTokenInvalidListener onTokenInvalidListener;
    public static OnClickLoginListener onOnClickLoginListener;



    public static boolean LOG_DEBUG = false;
    public static String PREFERENCE_NAME = "";
    public   static String TAG = "";
    public static Context context;

    //分享默认文字
    public static String SHARE_WORD = "";

    /**
     * Static initializers run in source order, so these defaults are set first and the static
     * block below then overwrites them. If that block were moved above these fields, their
     * initializers would run afterwards and undo the override.
     */
    public static String BASE_URL = "http://appnew.sample-host.example:80";
    public static String BASE_URL2 = "http://second.sample-host.example";
    public static String BASE_IMAGE_URL = "/xintiao/downloadFile.do?id=";
    public static String BASE_URL3 = "http://third.sample-host.example";
    public static  String QI_NIU_URL = "https://vedio.sample-host.example/";
    /**
     * The host (host:port) that Qiniu uploads go to over plain http; null keeps the SDK's own hosts.
     */
    public static String QI_NIU_UPLOAD_HOST = null;

    static {
        // Runs once, when class F is first initialized.
        applyServerSetting();
    }

    /**
     * The setting "telvivo.server" (a system property: one address, or the addresses of servers 1,
     * 2 and 3 separated by commas, e.g. those of the stand-in server in stubs/server) points every
     * server address of the app there, the Qiniu uploads included. Unset, the given addresses stay.
     */
    public static void applyServerSetting() {
        String setting = System.getProperty("telvivo.server");
        if (setting == null || setting.isEmpty()) return;
        // The split does not trim, so spaces around commas stay in the addresses. With one entry,
        // Math.min clamps indices 1 and 2 to 0, so all three servers share that entry.
        String[] servers = setting.split(",");
        BASE_URL = servers[0];
        BASE_URL2 = servers[Math.min(1, servers.length - 1)];
        BASE_URL3 = servers[Math.min(2, servers.length - 1)];
        // The image prefix, which is only a path by default, becomes an absolute URL on BASE_URL.
        // The upload URL is also rebuilt on BASE_URL.
        BASE_IMAGE_URL = BASE_URL + "/xintiao/downloadFile.do?id=";
        QI_NIU_URL = BASE_URL + "/";
        QI_NIU_UPLOAD_HOST = BASE_URL.substring(BASE_URL.indexOf("://") + 3);
    }


    public static int screenWidth = 720;

    public static String TOKEN_TEMP;
    public static float scoreFee = 1f;

    /**
     * As an int static it starts at 0 until assigned.
     */
    public static int FINISH_STATUS;

    /**
     * Matches the prefix of the series labels that getRoleName returns.
     */
    public static String SINGLE_ROLE_TYPE_NAME = "小红包系列";

    /**
     * Requires the progress drawable to be a LayerDrawable with at least three layers, or the cast
     * or getDrawable(2) throws. Layer 2 is the progress layer of the standard rating bar, so only
     * filled stars are tinted, and SRC_ATOP keeps their shape.
     */
    public static void changeRatingBarColor(RatingBar ratingBar) {
        LayerDrawable layerDrawable = (LayerDrawable) ratingBar.getProgressDrawable();
        Drawable drawable = layerDrawable.getDrawable(2);
        drawable.setColorFilter(Color.parseColor("#f4ac00"), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Accepts one or more ASCII digits and nothing else: "0" and "007" pass, while "-1", "1.5" and
     * " 1" fail. Null or empty returns false before the regex runs. There is no length limit, so a
     * passing string can still overflow Integer.parseInt.
     */
    public static boolean checkInteger(String number) {

        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String regex = "^[0-9]\\d*$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(number);
        return m.matches();

    }


    /**
     * Returns false for a null view or null text; otherwise the check goes to checkInteger.
     */
    public static boolean numberCheck(EditText editText) {

        if (editText!=null&&editText.getText()!=null) {
            String number = editText.getText().toString();
            return  checkInteger(number);
        }
        return  false;
    }

    public static void beginCallPhone(Context context, String number) {
        //用intent启动拨打电话
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));

        //检查自己运行的app没有没有拨打电话权限
        //开启一个act
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // Reached when CALL_PHONE is not granted. Starting ACTION_CALL then would throw
            // SecurityException, so it only shows a toast and returns without asking for the
            // permission.
            Msgs.shortToast(context, "请先打开电话权限");
            return;
        }
        context.startActivity(intent);
    }


    /**
     * Always prints six decimals with the default HALF_EVEN rounding, and the '#' integer part
     * drops a lone zero. So 1.2345678 gives "1.234568" and 0.5 gives ".500000". The decimal
     * separator follows the default locale.
     */
    public static String DecimalFormat6(double personalCommission) {
        DecimalFormat df6 = new DecimalFormat("#.000000");
        return df6.format(personalCommission);
    }

    /**
     * unicode 转字符串
     */
    public static String unicode2String(String unicode) {
        StringBuffer string = new StringBuffer();
        String[] hex = unicode.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            int data = Integer.parseInt(hex[i], 16);
            string.append((char) data);
        }
        return string.toString();
    }


    public static String string2Unicode(String string) {
        StringBuffer unicode = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            char c = string.charAt(i);
            if (c < 256) {
                unicode.append("\\u00");
            } else {
                unicode.append("\\u");
            }
            unicode.append(Integer.toHexString(c));
        }
        return unicode.toString();
    }

    /**
     * Any '/' anywhere makes this true. A null path throws NullPointerException.
     */
    public static boolean isLocalPath(String path) {
        if (path.contains("/")) return true;
        return false;
    }

    /**
     * The lookup is done by RoleTypeData with the given type.
     */
    public static String getRoleName(float roleName, int type) {
        return RoleTypeData.getRoleName(roleName, type);
    }


    /**
     * Resolves through getRoleName(roleName, 0).
     */
    public static String getRoleName(float roleName) {
        if (!TextUtils.isEmpty("roleType")) {
            return getRoleName(roleName, 0);
        }
        if (roleName == -1) {
            return "普通用户";
        }
        if (roleName == -0.5f) {
            return "小红包系列-VIP会员";
        }

        if (roleName == -0.4f) {
            return "小红包系列-高级会员";
        }
        if (roleName == -0.3f) {
            return "小红包系列-荣誉会员";
        }
        if (roleName == 1.1f) {
            return "小红包系列-市级代理";
        }
        if (roleName == 2.1f) {
            return "小红包系列-省级代理";
        }
        if (roleName == 3.1f) {
            return "小红包系列-CEO";
        }

        if (roleName == 0) {
            return "VIP门店";
        }
        if (roleName == 1) {
            return "高级门店";
        }
        //1.05=“优秀门店
        if (roleName == 1.05f) {
            return "优秀门店";
        }
        if (roleName == 2) {
            return "市服务商";
        }


        //2.2=“新省代”
        if (roleName == 2.2f) {
            return "新省代";
        }
        if (roleName == 3) {
            return "省服务商";
        }
        if (roleName == 4) {
            return "CEO";
        }
        if (roleName == 4.2f) {
            return "董事";
        }
        if (roleName == 5) {
            return "总经销商";
        }
        if (roleName == 6) {
            return "供应商";
        }
        return "未定义";

    }


    /**
     * Non-series chain: -1→0→1→1.05→3. Series chain: -0.5→-0.4→-0.3→1.1→2. Any other code yields
     * -1. Since 2 is not a series code, passing 2 back in returns -1. Comparisons are exact, so
     * inputs must equal these float literals.
     */
    public static float getRoleClassNext(float roleClass) {
        if (isSingleRole(roleClass)) {
            //独立普通权限升级开始
            if (roleClass == -1) {
                return -0.5f;
            }
            if (roleClass == -0.5f) {
                return -0.4f;
            }
            if (roleClass == -0.4f) {
                return -0.3f;
            }
            if (roleClass == -0.3f) {
                return 1.1f;
            }
            if (roleClass == 1.1f) {
                return 2f;
            }
            if (roleClass == 2.1f) {
                return -1;
            }
            return -1;
        } else {
            //公共普通权限升级开始
            if (roleClass == -1) {
                return 0;
            }

            if (roleClass == 0) {
                return 1;
            }
            if (roleClass == 1) {
                return 1.05f;
            }
            if (roleClass == 1.05f) {
                return 3;
            }
            if (roleClass == 2f) {
                return -1;
            }
            if (roleClass == 3) {
                return -1;
            }

            if (roleClass == 4) {
                return -1;
            }
            return -1;
        }

    }


    /**
     * For series codes, -0.5, -0.4 and -0.3 all go to 0, and 1.1 goes to 3. Every other code takes
     * the same path as getRoleClassNext, so for code 1 both methods return 1.05.
     */
    public static float getRoleClassNext2(float roleClass) {
        if (isSingleRole(roleClass)) {
            //独立普通权限升级开始
            if (roleClass == -1) {
                return 0;
            }

            if (roleClass == -0.5f) {
                return  0;
            }

            if (roleClass == -0.4f) {
                return 0;
            }

            if (roleClass == -0.3f) {
                return 0;
            }
            if (roleClass == 1.1f) {
                return 3f;
            }

            if (roleClass == 2.1f) {
                return -1;
            }
            return -1;
        } else {
            return  getRoleClassNext(roleClass);
        }
    }

    /**
     * Exact text match only, so "1.10" and " 1.1" are false, and a null argument throws
     * NullPointerException. -1 is not a series code.
     */
    public static boolean isSingleRole(String roleType){
        return roleType.equals("-0.5")||roleType.equals("-0.4")||roleType.equals("-0.3")||roleType.equals("1.1")||roleType.equals("2.1")||roleType.equals("3.1");

    }

    /**
     * Exact float equality holds for these literals and for Float.parseFloat of the same text,
     * such as "1.1".
     */
    public static boolean isSingleRole(float roleType){
        return (roleType == -0.5f)||(roleType == -0.4f)||(roleType == -0.3f)||(roleType == 1.1f)||(roleType == 2.1f)||(roleType == 3.1f);

    }

    /**
     * For series codes it is true only for 1.1, 2.1 and 3.1. Otherwise codes of 2 or more are
     * true, except 3, which depends on DateUtil.isInteger(buzType) not returning 1. So 2.2 is
     * true, while 1.05 and -1 are false.
     */
    public static boolean isTakecashEnable(float topType,String buzType){
        if (isSingleRole(topType)){

            return topType>=1.1f;
        }
        if (topType >=2f){
            if (topType ==3f){
                return DateUtil.isInteger(buzType)!=1;
            }
            return true;
        }

        return false;
    }




    /**
     * True only for exactly 0, 1 and 1.05.
     */
    public static boolean isSuXuanRole(float roleType){
        return (roleType == 0f)||(roleType == 1f)||roleType == 1.05f;

    }

    /**
     * Uses the default locale and HALF_UP rounding, so 3.456f gives "3.46" and NaN prints "NaN".
     */
    public static String getPriceFormat(float value){
       return String.format("%.2f",value)   ;
    }

    public static String getPriceFormat(double value){
        return String.format("%.2f",value)   ;
    }

    /**
     * The string is converted through DateUtil.isFloat before formatting.
     */
    public static String getPriceFormat(String value){
        return String.format("%.2f",DateUtil.isFloat(value))   ;
    }


    /**
     * Null or "" gives the placeholder label; a whitespace-only value is returned unchanged.
     */
    public static String getStringEmpty(String value){

        if (TextUtils.isEmpty(value)) {

            return  "暂无";
        }
        return  value;


    }

    /**
     * Compares doubles exactly. Code 5 is refined by userManger 1 or 2, and any other userManger
     * gives the generic label. Unlisted codes, such as 4, get the undefined label.
     */
    public static String getRoleNameHeng(double roleName,int userManger) {

        if (roleName == -1) {
            return "普通用户";
        }

        if (roleName == 0d) {
            return "VIP会员";
        }
        if (roleName == 1d) {
            return "门店";
        }
        if (roleName == 2d) {
            return "总裁";
        }
        if (roleName == 3d) {
            return "首席";
        }

        if (roleName == 5d) {
            if (userManger==1){
                return "销售总监";
            }else if (userManger==2){
                return "开发总监";
            }
            return "服务人员";
        }

        return "未定义";

    }


    /**
     * Only 11, 22 and 44 have labels; any other code, such as 33, falls through to the default.
     */
    public static String getRoleNameRui(float roleName) {

        if (roleName == 11) {
            return "门店";
        }

        if (roleName == 22) {
            return "老师";
        }


        if (roleName == 44) {
            return "区域负责人";
        }

        return "无等级";

    }

    /**
     * True only for 2, 3, 5, 7, 9 and 11.
     */
    public static boolean isFreeType(int type) {
        return type == 2 || type == 3 || type == 5 || type == 7 ||type==9||type==11 ;
    }

}

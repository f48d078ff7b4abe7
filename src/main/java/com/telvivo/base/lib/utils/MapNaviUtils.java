/*
 * Builds a route-plan URI for one of two map apps and starts it as a view intent pinned to that
 * app's package. The isXxxInstalled checks query the package manager through F.context. Call them
 * first, because the intent targets a single package. Names are URI-encoded, and null or empty
 * names become empty text.
 */
package com.telvivo.base.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.telvivo.base.lib.F;

/**
 * Hands route planning to an installed map app. A start of 0,0 means "from my location". Both
 * apps take GCJ-02 coordinates here.
 */
public class MapNaviUtils {
    private static final String GAODE = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";

    public static boolean isGdMapInstalled() {
        return isInstalled(GAODE);
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled(BAIDU);
    }

    private static boolean isInstalled(String pkg) {
        try {
            // Any lookup failure, not only a missing package, reads as not installed.
            F.context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void openGaoDeNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder sb = new StringBuilder("amapuri://route/plan/?sourceApplication=").append(Uri.encode(context.getPackageName()));
        // Either coordinate being non-zero counts as a given start, e.g. 0,116.4 is still sent.
        if (slat != 0 || slon != 0) {
            sb.append("&slat=").append(slat).append("&slon=").append(slon).append("&sname=").append(Uri.encode(text(sname)));
        }
        sb.append("&dlat=").append(dlat).append("&dlon=").append(dlon).append("&dname=").append(Uri.encode(text(dname)))
                .append("&dev=0&t=0");
        start(context, sb.toString(), GAODE);
    }

    public static void openBaiDuNavi(Context context, double slat, double slon, String sname, double dlat, double dlon, String dname) {
        StringBuilder sb = new StringBuilder("baidumap://map/direction?");
        if (slat != 0 || slon != 0) {
            // Origin and destination each carry latitude, longitude and name in one encoded value,
            // e.g. latlng:39.9,116.4|name:Home.
            sb.append("origin=").append(Uri.encode("latlng:" + slat + "," + slon + "|name:" + text(sname))).append("&");
        }
        sb.append("destination=").append(Uri.encode("latlng:" + dlat + "," + dlon + "|name:" + text(dname)))
                .append("&coord_type=gcj02&mode=driving&src=").append(Uri.encode(context.getPackageName()));
        start(context, sb.toString(), BAIDU);
    }

    private static String text(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    private static void start(Context context, String uri, String pkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // The package pin makes startActivity throw ActivityNotFoundException when that app is not
        // installed.
        intent.setPackage(pkg);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets a non-activity context, such as the application, start the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

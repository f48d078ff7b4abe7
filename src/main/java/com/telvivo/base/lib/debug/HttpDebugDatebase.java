/*
 * Keeps an in-memory set of base URLs plus one selected URL, loaded from and saved back to the
 * debug HTTP info string that AccountUtil holds as JSON. initData must run first: it records the
 * debug flag, rebuilds the set from the stored list plus two fixed entries, and syncs the selected
 * URL with F.BASE_URL. The add, remove and clear methods change the set and persist it at once,
 * but only when debug was enabled. getDatas and getHttpInfoArr return copies of the set.
 */
package com.telvivo.base.lib.debug;

import android.text.TextUtils;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Gsons;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 加载网络链接的处理类，将读取到的地址，进行存储，更新等操作
 */

public class HttpDebugDatebase {

    private static boolean isDebug;
    /**
     * Shared record reused by every save; initData guarantees its rulList is non-null before
     * saveData or clearAllHttp clear it.
     */
    private static HttpDebugJson httpJson = new HttpDebugJson();

    /**
     * Deduplicated URLs; copies made from it follow HashSet iteration order, not insertion order.
     */
    private static Set<String> sets = new HashSet<>();

    public static void initData(Boolean debug) {
        isDebug = debug;

        // Clearing first makes a repeated initData rebuild from storage instead of merging with
        // old entries.
        sets.clear();

        String debugHttpInfo = AccountUtil.getInstance().getDebugHttpInfo();
        if (!TextUtils.isEmpty(debugHttpInfo)) {
            httpJson = Gsons.get().fromJson(debugHttpInfo, HttpDebugJson.class);
        }
        // Covers a stored string that Gson parses to null, so later field access always has a
        // record.
        if (httpJson == null) {
            httpJson = new HttpDebugJson();
        }

        String url = httpJson.url ;
        // In debug mode a stored url wins and overwrites F.BASE_URL; with none stored, the current
        // F.BASE_URL is recorded instead. Outside debug the stored url is ignored.
        if (isDebug) {
            if (TextUtils.isEmpty(url)) {
                httpJson.url = F.BASE_URL;
            } else {
                F.BASE_URL = url;
            }
        }

        if (httpJson.rulList == null) {
            httpJson.rulList = new ArrayList<>();
        }
        for (String http : httpJson.rulList) {
            sets.add(http);
        }
        // Added on every init, so these two entries reappear even after clearAllHttp emptied
        // storage.
        sets.add("http://api.example:80");
        sets.add("https://api.example");
    }

    public static void saveData() {
        if(!isDebug)
            return;

        List<String> httpList = new ArrayList<>();
        for (String str : sets)
            httpList.add(str);
        // An empty set is not written, so removing the last URL leaves the previous list in
        // storage.
        if (httpList.size() == 0)
            return;

        httpJson.rulList.clear();
        httpJson.rulList.addAll(httpList);
        String json = Gsons.get().toJson(httpJson);
        AccountUtil.getInstance().setDebugHttpInfo(json);
    }

    public static List<String> getDatas() {
        List<String> tokens = new ArrayList<>();
        for (String info : sets) {
            tokens.add(info);
        }
        return tokens;
    }

    public static String[] getHttpInfoArr() {
        List<String> datas = getDatas();
        return datas.toArray(new String[datas.size()]);
    }

    //添加新链接
    public static void addNewHttp(String http) {
        if(!isDebug)
            return;

        if (!sets.contains(http))
            sets.add(http);
        // Saves even when the URL was already in the set.
        saveData();
    }

    //切换链接
    public static boolean updateUrl(String url) {
        // Outside debug mode the selected URL still changes in memory, but addNewHttp returns
        // early so nothing is persisted.
        if ( TextUtils.isEmpty(url)){
            return false;
        }
        httpJson.url = url;
        addNewHttp(url);
        return true;
    }

    //删除指定链接
    public static void removeHttp(String http) {
        if(!isDebug)
            return;

        sets.remove(http);
        saveData();
    }

    //清除全部链接
    public static void clearAllHttp() {
        if(!isDebug)
            return;

        httpJson.url = "";
        sets.clear();
        httpJson.rulList.clear();
        // Writes the emptied record directly, because saveData skips an empty set.
        AccountUtil.getInstance().setDebugHttpInfo(Gsons.get().toJson(httpJson));
    }

    public static String getHttpInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        // Reports F.BASE_URL, which initData may have replaced with the stored url.
        stringBuilder.append("当前域名：" + F.BASE_URL);
        return stringBuilder.toString();
    }


}

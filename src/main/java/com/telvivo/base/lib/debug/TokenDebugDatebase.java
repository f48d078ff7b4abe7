/*
 * Keeps debug login tokens with the account details shown for each, keyed by token, and persists
 * them as a JSON list through AccountUtil. initData must run first: it stores the debug flag and
 * rebuilds the map from the saved list. addNewToken and removeToken change the map and save at
 * once, only in debug mode; updateToken makes a token the active one and drops it from the saved
 * list. getTokenInfo and getTokenInfoArr turn tokens into display strings.
 */
package com.telvivo.base.lib.debug;

import android.text.TextUtils;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Gsons;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 存储调试用token的类，将tokenlist(json)使用gson转换为实体类list，生成tokenInfo，用于查看是哪个用户登录
 */

public class TokenDebugDatebase {

    private static boolean isDebug;

    /**
     * One entry per token; when the stored list holds a token twice, the later entry replaces the
     * earlier on load.
     */
    private static Map<String, TokenDebugJson> maps = new HashMap<>();


    public static void initData(Boolean debug){
        isDebug = debug;

        // Cleared before the early returns so an empty or unparsable store leaves no stale
        // entries.
        maps.clear();

        String debugTokenInfo = AccountUtil.getInstance().getDebugTokenInfo();
        if ( TextUtils.isEmpty(debugTokenInfo))
            return;
        // The TypeToken keeps the List element type, which Gson would otherwise lose to erasure.
        Type type = new TypeToken<List<TokenDebugJson>>(){}.getType();
        List<TokenDebugJson> tokenDebugJsons = Gsons.get().fromJson(debugTokenInfo,
                type);

        if ( tokenDebugJsons == null)
            return;

        for(TokenDebugJson debugJson: tokenDebugJsons ){
            maps.put(debugJson.token, debugJson);
        }

    }

    public static void saveData(){
        if(!isDebug)
            return;

        List<TokenDebugJson> datas = new ArrayList<>();
        for(TokenDebugJson jsons: maps.values() ){
            datas.add(jsons);
        }
        // An empty map is not written here; removeToken writes an empty JSON array itself for that
        // case.
        if ( datas.size() == 0 )
            return;
        Type type = new TypeToken<List<TokenDebugJson>>(){}.getType();
        String json = Gsons.get().toJson(datas,type);
        AccountUtil.getInstance().setDebugTokenInfo(json);
    }

    public static List<TokenDebugJson> getDatas(){
        List<TokenDebugJson> tokens = new ArrayList<>();
        for(TokenDebugJson info: maps.values() ){
            tokens.add(info);
        }
        return tokens;
    }

    /**
     * Each entry is looked up again by token, so the result follows the order of datas.
     */
    public static String[] getTokenInfoArr(List<TokenDebugJson> datas){
        List<String> tokens = new ArrayList<>();
        for (TokenDebugJson jsons: datas){
            tokens.add( getTokenInfo(jsons.token));
        }
        return tokens.toArray(new String[tokens.size()]);
    }

    public static void addNewToken(String token, UserInfoBean userInfoBean){
        if(!isDebug)
            return;

        // An already stored token keeps the details it was first saved with.
        if ( maps.containsKey(token)) {
            return;
        }
        TokenDebugJson json = new TokenDebugJson();
        json.token = token;
        json.username = userInfoBean.username;
        json.telephone = userInfoBean.telephone;
        // The role label is resolved once here and stored as text, so it reflects the role at the
        // time of adding.
        json.roleTypeName = F.getRoleName(userInfoBean.roleType,
                DateUtil.isInteger(userInfoBean.provinceType).intValue());
        maps.put(token, json);
        saveData();
    }

    //切换token
    public static boolean updateToken(String token){
        // Only a 36-character string is accepted; any other length returns false with no state
        // changed.
        if ( token.length() != 36 ){
            return false;
        }
        AccountUtil.getInstance().setToken(token);
        // The new active token leaves the saved list, and that removal is persisted only in debug
        // mode.
        removeToken(token);
        return true;
    }


    public static void removeToken(String token){
        if(!isDebug)
            return;

        maps.remove(token);
        if ( maps.isEmpty() ) {
            // Writes an empty array explicitly because saveData skips an empty map.
            AccountUtil.getInstance().setDebugTokenInfo(Gsons.get().toJson(new ArrayList<TokenDebugJson>()));
            return;
        }
        saveData();
    }


    public static String getTokenInfo(String token){
        TokenDebugJson info = maps.get(token);
        if ( info == null ){
            // A token with no stored details, such as one set outside this store, shows only the
            // raw token.
            return "现有的Token:\n" + token;
        }else{
            return "账户：" + info.telephone + "；" + info.username + "；" + info.roleTypeName + "；Token: " + token + "\n";
        }
    }
}

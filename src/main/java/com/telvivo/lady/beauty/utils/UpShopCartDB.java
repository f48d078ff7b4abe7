/*
 * Keeps the shopping cart as a static in-memory list with a running quantity total, persisted as
 * JSON in preferences under one key. initData reloads the list from preferences and rebuilds the
 * total from each item's num. addItem merges by good_id, saves the whole list, adds 1 to the total
 * and posts an update event.
 */
package com.telvivo.lady.beauty.utils;

import android.content.Context;
import android.text.TextUtils;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.model.SupplyCartBean;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.PreferencesUtils;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UpShopCartDB {

    /**
     * Running quantity total, changed only through changeOffNum, clearData and initData.
     */
    public static int mCartSumNum = 0;

    public static List<SupplyCartBean> mCartDatas = new ArrayList<>();

    /**
     * 添加条目
     */
    public static void addItem(SupplyCartBean item) {
        for (SupplyCartBean info : mCartDatas) {
            // A matching good_id raises that entry's num by one; the passed item itself is not
            // stored.
            if (info.good_id == item.good_id) {
                info.num = info.num + 1;
                saveSupplyCartList(F.context);

                changeOffNum(1);
                DispatchEventBusUtils.sendUpdateShop();
                return;
            }
        }
        // A new item is stored with its own num, but the total still rises by only 1; initData
        // later recomputes it from the saved num values.
        mCartDatas.add(item);
        saveSupplyCartList(F.context);
        changeOffNum(1);
        DispatchEventBusUtils.sendUpdateShop();
    }

    /**
     * 清除
     */
    public static void clearData() {
        // Touches memory only; the saved preference is left unchanged.
        mCartDatas.clear();
        mCartSumNum = 0;
    }

    /**
     * 改变商品数量
     * 在购物车中的商品数量
     */
    public static void changeOffNum(int changeNum) {
        mCartSumNum = mCartSumNum + changeNum;
    }


    public static void initData(Context context) {
        // Clearing first keeps the total from being added on top of an old value; with nothing
        // saved, the cart stays empty.
        clearData();
        List<SupplyCartBean> cartList = getSupplyCartList(context);
        if (cartList != null) {
            // Replaces the list reference with the deserialized list.
            mCartDatas = cartList;
            for (SupplyCartBean bean : cartList) {
                mCartSumNum += bean.num;
            }
        }
    }

    public static void saveSupplyCartList(Context context) {
        // An empty cart is saved as an empty string, which getSupplyCartList reads back as null.
        if (mCartDatas == null || mCartDatas.size() == 0) {
            PreferencesUtils.putString(context, "key_update_order_cart_list", "");
        } else {
            // The TypeToken keeps the generic element type so Gson builds SupplyCartBean objects.
            Type type = new TypeToken<List<SupplyCartBean>>() {
            }.getType();
            String data = Gsons.get().toJson(mCartDatas, type);
            PreferencesUtils.putString(context, "key_update_order_cart_list", data);
        }
    }

    /**
     * 获取商城购物车数据
     */
    public static List<SupplyCartBean> getSupplyCartList(Context context) {
        // Stays null when nothing is stored.
        List<SupplyCartBean> result = null;
        Type type = new TypeToken<List<SupplyCartBean>>() {
        }.getType();
        String data = PreferencesUtils.getString(context, "key_update_order_cart_list");
        if (!TextUtils.isEmpty(data)) {
            result = Gsons.get().fromJson(data, type);
        }
        return result;
    }


}

/*
 * Holds a second static cart in its own map, separate from GoodShopData's, with the same rules:
 * one entry per good id, quantities merged on add, and reads and removals all working on the
 * shared map.
 */
package com.telvivo.lady.fish.model.bean;

import com.telvivo.lady.fish.model.resp.GroupGoodVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodShopOtherData {

    /**
     * Stores the passed objects themselves, so later shopCartNum changes show up in any list
     * already returned.
     */
    private static Map<Integer, GroupGoodVo> map = new HashMap();

    /**
     * For an id already present the new object is dropped and only count is added to the stored
     * entry.
     */
    public static void addGood(GroupGoodVo object, int count) {
        if (map.containsKey(object.id)) {
            GroupGoodVo goodShopBean = map.get(object.id);
            goodShopBean.shopCartNum += count;
        } else {
            object.shopCartNum = count;
            map.put(object.id, object);
        }
    }

    public static int getGoodNum() {
        Collection<GroupGoodVo> values = map.values();
        int num = 0;
        for (GroupGoodVo good : values) {
            num += good.shopCartNum;
        }
        return num;
    }

    /**
     * Returns a fresh list in HashMap iteration order, which is not the order goods were added.
     */
    public static List<GroupGoodVo> getGoodList() {
        List<GroupGoodVo> list = new ArrayList<>();
        Collection<GroupGoodVo> values = map.values();
        for (GroupGoodVo good : values) {
            list.add(good);
        }
        return list;
    }

    /**
     * Removes by good id, not by list position.
     */
    public static void removeGood(int index) {

        map.remove(index);
    }

    public static void clearAll() {
        map.clear();
    }
}

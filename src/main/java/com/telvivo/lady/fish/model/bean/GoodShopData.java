/*
 * Keeps an in-memory shopping cart in a static map keyed by good id, shared by every caller in the
 * process. Adding merges quantities into one entry per id. The count, list, remove and clear
 * methods all work on that same map, so a removal or clearAll shows in every later read.
 */
package com.telvivo.lady.fish.model.bean;

import com.telvivo.lady.fish.model.resp.GroupGoodVo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodShopData {

    /**
     * Values are the caller's own GroupGoodVo objects, not copies, and their shopCartNum field
     * holds the cart quantity.
     */
    private static Map<Integer, GroupGoodVo> map = new HashMap();

    /**
     * A repeated id adds count to the stored object and ignores the new one, e.g. adding id 7 with
     * 2 then 3 leaves 5; a new id overwrites shopCartNum on the passed object.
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
    /**
     * Sums quantities rather than counting distinct goods; an empty cart gives 0.
     */
    public static int getGoodNum(){
        Collection<GroupGoodVo> values = map.values();
        int num = 0;
        for(GroupGoodVo good : values){
            num+=good.shopCartNum;
        }
        return num;
    }
    public static List<GroupGoodVo> getGoodList(){
        List<GroupGoodVo> list = new ArrayList<>();
        Collection<GroupGoodVo> values = map.values();
        for(GroupGoodVo good : values){
            list.add(good);
        }
        return list;
    }

    /**
     * The argument is used as a map key, so it must be a good id; an id not in the cart changes
     * nothing.
     */
    public static void removeGood(int index){

        map.remove(index);
    }

    public static void clearAll(){
        map.clear();
    }
}

/*
 * Holds one supply order with its line items and recomputes the order total after deducting stock
 * the buyer already holds. setLeftData walks subList once, takes quantities from the stock map,
 * drops items that stock fully covers, and sums what is left into total_money. The stock map is
 * changed in place. When it is called for several orders in turn with the same map, earlier orders
 * use up stock before later orders see it.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.DateUtil;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

public class SupplyOrderBean implements BaseModel {
    public boolean isCheck;//在显示层赋值
    public int order_id;
    public String order_code;
    public double total_money; //该订单实际进货总价
    public String role_type_name;
    public String order_name_phone;
    public List<OrderSubVO> subList;

    /**
     * Keys of kuCunNumMap are good_id values and its values are remaining stock, and the method
     * both reads and writes the map. It must be non-null whenever subList is non-null. Example:
     * with num 5, stock 3 and a proxy_price that DateUtil.isDouble turns into 10, num becomes 2,
     * stock becomes 0 and the item adds 20. With stock 7 instead, num becomes 0, stock becomes 2,
     * the item is removed and adds 0.
     */
    public void setLeftData(Map<Integer, Integer> kuCunNumMap) {
        // When there are no items, the method returns before total_money is touched, so the old
        // total stays.
        if (subList == null) return;
        // A ListIterator lets fully covered items be removed during the walk without a
        // ConcurrentModificationException.
        ListIterator<OrderSubVO> iterator = subList.listIterator();
        double item_total_money = 0;//计算该订单 剩余进货商品 的总额，更新显示的进货总额
        while (iterator.hasNext()) {
            OrderSubVO subVO = iterator.next();
            //库存中没有这个商品，则它不用抵扣，增加总额，continue
            if (!kuCunNumMap.containsKey(subVO.good_id)) {
                item_total_money = item_total_money + subVO.num * DateUtil.isDouble(subVO.proxy_price);
                continue;
            }
            //该商品还有库存，则可能订单中商品数量 > 库存 或 订单中商品数量 <= 库存, 两种情况
            int kcNum = kuCunNumMap.get(subVO.good_id);
            // Zero or negative stock is handled the same as a missing entry: the full quantity is
            // charged.
            if (kcNum <= 0) {//这个商品没有库存，则它不用抵扣，增加总额，continue
                item_total_money = item_total_money + subVO.num * DateUtil.isDouble(subVO.proxy_price);
                continue;
            }
            if (subVO.num > kcNum) {
                //订单中商品数量 > 库存, 将提货后剩余的数量 ，更新到 总订单的 商品数量，即 subVO.num = subVO.num - kcNum
                subVO.num = subVO.num - kcNum;
                //这个商品已全部抵扣，库存中-0
                kcNum = 0;
                kuCunNumMap.put(subVO.good_id, kcNum);
            } else {
                //订单中商品数量 <= 库存, 则该商品全部抵扣，库存中-订单中商品数量
                kcNum = kcNum - subVO.num;
                //这个商品还剩库存
                kuCunNumMap.put(subVO.good_id, kcNum);
                subVO.num = 0;
            }
            //累加剩余商品的金额
            item_total_money = item_total_money + subVO.num * DateUtil.isDouble(subVO.proxy_price);
            //再删除数量为0的子项
            if (subVO.num == 0) {
                iterator.remove();
            }

        }
        // The old total is replaced by the sum of the remaining quantities only.
        this.total_money = item_total_money;
    }
}

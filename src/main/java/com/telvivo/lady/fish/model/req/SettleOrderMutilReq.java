/*
 * Request body for settling several orders in one call, with a primary and a second set of contact
 * data. The orders travel either as the orderIds and goods strings or as the orderList filled
 * through addData.
 */
package com.telvivo.lady.fish.model.req;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.lady.fish.model.resp.OrderListVo;

import java.util.ArrayList;
import java.util.List;

public class SettleOrderMutilReq implements BaseModel {

    public String orderIds;
    public String goods;
    public int addressId;
    public int secondAddressId;
    public int sendType;
    public List<OrderListVo> orderList;
    public String phone;
    public String name;
    public String secondPhone;
    public String secondName;
    public String addr;
    public String secondAddr;
    public String commend;
    public int helpTeacherId;
    public String helpLimit;
    public int shopUserId;

    /**
     * Builds a new list each call, so any earlier content of orderList is dropped and exactly one
     * order remains.
     */
    public void addData(OrderListVo orderListVo) {
        orderList = new ArrayList<>();
        orderList.add(orderListVo);
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list also show here;
     * null leaves orderList null.
     */
    public void addData(List<OrderListVo> orderVoList){
        orderList = orderVoList;
    }
}

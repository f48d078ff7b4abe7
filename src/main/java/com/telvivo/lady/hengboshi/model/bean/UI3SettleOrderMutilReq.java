/*
 * Collects the inputs of a multi-order settlement: id and goods strings, send type, primary and
 * second recipient details, a receiving limit, and the orders themselves as
 * UI3OrderDetailResp.MapBean objects.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class UI3SettleOrderMutilReq implements BaseModel{


    public String orderIds;

    public String goods;

    public String commend;

    //1线上，2线下
    public int sendType;

    public String name;

    public String phone;

    public String addr;

    //限制接货金额
    public String helpLimit;

    public int shopUserId;

    public int addressId;

    public int helpTeacherId;

    public String secondName;

    public String secondAddr;

    public String secondPhone;

    public int secondAddressId;



    public List<UI3OrderDetailResp.MapBean> orderList;

    // Replaces the list with a new one holding only this order
    public void addData(UI3OrderDetailResp.MapBean dataBean){
        orderList = new ArrayList<>();
        orderList.add(dataBean);
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up in
     * orderList; a null argument leaves orderList null.
     */
    public void addData(List<UI3OrderDetailResp.MapBean> dataList){
        orderList = dataList;
    }

}

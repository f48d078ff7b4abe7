/*
 * One shipment record of an order: sender and receiver ids and names, the postage code, the sent
 * goods message and createTime as a long.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class PackageSubVo implements BaseModel {

    public long createTime;
    public int id;
    public int orderId;
    public String postageCode;
    public String sendGoodMsg;
    public int sendUserId;
    public String sendUsername;
    public int userId;
    public String username;

    public String noSendGoodMsg;    // 未发货商品信息

}

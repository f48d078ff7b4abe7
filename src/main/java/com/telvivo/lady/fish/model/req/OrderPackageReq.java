/*
 * Request body for one order's package: order id, type and status, a send type that starts at 1
 * unless overwritten, an address string, and the goods as OrderGoodVo entries.
 */
package com.telvivo.lady.fish.model.req;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.lady.fish.model.resp.OrderGoodVo;

import java.util.List;

public class OrderPackageReq implements BaseModel {

    public int orderId;
    public int orderType;
    public int status;
    public int send_type = 1;
    public String addr;
    public List<OrderGoodVo> list;
}

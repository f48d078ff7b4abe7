/*
 * Describes one transfer record with its code, prices, status and payment type, plus the goods
 * moved in and out as the inGoods and outGoods lists.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.math.BigDecimal;
import java.util.List;

public class TransferListVo implements BaseModel {

    /**
     * num : 0
     * order_code : 1122889
     * stock_in_id : 0
     * pay_price : 2.0
     * pay_time : 1520503991
     */

    public String id;
    /**
     * num and the prices arrive as strings, so they need converting before any arithmetic.
     */
    public String num;
    public String order_code;
    public String stock_in_price;
    public String stock_out_price;
    public BigDecimal pay_time;
    public long create_time;
    public int status;
    public int pay_type;


    public List<GoodTransferVO> inGoods;
    public List<GoodTransferVO> outGoods;

    public String pay_price;
}

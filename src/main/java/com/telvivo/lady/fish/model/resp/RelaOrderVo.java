/*
 * An id and order code pair, held in OrderListVo.rela_orders.
 */
package com.telvivo.lady.fish.model.resp;

public class RelaOrderVo {

    public int id;
    public String order_code;

}

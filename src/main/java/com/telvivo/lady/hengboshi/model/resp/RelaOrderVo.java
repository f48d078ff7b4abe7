/*
 * One related order's id and order code, as public fields.
 */
package com.telvivo.lady.hengboshi.model.resp;

/**
 * id:1,
 * orderCode:'dfdgqetywe'
 */
public class RelaOrderVo {

    public String order_code;
    public int id;
}

/*
 * Pairs a good id and quantity with input state: an entered count starting at 1, a check flag, and
 * the good's GoodMsgVo details.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class SendGoodMsgVo implements BaseModel {

    public int goodId;
    public int num;

    public int numInput = 1;
    public boolean isCheck;
    public GoodMsgVo goodMsg;

}

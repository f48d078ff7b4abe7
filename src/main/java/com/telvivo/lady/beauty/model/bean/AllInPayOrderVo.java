/*
 * Payment order holder with string codes and info, nesting an AllInPayVo under reqPayInterfaceNo.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class AllInPayOrderVo implements BaseModel{

    public String orderId;
    public String payCode;
    public String payInfo;
    public AllInPayVo reqPayInterfaceNo;
    public String myCode;
    public String tCode;
}

/*
 * One printable record: balance and integral as strings, create_time as a long, info_type and
 * payType as int codes, plus a courseName.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class PrintMsgVo implements BaseModel {

    /**
     * balance : string
     * create_time : 0
     * info_type : 0
     * integral : string
     * payType : 0
     */

    public String balance;
    public long create_time;
    public int info_type;
    public String integral;
    public int payType;
    public String courseName;
}

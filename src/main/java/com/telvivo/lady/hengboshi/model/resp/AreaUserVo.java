/*
 * Holds one area user's name, head, phone, code and numeric role type as public fields.
 */
package com.telvivo.lady.hengboshi.model.resp;

public class AreaUserVo {

    public String areaUser;
    public String head;

    /**
     * 0=正式会员，1=推荐会员，2=专家会员，3=城市经理，4=地区经理，5=平台会员，6=零售商
     */
    public float roleType;

    public String telephone;

    public String username;
    public String tengCode;
}

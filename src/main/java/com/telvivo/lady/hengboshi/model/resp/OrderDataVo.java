/*
 * Flat public-field record of one order: ids of related users and orders, status flags held as
 * ints, money amounts, sender and receiving address fields, and codes and times. The money fields
 * mix numeric and string types, so use each field's declared type rather than assuming one numeric
 * form.
 */
package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class OrderDataVo implements BaseModel {

    public int scorePayStatus;
    public String scorePrice;
    /**
     * Unlike twoMoney and the other amount fields, oneMoney is a double, so it is read as a number
     * rather than a string.
     */
    public double oneMoney;
    public String twoMoney;
    public int oneType;
    public int twoType;
    /**
     * Declared as an int here, while AreaUserVo declares its roleType as a float.
     */
    public int roleType;
    public int topId;
    public String depositMoney;
    public String normalMoney;
    public String specialMoney;
    public String freeTopMoney;
    public String freeUpMoney;
    public int freeTopId;
    public int backStatus;
    public int secondBackStatus;
    public int postageStatus;
    public int secondPayStatus;
    public int secondFromUserId;
    public String roleTypeInfo;
    public int upId;
    public int secondTopId;
    public int secondUpId;
    public int acId;
    public int freeType;
    public String overTime;
    public int acType;
    public int expireType;
    public String recommendCode;
    public String thirdCode;
    public int specialStatus;
    public String recommendMoney;
    public int upStatus;
    public int headId;
    public int id;
    public String postageCode;
    public String postageCodeTwo;
    public String subList;
    public int userId;
    public String fromCom;
    public int postageType;
    public int fromUserId;
    public int orderType;
    public int noVip;
    public String token;
    public String goodSize;
    public int sendNum;
    public int sendUserId;
    public String orderInfo;
    public String goodWeight;
    public String username;
    public String remark;
    public int payStatus;
    public String telephone;
    public String province;
    public String city;
    public String district;
    public int delStatus;
    public String receivingUsername;
    public String receivingTelephone;
    public String receivingProvince;
    public String receivingCity;
    public String receivingDistrict;
    public String receivingAddressDetail;
    public String orderCode;
    /**
     * Second set of receiving address fields with a Two suffix; its matching name and telephone
     * fields are declared at the end of the class.
     */
    public String receivingProvinceTwo;
    public String receivingCityTwo;
    public String receivingDistrictTwo;
    public String receivingAddressDetailTwo;
    public String clientUsername;
    public String clientUsernameTwo;//友情推荐或分享的用户
    /**
     * createTime is a long, while sendTime and buTime below are strings, so the time fields need
     * different handling.
     */
    public long createTime;
    public String sendTime;
    public String buTime;
    public int buyOrderId;
    public int addressId;
    public int sendType;
    public int totalNum;
    public double totalMoney;
    public int status;
    public int printStatus;
    public String receivingUsernameTwo;
    public String receivingTelephoneTwo;
}

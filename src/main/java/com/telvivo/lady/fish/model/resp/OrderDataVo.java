/*
 * Flat record of a single order, delivered as the data of OrderDetailResp. It holds the order's
 * users and ids, the recipient address, and money, shipping, payment and status fields.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class OrderDataVo implements BaseModel {

    public int id;
    public int userId;
    public String username;
    public String telephone;
    public String clientUsername;
    public String clientUsernameTwo;
    public String recommendCode;
    public String recommendMoney;
    public int roleType;
    public String roleTypeInfo;
    public long createTime;
    public int status;
    /**
     * Money amounts come in two types: oneMoney and totalMoney are doubles, while recommendMoney,
     * twoMoney, normalMoney and the other money fields are Strings.
     */
    public double oneMoney;
    public String orderInfo;
    public String remark;
    public int orderType;

    /**
     * These Two-suffixed fields form a second recipient set beside the receivingUsername,
     * receivingProvince, receivingCity, receivingDistrict, receivingAddressDetail and
     * receivingTelephone fields below.
     */
    public String receivingUsernameTwo;
    public String receivingProvinceTwo;
    public String receivingCityTwo;
    public String receivingDistrictTwo;
    public String receivingAddressDetailTwo;
    public String receivingTelephoneTwo;
    public int sendType;
    public int sendUserId;
    /**
     * Times are mixed too: createTime is a long, while overTime, sendTime and buTime are Strings.
     */
    public String overTime;
    public int noVip;
    public int expireType;
    public String thirdCode;
    public String fromCom;
    public String sendTime;
    public String buTime;
    public int sendNum;
    public String receivingCity;
    public String receivingDistrict;
    public String receivingTelephone;
    public String goodWeight;
    public String goodSize;
    public int freeType;
    public String city;
    public String district;
    public String normalMoney;
    public String freeUpMoney;
    public int freeTopId;
    public String freeTopMoney;
    public int buyOrderId;
    public String province;
    public String depositMoney;
    public int postageStatus;
    public int postageType;
    public String postageCode;
    public String postageCodeTwo;
    public int printStatus;
    public int addressId;
    public String twoMoney;
    public String receivingUsername;
    public int topId;
    public int headId;
    public int totalNum;
    public String orderCode;
    public int fromUserId;
    public int secondFromUserId;
    public double totalMoney;
    public String specialMoney;
    public int specialStatus;
    public int upStatus;
    public int secondUpId;
    public int upId;
    public String receivingAddressDetail;
    public String receivingProvince;
    /**
     * subList is a single String here, while OrderListVo carries its goods as a typed list.
     */
    public String subList;
    public int oneType;
    public int twoType;
    public int secondTopId;
    public int payStatus;
    /**
     * token is a String on this record, unlike the Object token slot of the response wrappers.
     */
    public String token;
    public int scorePayStatus;
    public int secondPayStatus;
    public int secondBackStatus;
    public String scorePrice;
    public int backStatus;
    public int delStatus;
    public int acType;
    public int acId;
}

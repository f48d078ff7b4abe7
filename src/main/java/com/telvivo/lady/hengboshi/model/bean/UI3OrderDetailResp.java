/*
 * Describes one order in detail: data holds the order record, and map holds a second order record,
 * a typed list of sub-items and a boolean check flag, inside the usual envelope of counts and a
 * token. DataBean and MapBean.NormalUserOrderBean declare the same fields with the same types,
 * only in a different order, so keeping them aligned means editing both. MapBean objects are what
 * UI3SettleOrderMutilReq gathers in its orderList.
 */
package com.telvivo.lady.hengboshi.model.bean;

import java.util.List;

public class UI3OrderDetailResp {
    public int allPageNumber;
    public int count;
    public DataBean data;
    public MapBean map;
    public String token;
    public List<?> list;

    /**
     * Order record with all fields public and no logic; ids, counts, statuses and most amounts are
     * ints, while oneMoney, totalMoney, scorePrice, roleType and roleTypeInfo are doubles.
     */
    public static class DataBean {

        public int acType;
        public int overTime;
        public int buyType;
        public int freeTopMoney;


        public int backStatus;
        /**
         * Untyped, as is sendTime, while createTime is a long; check the runtime type before using
         * either.
         */
        public Object buTime;
        public long createTime;
        /**
         * Amounts declared int hold only whole values; 99.5 would not fit here, unlike oneMoney
         * and totalMoney.
         */
        public int depositMoney;
        public int expireType;
        public int freeType;
        public int freeUpMoney;
        public int fromCom;
        public int fromUserId;
        public int headId;
        public int id;
        public int noVip;
        public int normalMoney;
        public double oneMoney;
        public int oneType;
        public int payStatus;
        public int printStatus;
        public int recommendMoney;
        public int sendNum;
        public Object sendTime;
        public int specialMoney;
        public int status;
        public double totalMoney;
        public int totalNum;
        public int twoMoney;
        public int twoType;

        public int postageType;
        public int postageStatus;

        public String remark;
        public int sendType;

        public int acId;
        public int userId;
        public String username;

        public String telephone;
        public int addressId;
        public String receivingUsername;
        public String receivingTelephone;
        public String receivingProvince;
        public String receivingCity;
        public String receivingDistrict;
        /**
         * The fields ending in Two repeat the receiving name, phone, province, city, district and
         * detail address as a second set, alongside clientUsernameTwo and postageCodeTwo.
         */
        public String receivingProvinceTwo;
        public String receivingCityTwo;
        public String receivingDistrictTwo;
        public String receivingAddressDetailTwo;
        public String receivingUsernameTwo;
        public String receivingTelephoneTwo;

        public int orderType;
        public String orderCode;
        public String receivingAddressDetail;

        public String goodSize;
        public String goodWeight;

        //三箱
        public String orderInfo;

        //提货信息
        public String clientUsername;
        public String clientUsernameTwo;

        /**
         * Doubles, so an integer role code such as 2 is held as 2.0.
         */
        public double roleType;
        public double roleTypeInfo;
        //推荐码
        public String recommendCode;
        public String postageCode;
        public String postageCodeTwo;
        //三级推荐码
        public String thirdCode;

        //组合商品
        public String subList;

        public int scorePayStatus;
        public double scorePrice;
        public int secondPayStatus;

        public int topId;
        public int upId;
        public int upStatus;
        public int secondTopId;
        public int secondUpId;

        public int secondBackStatus;
        public int secondFromUserId;

        /**
         * Separate from the token on the outer envelope; the two can hold different values.
         */
        public String token;

        public int buyOrderId;
        public String province;
        public String city;
        public String district;
        public int delStatus;
        public int freeTopId;
        public int sendUserId;
        public int specialStatus;

    }

    /**
     * Unit stored in UI3SettleOrderMutilReq.orderList; it pairs the order copy with subs, a typed
     * list of line items, whereas the order's subList field is a plain string, and isCheck starts
     * false.
     */
    public static class MapBean {


        public NormalUserOrderBean normalUserOrder;
        public List<SubsBean> subs;
        public boolean isCheck;

        /**
         * Same fields and types as DataBean, in a different order; no code here copies one into
         * the other.
         */
        public static class NormalUserOrderBean {

            public String token;

            public int backStatus;
            public Object buTime;
            public long createTime;
            public int depositMoney;
            public int expireType;
            public int freeType;
            public int freeUpMoney;
            public int fromCom;
            public int fromUserId;
            public int headId;
            public int id;
            public int noVip;
            public int normalMoney;
            public double oneMoney;
            public int oneType;
            public int payStatus;
            public int printStatus;
            public int recommendMoney;
            public int sendNum;
            public Object sendTime;
            public int specialMoney;
            public int status;
            public double totalMoney;
            public int totalNum;
            public int twoMoney;
            public int twoType;

            public int postageType;
            public int postageStatus;

            public String remark;
            public int sendType;

            public int acId;
            public int userId;
            public String username;

            public String telephone;
            public int addressId;
            public String receivingUsername;
            public String receivingTelephone;
            public String receivingProvince;
            public String receivingCity;
            public String receivingDistrict;
            public String receivingProvinceTwo;
            public String receivingCityTwo;
            public String receivingDistrictTwo;
            public String receivingAddressDetailTwo;
            public String receivingUsernameTwo;
            public String receivingTelephoneTwo;

            public int orderType;
            public String orderCode;
            public String receivingAddressDetail;

            public String goodSize;
            public String goodWeight;

            //三箱
            public String orderInfo;

            public double roleType;
            public double roleTypeInfo;

            //推荐码
            public String recommendCode;
            //三级推荐码
            public String thirdCode;

            //组合商品
            public String subList;

            public int secondBackStatus;
            public int secondFromUserId;

            public int topId;
            public int upId;
            public int upStatus;
            public int secondTopId;
            public int secondUpId;

            public int acType;
            public int buyOrderId;
            public int buyType;
            public String province;
            public String city;
            public String district;
            public String clientUsername;
            public String clientUsernameTwo;
            public int delStatus;
            public int freeTopId;
            public int freeTopMoney;
            public int overTime;
            public String postageCode;
            public String postageCodeTwo;
            public int scorePayStatus;
            public double scorePrice;
            public int secondPayStatus;
            public int sendUserId;
            public int specialStatus;


        }

        /**
         * One line item: good_id, name, picture, quantity, a float priceAllCount and a double
         * proxy_price, so priceAllCount carries fewer significant digits than proxy_price.
         */
        public static class SubsBean {
            public int good_id;
            public String good_name;
            public String list_pic;
            /**
             * Plain int count; nothing here derives priceAllCount from it, so no total is computed
             * in this class.
             */
            public int num;
            public float priceAllCount;
            public double proxy_price;
        }
    }
}

package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class MoneyOutDetailVO implements BaseModel {

    /**
     * count : 1
     * allPageNumber : 0
     * map : {"porder_code":"1475737314","bank_code":"6686","order_code":"se87657684e2504e7bbdb7fa4b07fafa6f0","username":"6675","open_bank":"666","pay_type":6,"third_code":"8","status":0,"pay_money":0.22,"pay_time":1475902814000,"create_time":1475737314000}
     * token : null
     */

    public int count;
    public int allPageNumber;
    public MapBean map;
    public String token;


    /**
     * Same fields as MoneyInDetailVO.MapBean, but without the label helper. porder_code in the
     * sample has no field, so Gson drops it.
     */
    public static class MapBean {
        /**
         * porder_code : 1475737314
         * bank_code : 6686
         * order_code : se87657684e2504e7bbdb7fa4b07fafa6f0
         * username : 6675
         * open_bank : 666
         * pay_type : 6 //1支付宝 2微信 3未知 4、支付宝  5微信 6、余额支付 7、绑卡快捷支付 8、银行app支付  9、pos刷卡
         * third_code : 8
         * status : 0
         * pay_money : 0.22
         * pay_time : 1475902814000
         * create_time : 1475737314000
         */

        public String bank_code;
        /**
         * Times are 13-digit millisecond values, as in the sample.
         */
        public long create_time;
        public String open_bank;
        public String order_code;
        public float pay_money;
        public long pay_time;
        public int pay_type;
        public int status;
        public String third_code;
        public String username;

    }
}

/*
 * Response whose data holds a single trial record: the users involved, the amount, bank and order
 * codes, the status and payment details. getPayType turns the numeric pay_type into a display
 * label.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class TrialDetailVO implements BaseModel {

    /**
     * token : null
     * allPageNumber : 0
     */
    public String token;

    public DataBean data;

    public int allPageNumber;

    public int count;

    public static class DataBean {
        /**
         * open_bank : 0334
         * createTime : 1522661919000
         * infoMoney : 30
         * pay_type : 2
         * infoId : 112
         * pay_time : 1522661919000
         * bank_code : 0334
         * infoType : 1
         * id : 904
         * status : 0
         * message : 添加试用成功
         */

        public String shop_name;
        public int fromUserId;
        public String open_bank;
        public long createTime;
        public float infoMoney;
        /**
         * payType and pay_type are separate fields. getPayType reads only pay_type, so only that
         * field affects the label.
         */
        public int payType;
        public String downName;
        public int infoId;
        public String tongCode;
        public long pay_time;
        public String bank_code;
        public int infoType;
        public int id;
        public int status;
        public String third_code;
        public int userId;
        public String orderTwoCode;
        public String username;
        public String downTel;
        public String orderCode;
        public String message;

        public int pay_type;

        /**
         * Codes 1 and 4 give the same label, and so do 2 and 5. Any code outside 1 to 9, including
         * the default 0, falls through to the same label that code 3 returns. Each test returns on
         * its match, so at most one branch applies.
         */
        public String getPayType() {
            //1：支付宝现金，2微信现金，3未知，4支付宝虚拟，5微信虚拟，6：余额，7：绑卡快捷支付 8: 银行app;9pos机
            if (pay_type == 1) return "支付宝";
            if (pay_type == 2) return "微信";
            if (pay_type == 3) return "未知";
            if (pay_type == 4) return "支付宝";
            if (pay_type == 5) return "微信";
            if (pay_type == 6) return "余额";
            if (pay_type == 7) return "绑卡快捷支付";
            if (pay_type == 8) return "银行app";
            if (pay_type == 9) return "pos机";
            return "未知";
        }
    }
}

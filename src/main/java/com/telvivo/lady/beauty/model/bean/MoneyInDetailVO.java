/*
 * Models a payment detail reply. Its map holds bank, order and third-party codes, the payer, a
 * status, an amount and two times, and getPayType turns the numeric pay_type into a display label.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class MoneyInDetailVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public MapBean map;
    public String token;


    public static class MapBean {
        /**
         * pay_type : 1支付宝 2微信 3未知 4、支付宝  5微信 6、余额支付 7、绑卡快捷支付 8、银行app支付  9、pos刷卡
         * pay_time : 支付成功时间
         * create_time : 订单创建时间
         */

        public String bank_code;
        public String order_code;
        public String username;
        public String open_bank;
        public int pay_type;
        public String third_code;
        public int status;
        public float pay_money;
        public long pay_time;
        public long create_time;


        /**
         * Codes 1 and 4 give the same label, and so do 2 and 5. Code 3 gives the same unknown
         * label as any value outside 1 to 9, including the int default 0 when pay_type was never
         * set.
         */
        public String getPayType() {
            if (pay_type == 1) {
                return "支付宝";
            } else if (pay_type == 2) {
                return "微信";
            } else if (pay_type == 3) {
                return "未知";
            } else if (pay_type == 4) {
                return "支付宝";
            }else if (pay_type == 5) {
                return "微信";
            }else if (pay_type == 6) {
                return "余额";
            }else if (pay_type == 7) {
                return  "绑卡快捷支付";
            }else if (pay_type == 8) {
                return  "银行app";
            }else if (pay_type == 9) {
                return  "pos机";
            }  else {
                return "未知";
            }
        }
    }
}

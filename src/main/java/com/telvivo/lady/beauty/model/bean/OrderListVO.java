/*
 * Holds one page of orders: count and allPageNumber describe the paging, list carries the orders,
 * and data, token and map are left untyped. Each ListBean is one order with its address, money
 * fields and a numeric status, with its goods lines in sub. getStatus turns status into a display
 * label and hands any code it does not match to getSupplyStatus, so the two switches together
 * decide the text shown.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderListVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object data;
    public Object token;
    public Object map;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public int user_id;
        public String order_code;
        public int order_type;
        public String username;
        public String telephone;
        public int address_id;
        public double base_money;
        public int free_type;
        public int pay_type;
        public int postage_type;
        public String city;
        public String district;
        public String province;
        public String address_detail;
        public String total_money;
        public String score_price;
        public int status;

        /**
         * Codes 1 to 5, 7 and 8 are matched here; anything else, for example 9, falls through to
         * getSupplyStatus and comes back as 待补货.
         */
        public String getStatus() {
            switch (status) {
                case 1:
                    return "待支付";
                case 2:
                    return "待发货";
                case 3:
                    return "待收货";
                case 4:
                    return "已完成";
                case 5:
                    return "已取消";
                case 7:
                    return "待自提";
                case 8:
                    return "已自提";
                default:
                    return getSupplyStatus();
            }
        }

        //补货状态
        public String getSupplyStatus() {
            // Reached directly or from getStatus's default branch; code 10 gives 待支付, the same
            // label as code 1, and an unmatched code such as 6 or 0 ends up as 已完成.
            switch (status) {
                case 9:
                    return "待补货";
                case 10:
                    return "待支付";
                case 11:
                    return "已完成";
                case 12:
                    return "已过期";
                default:
                    return "已完成";
            }
        }

        public String create_time;
        public int position;
        public List<OrderSubVO> sub;
        public boolean isCheck;

        /**
         * Starts at 1 on every new ListBean, while the other fields start at zero, false or null.
         */
        public int subPackageStatus = 1;
    }
}

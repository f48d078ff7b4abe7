/*
 * Wraps a single service order in data, typed as DataBean, while list stays an untyped wildcard
 * list. DataBean carries the order's names, address, prices, long time values and an int status.
 * Two getters map that same status to labels for two viewpoints: getStatusNameMine uses fixed
 * labels, while getStatusNameAccept also reads backCommend for code 3, so that field must be
 * filled before the label is asked for.
 */
package com.telvivo.lady.beauty.model.bean;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OrderReceiveDetailVO implements BaseModel{

    public int count;
    public int allPageNumber;
    public DataBean data;
    public Object map;
    public String token;
    public List<?> list;



    public static class DataBean {

        public int id;
        public int userId;
        public String orderCode;
        public int serviceId;
        public int serviceType;
        public int takeId;
        public String showName;
        public String showHead;
        public String province;
        public String city;
        public String district;
        public String addressDetail;
        public int serviceDay;
        public int score;
        public double addPrice;
        public double getPrice;
        public String serviceTypeName;
        public String telephone;
        public long takeTime;
        public long beginTime;
        public long endTime;
        public double servicePrice;
        public long createTime;
        public int status;
        public String backCommend;
        public String backPic;
        public String judgePic;
        public String username;

        /**
         * Maps codes 1 to 8 to fixed labels; 0, a negative code or any code above 8 gives 未知状态.
         */
        public String getStatusNameMine() {
            switch (status) {
                case 1:
                    return "待支付";
                case 2:
                    return "待接单";
                case 3:
                    return "待完成";
                case 4:
                    return "待退单";
                case 5:
                    return "待打分";
                case 6:
                    return "已完成";
                case 7:
                    return "已退单";
                case 8:
                    return "已失效";
                default:
                    return "未知状态";
            }
        }

        /**
         * Gives the same labels as getStatusNameMine except for codes 3 and 4; code 4 reads 退单待审核
         * here instead of 待退单.
         */
        public String getStatusNameAccept() {
            switch (status) {
                case 1:
                    return "待支付";
                case 2:
                    return "待接单";
                case 3:
                    // TextUtils.isEmpty is true for null or a zero-length string, so an order with
                    // no backCommend shows 已接单, and one with any text, even a single space, shows
                    // 退单被驳回.
                    return TextUtils.isEmpty(backCommend) ? "已接单" : "退单被驳回";
                case 4:
                    return "退单待审核";
                case 5:
                    return "待打分";
                case 6:
                    return "已完成";
                case 7:
                    return "已退单";
                case 8:
                    return "已失效";
                default:
                    return "未知状态";
            }
        };
    }
}

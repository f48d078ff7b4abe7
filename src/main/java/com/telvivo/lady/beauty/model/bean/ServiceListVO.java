/*
 * Paged list of service orders. Each ListBean carries customer, address, schedule, price and taker
 * fields plus a status code, and offers two methods that turn that code into a label. The two
 * methods agree on every code except 3 and 4. Only getStatusNameAccept also reads backCommend.
 */
package com.telvivo.lady.beauty.model.bean;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ServiceListVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean implements BaseModel {

        public int id;
        public int serviceId;
        public int serviceType;
        public String serviceTypeName;
        public int userId;
        public String username;
        public String telephone;
        public int serviceDay;
        public String province;
        public String city;
        public String district;
        public String addressDetail;
        public long createTime;
        public int status;//1:待支付；2:待接单；3:待完成；4:待退单；5:待打分；6:已完成；7:已退单；8:已失效
        public long beginTime;
        public long endTime;
        public double servicePrice;
        public double getPrice;
        public int score;
        public int takeId;
        public long takeTime;
        public String orderCode;
        public String backCommend;
        public double addPrice;
        public String user_head;
        public String showName;
        public String showHead;
        public String backPic;
        public String judgePic;

        /**
         * Maps codes 1 to 8 to the labels listed beside status. Any other value, including 0 when
         * status is absent, yields "未知状态".
         */
        public String getStatusNameMine() {
            if (status == 1) {
                return "待支付";
            } else if (status == 2) {
                return "待接单";
            } else if (status == 3) {
                return "待完成";
            } else if (status == 4) {
                return "待退单";
            } else if (status == 5) {
                return "待打分";
            } else if (status == 6) {
                return "已完成";
            } else if (status == 7) {
                return "已退单";
            } else if (status == 8) {
                return "已失效";
            }
            return "未知状态";

        }

        /**
         * Same mapping as getStatusNameMine except for codes 3 and 4. Code 4 gets "退单待审核", and
         * code 3 depends on backCommend. For example, status 3 with backCommend null or "" returns
         * "已接单", while any non-empty text returns "退单被驳回".
         */
        public String getStatusNameAccept() {
            if (status == 1) {
                return "待支付";
            } else if (status == 2) {
                return "待接单";
            } else if (status == 3) {
                //已接单/退单被驳回
                return TextUtils.isEmpty(backCommend)?"已接单":"退单被驳回";
            } else if (status == 4) {
                return "退单待审核";
            } else if (status == 5) {
                return "待打分";
            } else if (status == 6) {
                return "已完成";
            } else if (status == 7) {
                return "已退单";
            } else if (status == 8) {
                return "已失效";
            }
            return "未知状态";

        }
    }
}

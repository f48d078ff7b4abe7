/*
 * Response holder whose list carries RoleUpRulesBean entries and whose map is a string-keyed Map
 * of untyped values. RoleUpRulesBean mixes float, int, double and string fields, and its toString
 * renders every one of its 22 fields as text.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;
import java.util.Map;

public class GetRoleInfoVO implements BaseModel {

    public int count;
    public int data;
    public String token;
    public Map<String, Object> map;
    public int allPageNumber;
    public List<RoleUpRulesBean> list;

    public static class RoleUpRulesBean implements BaseModel {

        /**
         * roleType is a float while provinceType is a String, the same pairing
         * CheckDetailVO.DataBean feeds into its role name.
         */
        public float roleType;
        public String provinceType;
        public String upIdCode;
        public int checkType;
        public String upName;
        public String upTel;
        public String depositMsg;
        public String content;
        public double deposit;
        public double sendIntegral;
        public int id;
        public double payMoney;
        public double lowMoney;
        public String url;
        public String depositUrl;
        public String buyUrl;
        public int inStatus;
        public int orderId;
        public String recommend_code;
        public String stuUrl;
        public int locStatus;
        /**
         * Starts at 2 rather than 0, so an object built by the default constructor reports 2, and
         * a deserializer that runs that constructor keeps 2 when the key is absent.
         */
        public int suType = 2;


        /**
         * Lists the fields in an order that differs from declaration order; string fields are
         * wrapped in single quotes, so a null provinceType prints as provinceType='null', the same
         * as the text null would.
         */
        @Override
        public String toString() {
            return "RoleUpRulesBean{" +
                    "checkType=" + checkType +
                    ", content='" + content + '\'' +
                    ", deposit=" + deposit +
                    ", sendIntegral=" + sendIntegral +
                    ", depositMsg='" + depositMsg + '\'' +
                    ", id=" + id +
                    ", payMoney=" + payMoney +
                    ", lowMoney=" + lowMoney +
                    ", roleType=" + roleType +
                    ", provinceType='" + provinceType + '\'' +
                    ", inStatus=" + inStatus +
                    ", url='" + url + '\'' +
                    ", depositUrl='" + depositUrl + '\'' +
                    ", buyUrl='" + buyUrl + '\'' +
                    ", upIdCode='" + upIdCode + '\'' +
                    ", upName='" + upName + '\'' +
                    ", upTel='" + upTel + '\'' +
                    ", stuUrl='" + stuUrl + '\'' +
                    ", orderId=" + orderId +
                    ", locStatus=" + locStatus +
                    ", recommend_code='" + recommend_code + '\'' +
                    ", suType=" + suType +
                    '}';
        }
    }

}

/*
 * Shop center response that combines three parts. A DataBean holds the user's profile, balances
 * and role. A Map holds the year, province type, complaint phone, new-in count and the area user's
 * AreaUserBean. A list of ListBean targets, per quarter and month range, holds target and finished
 * money. Inside this file the nested Map class shadows java.util.Map, so the JDK type would need
 * its full name here.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.DateUtil;

import java.util.List;

public class ShopCenterVO implements BaseModel {

    public String token;
    public int count;
    public DataBean data;
    public Map map;
    public int allPageNumber;
    public List<ListBean> list;


    public static class DataBean {

        public String userHead;
        public String realName;
        public String chatCode;
        public String deposit;
        public float balance;
        public float roleType;
        public String inMoney;
        public int id;
        public String depositNeed;
        public int shopStatus;
        public String authorPic;
        public String recoCode;
        public String provinceType;
        public int noReadNum;
        public float redBalance;
        public int sex;
        public String username;
        public String telephone;
        public int upId;


        /**
         * Passes roleType and the result of DateUtil.isInteger applied to provinceType into
         * F.getRoleName, and returns that result unchanged.
         */
        public String getRoleName(){
            return F.getRoleName(roleType,DateUtil.isInteger(provinceType));
        }
    }

    public static class ListBean {

        public String fromMonth;
        public int quarter;
        public String endMonth;
        public int status;
        public String currentYear;
        public long createTime;
        public String targetMoney;
        public int id;
        public int inMonth;
        public String finishMoney;
        public int infoType;
        public float roleType;
    }

    public static class Map {

        public String yearM;
        public String provinceType;
        public AreaUserBean areaUser;
        public String complainTel;
        public int newInNum;
    }

    public static class AreaUserBean {

        public String complainTel;
        public String telephone;
        public String head;
        public String tengCode;
        public String username;
        public float roleType;
    }
}

/*
 * Response holder whose DataBean mixes string, int and float figures and derives a role name from
 * roleType and provinceType.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.DateUtil;

public class CheckDetailVO implements BaseModel{

    public int count;
    public DataBean data;
    public String token;
    public Object map;
    public int allPageNumber;

    public static class DataBean {

        public String finishMoney;
        public float roleType;
        public String provinceType;
        public int infoType;
        public int inviteCeoNum;
        public float inviteToCeoBox;
        public float inviteToBox;
        public String targetMoney;
        public int inviteUserNum;
        public int id;

        /**
         * Passes roleType unchanged and the boolean from DateUtil.isInteger(provinceType) to
         * F.getRoleName, so here provinceType counts only through that yes-or-no result, not by
         * its value.
         */
        public String getRoleName() {
            return F.getRoleName(roleType, DateUtil.isInteger(provinceType));
        }
    }
}

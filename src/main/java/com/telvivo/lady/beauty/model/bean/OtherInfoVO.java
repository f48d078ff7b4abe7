/*
 * Carries a user's profile in the map slot, typed as DataBean, with roleType and the money figures
 * totalM and monthM held as floats.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class OtherInfoVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public DataBean map;
    public String token;
    public List<?> list;

    public static class DataBean {

        public String firstName;
        public String telephone;
        public String username;
        /**
         * Starts at 2 in every new DataBean and keeps that value until something assigns another.
         */
        public int suType = 2;
        public float roleType;
        public String userHead;
        public String recommendCode;
        public String recommendName;
        public String provinceType;
        public String chatCode;

        public float totalM;
        public float monthM;
    }
}

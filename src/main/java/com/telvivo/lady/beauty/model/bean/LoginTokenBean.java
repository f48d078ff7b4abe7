/*
 * Holds the login reply's profile and token; getUserInfoBean copies part of it into the shared
 * UserInfoBean.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.model.UserInfoBean;

import java.util.List;

public class LoginTokenBean implements BaseModel {
    public String tel;
    public String token;
    public String realName;
    public String nickname;
    public String idCode;
    public String headPic;
    public float userType;
    public String recommendCode;
    public int isType;
    public int agreeStatus;
    public int hasRui;
    public List<String> agreeList;


    /**
     * Builds a new UserInfoBean from six fields: nickname becomes username, userType becomes
     * roleType, and headPic becomes userHead. realName, idCode, isType, agreeStatus, hasRui and
     * agreeList are not carried over.
     */
    public UserInfoBean getUserInfoBean() {
        UserInfoBean infoBean = new UserInfoBean();
        infoBean.token = token;
        infoBean.roleType = userType;
        infoBean.username = nickname;
        infoBean.telephone = tel;
        infoBean.userHead = headPic;
        infoBean.recoCode = recommendCode;
        return infoBean;
    }
}

/*
 * Holds the user profile returned after login and converts it into the shared UserInfoBean,
 * mapping userType to roleType, nickname to username, tel to telephone, headPic to userHead and
 * recommendCode to recoCode.
 */
package com.telvivo.lady.fish.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.model.UserInfoBean;

/**
 * 用户登录之后拿到的信息
 */
public class LoginTokenVo2 implements BaseModel {
    public int   userType;
    public String nickname;//用户昵称
    public String tel;//手机号码
    public String headPic;//用户头像
    public String realName;//真实姓名
    public String recommendCode;//推荐人ID


    /**
     * realName is not copied into the new bean.
     */
    public UserInfoBean getUserInfoBean() {
        UserInfoBean bean = new UserInfoBean();
        bean.roleType = userType;
        bean.username = nickname;
        bean.telephone = tel;
        bean.userHead = headPic;
        bean.recoCode = recommendCode;
        return bean;
    }
}

/*
 * Holds a user's type, head picture, names, phone and recommend code, and converts them into a
 * UserInfoBean.
 */
package com.telvivo.lady.hengboshi.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.model.UserInfoBean;

public class LoginTokenVo2 implements BaseModel {

    public int userType;
    public String headPic;
    public String nickname;
    public String realName;
    public String tel;
    public String recommendCode;

    /**
     * Builds a new UserInfoBean mapping userType to roleType, nickname to username, tel to
     * telephone, headPic to userHead and recommendCode to recoCode; realName is not copied.
     */
    public UserInfoBean getUserInfoBean(){
        UserInfoBean bean = new UserInfoBean();
        bean.roleType = userType;
        bean.username = nickname;
        bean.telephone = tel;
        bean.userHead = headPic;
        bean.recoCode = recommendCode;
        return bean;
    }

}

/*
 * Plain holder for one membership level built in code. It has an id, a logo resource int and a
 * title, all set through the constructor.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class VipTypeBean implements BaseModel {
    public VipTypeBean(int id, int logoRes, String title) {
        this.id = id;
        this.logoRes = logoRes;
        this.title = title;
    }
    public int id;

    public int logoRes;//logo图片

    public String title;//会员级别信息

}

/*
 * One display name per role and province type; showStatus decides whether the filter lists include
 * the entry.
 */
package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;

public class RoleTypeNameVo implements BaseModel {
    public String name;
    public float role;//角色id
    public int provinceType;//省代 显示类型区分标题显示 1：FA级， 2：非FA级， 3：全部省份开放
    public int showStatus;//0不显示,1显示

    public RoleTypeNameVo() {
    }

    public RoleTypeNameVo(float role, String name) {
        this.role = role;
        this.name = name;
    }
}

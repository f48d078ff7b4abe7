/*
 * One user row in a score listing, with an id, contact and profile fields, score and income
 * amounts as strings, and a float role_type.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ScoreUserVO implements BaseModel {

    public int id;
    public String direct_score;
    public String group_score;
    public String telephone;
    public String user_head;
    public String username;
    public float role_type;
    public String in_money;
    public String provinceType;
    public String one_base_in_money;
}

/*
 * One user row listed by HelpUserListResp, with the role type as a float.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;

public class TeacherUserVo implements BaseModel {

    public String username;
    public String user_head;
    public int id;
    public String recommend_code;
    public String telephone;
    public float role_type;

}

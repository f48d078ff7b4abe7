/*
 * One row of a DownTeaListResp list: user name, head image, id, recommend code, address parts,
 * phone and an int role type.
 */
package com.telvivo.lady.fish.model.resp;

public class DownTeaVo {

    public String username;
    public String user_head;
    public int id;
    public String recommend_code;
    public String province;
    public String address;
    public String city;
    public String district;
    public String telephone;
    public int role_type;

}

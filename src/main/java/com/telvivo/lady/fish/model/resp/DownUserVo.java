/*
 * One row of a DownUserListResp list: names, phone, address parts, a long creation time and ids.
 */
package com.telvivo.lady.fish.model.resp;

public class DownUserVo {

    public String username;
    public String city;
    public String address_detail;
    public long create_time;
    public int second_top_id;
    public String show_name;
    public int id;
    public String telephone;
    public String province;
    public String district;

}

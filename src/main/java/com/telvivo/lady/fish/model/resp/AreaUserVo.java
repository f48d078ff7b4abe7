/*
 * A plain user record with head image, role type as a float, names and phone.
 */
package com.telvivo.lady.fish.model.resp;

public class AreaUserVo {

    public String head;
    public float roleType;
    public String areaUser;
    public String username;
    public String telephone;
    public String tengCode;
}

/*
 * Response envelope with paging counts and an untyped list and token, the user bean in data, and
 * one AreaUserVo nested under map's areaUser.
 */
package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.model.UserInfoHengBean;

import java.io.Serializable;

public class MineInfoHengVo implements BaseModel {

    public int count;
    public int allPageNumber;
    public Object list;
    public Object token;
    public MapBean map;
    public UserInfoHengBean data;

    public static class MapBean implements Serializable{
        public AreaUserVo areaUser;
    }
}

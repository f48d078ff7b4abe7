/*
 * Response body whose data is a UserInfoRuiBean and whose map nests a single AreaUserVo under
 * areaUser. The list and token slots stay untyped.
 */
package com.telvivo.lady.fish.model.resp;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.model.UserInfoRuiBean;

import java.io.Serializable;

/**
 * count and allPageNumber are plain ints, so they read as 0 when the body omits them.
 */
public class MineInfoRuiVo implements BaseModel {

    public UserInfoRuiBean data;
    public MapBean map;
    public int count;
    public Object token;
    public Object list;
    public int allPageNumber;

    public static class MapBean implements Serializable {

        public AreaUserVo areaUser;
    }
}

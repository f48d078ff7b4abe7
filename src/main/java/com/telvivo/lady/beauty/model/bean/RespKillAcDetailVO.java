/*
 * Carries one activity's detail in data as a DataDTO: titles and pictures, good id lists held as
 * strings, infoType with infoNum, long startTime, endTime and valideTime, an int status and a
 * listNum of ListNumVo entries.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RespKillAcDetailVO implements BaseModel {

    public int count;
    public int allPageNumber;
    public DataDTO data;
    public Object map;
    public String token;
    public List<?> list;

    public static class DataDTO implements BaseModel{

        public int id;
        public int acType;
        public String title;
        public String titlePic;
        /**
         * activityGoodIds, needGoodIds and noBuyRoleTypes are single strings rather than lists, so
         * any per-id use has to parse them first.
         */
        public String activityGoodIds;
        public String needGoodIds;
        public String desction;
        public int infoType;
        public String infoNum;
        public int num;
        public long startTime;
        public long endTime;
        public long valideTime;
        public String content;
        public String steps;
        public int status;
        public long createTime;
        public String listPic;
        public String noBuyRoleTypes;
        public List<ListNumVo> listNum;
    }
}

/*
 * Response holder pairing a MapBean of deposit and depositNeed strings with a list of ListBean
 * change entries.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class DepositChangeListVO implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public MapBean map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class MapBean {

        public String deposit;
        public String depositNeed;
    }

    public static class ListBean {

        /**
         * A float, unlike the string money fields in MapBean, so mixing the two needs a parse
         * step.
         */
        public float changeMoney;
        public int infoId;
        public int userId;
        public long createTime;
        public int id;
        public String content;
        public int status;
        public int infoType;
    }
}

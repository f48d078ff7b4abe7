/*
 * Response whose data is a single DataBean describing one activity. It holds the activity's type,
 * counts and double money, begin, end and creation timestamps as longs, and a status. The linked
 * goods appear by name and picture, with goodIdList and goodIdName kept as single strings, not
 * lists.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SendAcVO implements BaseModel {

    public String token;
    public int count;
    public DataBean data;
    public Object map;
    public int allPageNumber;
    public List<?> list;




    public static class DataBean {

        public int infoType;
        public int infoNum;
        public int sendNum;
        public double infoMoney;
        public long beginTime;
        public String goodIdName;
        public long endTime;
        public String goodName;
        public long createTime;
        public int id;
        public int status;
        public String infoName;
        public String goodPic;
        public String goodIdList;


    }

}

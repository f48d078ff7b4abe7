/*
 * Response holder for one record in DataBean, which nests a list of DetailsBean entries, each with
 * its own id, complainId, commend, username and userHead.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ComplainDetailVO implements BaseModel{

    public int count;
    public DataBean data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<?> list;

    public static class DataBean {

        public String detailPic;
        public String commend;
        public int userId;
        public long createTime;
        public String longCode;
        public int id;
        public int status;
        public int frontUserId;
        /**
         * Stays null when the source omits it, because the field has no initializer.
         */
        public List<DetailsBean> details;

        public static class DetailsBean {

            public String userHead;
            public long createTime;
            public int id;
            public String commend;
            public int complainId;
            public String username;
        }
    }
}

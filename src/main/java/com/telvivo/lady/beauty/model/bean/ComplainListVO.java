/*
 * Response holder listing ListBean records that, unlike the detail holder's DataBean, also carry
 * telephone and username and leave details untyped.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ComplainListVO implements BaseModel {

    public int count;
    public Object data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public String detailPic;
        public String commend;
        public int userId;
        public long createTime;
        public int id;
        public int status;
        public int frontUserId;
        public String telephone;
        public String username;
        public String longCode;
        /**
         * Element type is unspecified here, so entries need casting before use.
         */
        public List<?> details;

    }
}

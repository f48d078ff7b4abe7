/*
 * Response holder listing ListBean bank entries with name, listPic, id and status.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class DicBankListVO implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public String bankName;
        /**
         * Typed as Object, so its runtime class depends on how the source value is parsed.
         */
        public Object createTime;
        public String listPic;
        public int id;
        public int status;
    }
}

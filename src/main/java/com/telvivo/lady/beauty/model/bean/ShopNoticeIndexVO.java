/*
 * Paged notice summary list. Each ListBean keeps only a long creation time, a title and an
 * info_type, all of which also appear in ShopNoticeListVO.ListBean.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class ShopNoticeIndexVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public long create_time;
        public String title;
        public int info_type;
    }
}

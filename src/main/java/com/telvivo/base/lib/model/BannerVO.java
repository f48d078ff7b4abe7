package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 描述:轮播图
 */
public class BannerVO implements BaseModel {
    private static final long serialVersionUID = -818298150422450699L;

    /**
     * status and is_show are separate flags, one for deletion and one for display.
     */
    public int id;
    public int place_type;// 1首页顶部轮播图 2产品介绍
    public int info_type;// 1链接 2商品 3专家
    public int info_id;
    public String content;
    public int status;// 0删除 1正常
    public String pic;
    public long create_time;
    public int is_show;//是否显示， 1是0否
}

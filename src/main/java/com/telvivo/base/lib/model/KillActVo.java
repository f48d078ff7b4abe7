package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;

/**
 * 描述:秒杀活动信息
 */
public class KillActVo implements BaseModel {

    /**
     * Same fields as IndexVO's ActivityKillBean; start and end times are second timestamps.
     */
    public int id;
    public String list_pic;//活动的图片链接
    public String title;//活动标题
    public String desction;//活动说明
    public String steps;//活动内容
    public long start_time;//活动开始时间 时间戳10位
    public long end_time;//"活动结束时间
    public long valide_time;//"活动需要提前多少时间到达 时间戳10位
    public int ac_type;//活动类型  1--秒杀
    public String need_good_ids;//"需要购买的积分商品id
    public String activity_good_ids;//"在活动期间角色等级禁止购买的商品id
    public String no_buy_role_types;//"在活动期间角色类型禁止购买的商品id
    public long create_time;//"活动创建时间
    public int status;//0取消 1正常
    public int info_type;//活动类型 4健康大礼包秒杀活动

}

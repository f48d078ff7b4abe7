/*
 * Response model for index data: top-level paging fields plus a MapBean holding role info,
 * banners, an activity and product groups. GoodTypesBean groups products. Through
 * getSupplyCartBean, each GoodListBean converts itself into a SupplyCartBean for cart use, the
 * model's only logic.
 */
package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.DateUtil;

import java.util.List;

public class IndexVO implements BaseModel {
    public String token;
    public int allPageNumber;
    /**
     * The data and list fields have no element type, so any reader must cast their contents.
     */
    public Object data;
    public int count;
    public List<?> list;
    public MapBean map;

    public static class MapBean {
        public int checkV;
        public float roleType;
        public String goodPic;
        public String complainTel;
        public int version;
        public int rolePTime;
        public int rolePTimeEnd;
        public int depositStatus;//1:保证金收取

        public String roleTypeName;
        /**
         * Starts at 1 rather than 0 on a new instance.
         */
        public float scoreFee = 1;

        /**
         * 需要展示的角色列表
         */
        public List<RoleTypeNameVo> roleTypeNameList;

        public String rolePUrl;
        public String rolePWord;
        public int showZ;//显示邮政  0不显示,1显示

        public List<BannerVO> banners;//轮播图list

        public ActivityKillBean activity;
        public List<GoodTypesBean> goodTypes;


        public static class GoodTypesBean {

            public int id;
            public String listPic;
            public String title;
            public int status;
            public long createTime;
            public int orderIndex;//排序，由1开始
            public int infoType;//infoType=0：时间点秒杀
            public List<GoodListBean> goodList;


            public static class GoodListBean {
                public int id;
                public String list_pic;
                public String good_name;
                public String give_pic;
                public String good_price;
                public double proxy_price;
                public int comNum;//点评数
                public int upNum;//点赞数
                public int special_type;//预购状态
                public int top_full_status; // 0--不满秒杀，1--满秒杀


                /**
                 * Builds a new cart entry from this product: good_id takes id, num is fixed at 1,
                 * good_num comes from upNum, com_num comes from comNum, and the cart's own id
                 * stays 0. The price string passes through DateUtil.isDouble to become the double
                 * good_price; proxy_price is copied as is.
                 */
                public SupplyCartBean getSupplyCartBean() {
                    SupplyCartBean supplyCartBean = new SupplyCartBean();
                    supplyCartBean.good_id = id;
                    supplyCartBean.good_name = good_name;
                    supplyCartBean.list_pic = list_pic;
                    supplyCartBean.good_price = DateUtil.isDouble(good_price);
                    supplyCartBean.proxy_price = proxy_price;
                    supplyCartBean.num = 1;
                    supplyCartBean.good_num = upNum;
                    supplyCartBean.com_num = comNum;
                    return supplyCartBean;
                }
            }
        }

        /**
         * Has the same field set as KillActVo but is a separate nested type.
         */
        public static class ActivityKillBean {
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
            public int info_type;//4健康大礼包秒杀活动
        }
    }

}

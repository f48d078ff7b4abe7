/*
 * Models the reply for one good's detail page: map holds the good, a cart count and a postage
 * amount, and the good can turn itself into a cart entry through getSupplyCartBean. Prices arrive
 * as strings and are converted to numbers only when that cart entry is built, using
 * DateUtil.isDouble. GoodContentBean, MainPicBean and DetialPicBean are nested value types; in
 * this file only GoodContentBean is used by a field.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.model.SupplyCartBean;
import com.telvivo.base.lib.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodDetailVO implements BaseModel {

    /**
     * The good itself is reached through map.good; the other envelope fields are untyped or
     * scalar.
     */
    public MapBean map;
    public int count;
    public int allPageNumber;
    public Object data;
    public String token;
    public List<?> list;


    public static class MapBean implements BaseModel {

        public GoodBean good;
        public int cartNum;
        public float postMoney;


        public static class GoodBean implements BaseModel {

            /**
             * scorePrice, specialPrice, proxyPrice and goodPrice are all kept as strings; only
             * goodPrice and proxyPrice are ever converted, inside getSupplyCartBean.
             */
            public String scorePrice;
            public int limitNum;
            public int upNum;
            public int typeId;
            public String listPic;
            public int id;
            public int indexStatus;
            public int comNum;
            public String givePic;
            public int noVip;
            public String content;
            public String specialPrice;
            public String detailPic;
            public String videoPath;
            public String proxyPrice;
            public String goodPrice;
            public String mainPic;
            public int status;
            public String goodName;
            public long createTime;
            public int specialType;
            public int topFullStatus;
            public int topBuyStatus;
            /**
             * Nothing in this file initialises this list, so it stays null unless it is filled
             * from outside.
             */
            public ArrayList<GoodContentBean> goodContentList;

            /**
             * Builds a new cart entry on each call and leaves this good unchanged. The quantity is
             * fixed at 1; id, name and list picture are copied; goodPrice and proxyPrice are
             * parsed with DateUtil.isDouble; upNum goes into good_num and comNum into com_num.
             */
            public SupplyCartBean getSupplyCartBean() {
                SupplyCartBean supplyCartBean = new SupplyCartBean();
                supplyCartBean.good_id = id;
                supplyCartBean.good_name = goodName;
                supplyCartBean.list_pic = listPic;
                supplyCartBean.good_price = DateUtil.isDouble(goodPrice);
                supplyCartBean.proxy_price = DateUtil.isDouble(proxyPrice);
                supplyCartBean.num = 1;
                supplyCartBean.good_num = upNum;
                supplyCartBean.com_num = comNum;
                return supplyCartBean;
            }
        }
    }

    /**
     * One content row, linked to a good by good_id. Here id and good_id are longs, while
     * GoodBean.id is an int.
     */
    public static class GoodContentBean implements BaseModel {
        /**
         * type_name : 健康咨询
         * info_url : 5837
         * id : 53
         * order_index : 0
         * good_id : 26
         * create_time :
         * status : 1
         * info_type : 1
         */

        public String type_name;
        public String info_url;
        public long id;
        public int order_index;
        public long good_id;
        public String create_time;
        public int status;
        public int info_type;
    }

    public static class MainPicBean implements BaseModel {

        public String status;
        public String name;
        public int height;
        public String uid;
        public int width;
        public String url;
    }

    public static class DetialPicBean implements BaseModel {

        public String status;
        public String name;
        public int height;
        public String uid;
        public int width;
        public String url;
    }
}

/*
 * One page of red packet balance entries: data holds a double, and each ListBean has an infoType
 * code, an int status, a long createTime and a float amount. getInfo turns infoType into the text
 * shown for an entry.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class RedBalanceListVO implements BaseModel {

    /**
     * count : 1
     * allPageNumber : 1
     * data : 0
     * list : [{"id":0,"userId":0,"infoType":0,"infoId":0,"status":0,"createTime":0,"getMoney":0}]
     * token : string
     * map : {}
     */

    public int count;
    public int allPageNumber;
    public double data;
    public String token;
    public Object map;
    public List<ListBean> list;

    public static class ListBean {
        /**
         * id : 0
         * userId : 0
         * infoType : 0
         * infoId : 0
         * status : 0
         * createTime : 0
         * getMoney : 0
         */

        public int id;
        public int userId;
        public int infoType;
        public int infoId;
        public int status;
        public long createTime;
        /**
         * getMoney is a float field, not a getter method.
         */
        public float getMoney;

        /**
         * Only code 2 reads 转出到余额; 1, 0 and any other code read 获得红包, so an entry with an unknown
         * infoType is shown as a receipt.
         */
        public String getInfo(){
            String info = "";

            switch (infoType){
                case 1:
                    info = "获得红包";
                    break;
                case 2:
                    info = "转出到余额";
                    break;
                default:
                    info = "获得红包";
                    break;
            }
            return info;
        }
    }
}

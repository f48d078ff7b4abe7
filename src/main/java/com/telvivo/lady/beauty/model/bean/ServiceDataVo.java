/*
 * Response whose content sits in map as a MapBean of service dashboard figures. These cover role,
 * user head and name, counts of orders, complaints, and up and down members, and several balances
 * kept as strings. MapBean also holds a list of area names and a list of NearNoticeBean notices.
 * Both nested classes implement Serializable, so serializing a MapBean also needs the runtime list
 * objects it holds to be serializable.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ServiceDataVo implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public MapBean map;
    public int allPageNumber;
    public List<?> list;



    public static class MapBean implements Serializable{

        public float roleType;
        public String userHead;
        public String username;
        public String userNum;
        public int noFCom;
        public String orderNum;
        public int finishComplainNum;
        public String getM;
        public int cutAppl;
        public String balance;
        public String reBalance;
        public String noBalance;
        public String giveBalance;
        public String downBalance;
        public int hasDown;
        public int newUp;
        public int hasUp;
        public int newStore;
        public List<String> areaList;
        public List<NearNoticeBean> nearNotice;

    }

    /**
     * Serializable so it can travel inside MapBean's nearNotice list. It has the same nine fields
     * as ShopNoticeListVO.ListBean.
     */
    public static class NearNoticeBean implements Serializable {

        public int info_type;
        public String info_url;
        public long create_time;
        public int id;
        public int info_id;
        public String title;
        public String description;
        public int second_type;
        public int read_status;
    }
}

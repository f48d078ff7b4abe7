/*
 * Paged list of trial records. Each ListBean row carries the creation time, pay type and amount,
 * down name and phone, order code, status, user id, and the info id and type it refers to.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class TrialListVO implements BaseModel {

    /**
     * count : 2
     * token : null
     * data : null
     * allPageNumber : 0
     * map : null
     */

    public int count;
    public String token;
    public Object data;
    public int allPageNumber;
    public Object map;

    public List<ListBean> list;

    public static class ListBean {
        /**
         * create_time : 1523349135000
         * pay_type : 2
         * info_money : 0
         * order_code : 1523349135753
         * id : 928
         * status : 0
         * info_type : 1
         * info_id : 112
         */

        public long create_time;
        /**
         * pay_type here is a bare int with no label helper; the only label mapping shown is
         * TrialDetailVO.DataBean.getPayType.
         */
        public int pay_type;
        public float info_money;
        public String down_tel;
        /**
         * Rows use snake_case field names, unlike the mostly camelCase fields of
         * TrialDetailVO.DataBean.
         */
        public String order_code;
        public int id;
        public int status;
        public String down_name;
        public int info_type;
        public int user_id;
        public int info_id;
    }
}

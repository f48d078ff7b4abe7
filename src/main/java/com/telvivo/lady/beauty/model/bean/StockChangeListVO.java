/*
 * Paged list of stock change entries. Each ListBean records ids, the order code, the good and its
 * quantities, a status, a long creation time, and an info_type that getInfoType turns into a
 * label.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class StockChangeListVO implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;



    public static class ListBean {

        public int id;
        public int order_id;
        public int info_type;
        public int status;
        public int num;
        public int user_id;
        public long create_time;
        public String order_code;
        public int good_id;
        public int good_num;

        /**
         * Labels codes 1 to 5, 10 and 11. Codes 6 to 9 and any other value, including 0 when
         * info_type is absent, fall through to "未知".
         */
        public String getInfoType() {
            if (info_type == 1) {
                return "采购入库";
            } else if (info_type == 2) {
                return "销售出库";
            }else if (info_type == 3) {
                return "自提出库";
            }else if (info_type == 4) {
                return "后台入库";
            }else if (info_type == 5) {
                return "后台扣除";
            }else if (info_type == 10) {
                return "换货出库";
            }else if (info_type == 11) {
                return "换货入库";
            }

            return "未知";
        }
    }
}

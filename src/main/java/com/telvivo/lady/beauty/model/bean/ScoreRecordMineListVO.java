/*
 * Paged response of personal score entries. Each ListBean carries an id, a long timestamp, an info
 * id and type, and a score amount kept as text. getInfo turns the numeric type into a display
 * label.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

/**
 * 个人积分详情
 */
public class ScoreRecordMineListVO implements BaseModel {

    public String token;
    public int count;
    public String data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean {

        public int id;
        public long create_time;
        public int info_id;
        public int info_type;
        public String score_price;

        /**
         * Maps info_type 1, 2 and 3 to their own labels. Any other value, including 0 when the
         * field was absent, falls back to the same "兑换" label that type 2 returns.
         */
        public String getInfo() {
            if (info_type == 1) {
                return "收入";
            } else if (info_type == 2) {
                return "兑换";
            }else if (info_type == 3) {
                return "后台兑换";
            }
            return "兑换";

        }
    }
}

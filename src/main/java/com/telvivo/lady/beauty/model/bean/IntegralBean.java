/*
 * A paged list of score records. allPageNumber counts the pages, and each row has a numeric
 * infoType, a createTime stored as a long and a score.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class IntegralBean implements BaseModel {

    private int allPageNumber;
    private List<ListBean> list;

    public int getAllPageNumber() {
        return allPageNumber;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Read-only row; its fields are filled only from the response, since no setters exist.
     */
    public static class ListBean {
        private int infoType;
        private long createTime;
        private int score;

        public int getInfoType() {
            return infoType;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getScore() {
            return score;
        }
    }
}

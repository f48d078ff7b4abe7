/*
 * A paged server response. allPageNumber gives the page count and list holds one row per user with
 * id, name, head image, score and level. map carries a single object of summary numbers and texts.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class CardPageBean implements BaseModel {

    /**
     * The total page count, which callers can compare with the page they asked for.
     */
    private int allPageNumber;
    private MapBean map;
    private List<ListBean> list;

    public int getAllPageNumber() {
        return allPageNumber;
    }

    public MapBean getMap() {
        return map;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One object beside the list, holding summary values instead of per-row data. All int fields
     * default to 0 when the response leaves them out.
     */
    public static class MapBean {
        private int score;
        private int cuScore;
        private int upScore;
        private int levelNum;
        private int dayCardScore;
        private int finishStatus;
        private int articleId;
        private String shareWord;
        private String reason;

        public int getScore() {
            return score;
        }

        public int getCuScore() {
            return cuScore;
        }

        public int getUpScore() {
            return upScore;
        }

        public int getLevelNum() {
            return levelNum;
        }

        public int getDayCardScore() {
            return dayCardScore;
        }

        public int getFinishStatus() {
            return finishStatus;
        }

        public int getArticleId() {
            return articleId;
        }

        public String getShareWord() {
            return shareWord;
        }

        public String getReason() {
            return reason;
        }
    }

    /**
     * One user row. The field names keep the response's snake_case (user_head, level_num) because
     * nothing here maps other key names onto them.
     */
    public static class ListBean {
        private int userId;
        private String username;
        private String user_head;
        private int score;
        private int level_num;

        public int getUserId() {
            return userId;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_head() {
            return user_head;
        }

        public int getScore() {
            return score;
        }

        public int getLevel_num() {
            return level_num;
        }
    }
}

/*
 * A paged list of entries. Each entry carries a title, author name, head image, creation time,
 * level and two recorded works, plus two flags that are changed only through their setters.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class MissionBean implements BaseModel {

    private int allPageNumber;
    private List<ListBean> list;

    public int getAllPageNumber() {
        return allPageNumber;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private String username;
        private String user_head;
        private long create_time;
        private int level_num;
        /**
         * JSON texts with "url" and "time" (seconds) of the recorded audio.
         */
        private String one_work;
        /**
         * Same JSON shape as one_work, for the second recording.
         */
        private String two_work;
        /**
         * transient keeps these flags out of serialization, so a parsed row starts with both set
         * to false.
         */
        private transient boolean play1;
        private transient boolean play2;

        public String getTitle() {
            return title;
        }

        public String getUsername() {
            return username;
        }

        public String getUser_head() {
            return user_head;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getLevel_num() {
            return level_num;
        }

        public String getOne_work() {
            return one_work;
        }

        public String getTwo_work() {
            return two_work;
        }

        public boolean isPlay1() {
            return play1;
        }

        /**
         * These flags are not part of the response; only these setters change them.
         */
        public void setPlay1(boolean play1) {
            this.play1 = play1;
        }

        public boolean isPlay2() {
            return play2;
        }

        public void setPlay2(boolean play2) {
            this.play2 = play2;
        }
    }
}

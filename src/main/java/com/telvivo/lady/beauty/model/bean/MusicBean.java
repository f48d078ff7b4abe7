package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class MusicBean implements BaseModel {

    private int allPageNumber;
    private List<ListBean> list;

    public int getAllPageNumber() {
        return allPageNumber;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Serializable: passed back as the "entity" extra of the picker's result.
     */
    public static class ListBean implements Serializable {
        private String title;
        /**
         * JSON text with "url" and "time" (seconds) of the music.
         */
        private String backUrl;

        public String getTitle() {
            return title;
        }

        public String getBackUrl() {
            return backUrl;
        }
    }
}

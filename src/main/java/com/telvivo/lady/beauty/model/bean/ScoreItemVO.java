/*
 * Holds one display row of a title and content, with an optional highlight flag, order id, and
 * user head, name and money fields. Each constructor sets title and content plus at most one of
 * the extras, and leaves the rest at Java defaults.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ScoreItemVO implements BaseModel {
    public String title;
    public String content;
    public boolean isHighLight;
    public int orderID;
    public String userHead,username,money;

    public ScoreItemVO(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public ScoreItemVO(String title, String content, boolean isHighLight) {
        this.title = title;
        this.content = content;
        this.isHighLight = isHighLight;
    }

    public ScoreItemVO(String title, String content, int orderID) {
        this.title = title;
        this.content = content;
        this.orderID = orderID;
    }

    /**
     * Leaves every field at its default: null strings, false and zero.
     */
    public ScoreItemVO() {
    }
}

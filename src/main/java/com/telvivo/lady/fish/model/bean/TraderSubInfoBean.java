/*
 * Holds one title and content pair; TraderRecordData.getDetail is typed as a list of these.
 */
package com.telvivo.lady.fish.model.bean;

public class TraderSubInfoBean  {

    public String title;
    public String content;

    public TraderSubInfoBean(String title, String content) {
        this.title = title;
        this.content = content;
    }
}

/*
 * Response wrapper whose list holds search words as plain strings rather than objects. The nested
 * ListBean pairs an int id with a good_name.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class SearchWordVO implements BaseModel {
    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<String> list;

    public static class ListBean {

        public int id;
        public String good_name;
    }
}

/*
 * Response holder whose content lives in map as a MapBean with a long info_id, int info_type and
 * place_type, and content and pic strings.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class GetToastVO implements BaseModel{

    public int count;
    public Object data;
    public String token;
    public MapBean map;
    public int allPageNumber;
    public List<?> list;


    public static class MapBean implements BaseModel{

        public long info_id;
        public int info_type;
        public int place_type;
        public String content;
        public String pic;
    }
}

/*
 * Response envelope whose map carries a transaction number, a bank code and a bank name as
 * strings, and whose data is an integer.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class UpChangeTelVO implements BaseModel {

    /**
     * count : 0
     * token : null
     * data : 0
     * list : []
     * map : {"tranceNum":"15145155","bankCode":"145555","bankName":"中国银行"}
     * allPageNumber : 0
     */

    public int count;
    public String token;
    public int data;
    public MapBean map;
    public int allPageNumber;
    public List<?> list;

    /**
     * Unlike most nested beans in these models, this MapBean implements BaseModel itself.
     */
    public static class MapBean implements BaseModel {
        /**
         * tranceNum : 15145155
         * bankCode : 145555
         * bankName : 中国银行
         */

        public String tranceNum;
        public String bankCode;
        public String bankName;
    }
}

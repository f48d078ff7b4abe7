/*
 * Upload response with one more layer than UploadFileBean. key and message sit at the top, while
 * the usual envelope, with the stored path and size, is nested in result.map.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class UploadMp4VO implements BaseModel {

    /**
     * result : {"count":0,"token":null,"data":null,"list":[],"map":{"path":"upload/appVideo/hour/20180212/cc151030-40a7-4c3e-99be-9e726d6d9ca0","width":0,"height":0},"allPageNumber":0}
     * key : 1
     * message : success
     */

    public ResultBean result;
    /**
     * key and message are status fields beside result; nothing here interprets them.
     */
    public int key;
    public String message;

    public static class ResultBean {
        /**
         * count : 0
         * token : null
         * data : null
         * list : []
         * map : {"path":"upload/appVideo/hour/20180212/cc151030-40a7-4c3e-99be-9e726d6d9ca0","width":0,"height":0}
         * allPageNumber : 0
         */

        public int count;
        public String token;
        public Object data;
        public MapBean map;
        public int allPageNumber;
        public List<?> list;

        /**
         * This MapBean is its own nested type, separate from UploadFileBean.MapBean even though
         * the fields match. Values of one cannot be assigned to the other without copying.
         */
        public static class MapBean {
            /**
             * path : upload/appVideo/hour/20180212/cc151030-40a7-4c3e-99be-9e726d6d9ca0
             * width : 0
             * height : 0
             */

            public String path;
            public int width;
            public int height;
        }
    }
}

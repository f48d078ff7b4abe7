package com.telvivo.lady.beauty.model.bean;

import com.google.gson.annotations.SerializedName;
import com.telvivo.base.lib.base.BaseModel;

/**
 * data is the Alipay order string, map the WeChat prepay fields.
 */
public class PayOrderVO implements BaseModel {

    public String data;
    public MapBean map;

    public static class MapBean {
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        @SerializedName("package")
        public String packageX;
        public String sign;
    }
}

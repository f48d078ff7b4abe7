package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class UmengBodyMsgVO implements BaseModel {

    /**
     * msg_id : uk6s61c1526547824921
     * random_min : 15
     * display_type : notification
     */
    public ExtraBean extra;
    public String msg_id;
    public int random_min;
    public String display_type;
    public BodyBean body;

    /**
     * All fields are strings, so secondType must be compared as text, for example "1", not as an
     * int.
     */
    public static class ExtraBean {
        /**
         * secondType : 1        消息类型:1    订单状态改变  2:  成功会员余额变化提醒   3:升级会员提醒 4:分红提醒  5:复投提醒
         * infoId : 321
         * infoType : 0
         */

        public String secondType;
        public String infoId;
        public String infoType;
        public String infoUrl;
    }

    /**
     * The play_* flags are strings holding "true" or "false", not booleans, so they need string
     * comparison.
     */
    public static class BodyBean {
        /**
         * play_lights : false
         * after_open : go_custom
         * play_sound : true
         * ticker : Android
         * play_vibrate : false
         */

        public String play_lights;
        public String after_open;
        public String play_sound;
        public String ticker;
        public String play_vibrate;
        public String text;
        public String title;
        public String activity;
    }
}

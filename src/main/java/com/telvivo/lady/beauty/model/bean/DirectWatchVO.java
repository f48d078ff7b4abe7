/*
 * Entry with room_code and invite_code strings, an int has_invite, a long start_time, and
 * speak_head and speak_user strings.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class DirectWatchVO implements BaseModel{

    public String room_code;
    public String invite_code;
    public int has_invite;
    public int id;
    public long start_time;
    public String info_title;
    public int status;
    public String speak_head;
    public String speak_user;
}

/*
 * Links a user, an activity and a good with a num, a usedNum and a creation time.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

public class ListNumVo implements BaseModel {
    public int id;
    public int userId;
    public int activityId;
    public int goodId;
    public int num;
    public int usedNum;
    public long createTime;
}

/*
 * Paged list of follow log entries. Each Serializable ListBean records a userId, an addId and
 * addName, a long creation time and the logInfo text.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ServiceNormalUserFollowListVo implements BaseModel {

    public String token;
    public int count;
    public Object data;
    public Object map;
    public int allPageNumber;
    public List<ListBean> list;

    public static class ListBean implements Serializable{

        public int id;
        public int userId;
        public int addId;
        public String addName;
        public long createTime;
        public String logInfo;
    }
}

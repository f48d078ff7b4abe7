/*
 * Response model shaped like IndexVO at the top level, with a smaller MapBean carrying role,
 * version, notice status and the role label list; it has no methods.
 */
package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.List;

public class Ui2IndexVo implements BaseModel {
    public String token;
    public int allPageNumber;
    public Object data;
    public int count;
    public List<?> list;
    public MapBean map;

    public static class MapBean {
        public int checkV;
        public float roleType;
        public int version;
        public int noticeStatus;//角色升级提示状态 1开启，0关闭
        public String versionInfo;
        public String backPath;//后台首页链接

        /**
         * 需要展示的角色列表
         */
        public List<RoleTypeNameVo> roleTypeNameList;
    }
}

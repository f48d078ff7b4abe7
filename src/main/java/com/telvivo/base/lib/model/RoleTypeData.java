/*
 * Static lookup from role id and province type to a display name. initData must run first: it
 * keeps the given list itself and regroups it into one RoleTypeNameSet per role. getRoleName reads
 * that index and falls back to the "未知身份" label; getFilterAllList works from the kept list.
 */
package com.telvivo.base.lib.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:显示在页面上的用户身份
 */
public class RoleTypeData {
    private static Map<Float, RoleTypeNameSet> roleTypeNameMap = new HashMap<>();

    private static List<RoleTypeNameVo> roleTypeList;

    public static void initData(List<RoleTypeNameVo> data) {
        roleTypeList = data;
        roleTypeNameMap.clear();
        if (data != null && data.size() > 0) {
            for (RoleTypeNameVo nameVo : data) {
                float role = nameVo.role;
                int provinceType = nameVo.provinceType;
                RoleTypeNameSet nameSet = null;
                // A repeated role adds the entry under its own provinceType, replacing any earlier
                // entry with that key. A new role with a nonzero provinceType is also stored under
                // 0 as its default. Example: (1, type 1, "A") then (1, type 2, "B") gives {0: A,
                // 1: A, 2: B}.
                if (roleTypeNameMap.containsKey(role)) {
                    nameSet = roleTypeNameMap.get(role);
                    nameSet.roleMaps.put(provinceType, nameVo);
                } else {
                    nameSet = new RoleTypeNameSet(role);
                    if (provinceType != 0) {
                        nameSet.roleMaps.put(0, nameVo);
                    }
                    nameSet.roleMaps.put(provinceType, nameVo);
                    roleTypeNameMap.put(role, nameSet);
                }
            }
        }
    }

    public static String getRoleName(float role, int provinceType) {
        // Only roles 1 and 3 keep provinceType; other roles use key 0, so getRoleName(2, 5) equals
        // getRoleName(2).
        if (role == 1 || role == 3) {

        } else {
            provinceType = 0;
        }
        RoleTypeNameSet nameSet = roleTypeNameMap.get(role);
        if (nameSet == null) {
            return "未知身份";
        }
        RoleTypeNameVo nameVo = nameSet.roleMaps.get(provinceType);
        if (nameVo == null) {
            return "未知身份";
        }
        return nameVo.name;
    }

    public static String getRoleName(float role) {
        return getRoleName(role, 0);
    }

    public static List<RoleTypeNameVo> getFilterAllList() {
        List<RoleTypeNameVo> resultList = new ArrayList<>();
        RoleTypeNameVo allTypeVo = new RoleTypeNameVo();
        allTypeVo.name = "全部";
        allTypeVo.role = -100.0f;
        resultList.add(allTypeVo);
        if (roleTypeList != null) {
            for (RoleTypeNameVo vo : roleTypeList) {
                if (vo.showStatus == 1) {
                    // After the role -100 "全部" entry, the list gets only visible entries that are
                    // role 1 with provinceType 3, role 4.2 or role 4.8. The float comparisons are
                    // exact.
                    if ((vo.role == 1 && vo.provinceType == 3)
                            || (vo.role == 4.2f)
                            || (vo.role == 4.8f)) {
                        resultList.add(vo);
                    }
                }

            }
        }
        return resultList;
    }
}

/*
 * The same role-name lookup as RoleTypeData, but with its own static index and list. initData
 * groups entries per role, also storing a new role's first nonzero-provinceType entry under 0, and
 * getRoleName keeps provinceType only for roles 1 and 3. getFilterAllList differs: it adds every
 * entry with showStatus 1 after the all-roles entry, with no role filter.
 */
package com.telvivo.base.lib.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:显示在页面上的用户身份
 */
public class RoleTypeRuiData {
    private static Map<Float, RoleTypeNameSet> roleTypeNameMap = new HashMap<>();

    private static List<RoleTypeNameVo> roleTypeList;

    public static void initData(List<RoleTypeNameVo> data) {
        roleTypeList = data;
        // Clearing first means a repeated initData replaces the whole index; a null or empty list
        // leaves it empty, so every lookup then returns the unknown label.
        roleTypeNameMap.clear();
        if (data != null && data.size() > 0) {
            for (RoleTypeNameVo nameVo : data) {
                float role = nameVo.role;
                int provinceType = nameVo.provinceType;
                RoleTypeNameSet nameSet = null;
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
        if (role == 1 || role == 3) {

        } else {
            // For example, getRoleName(1, 2) reads key 2, while getRoleName(4, 2) reads key 0.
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
                    // Any visible entry qualifies, including several for the same role.
                    resultList.add(vo);
                }
            }
        }
        return resultList;
    }
}

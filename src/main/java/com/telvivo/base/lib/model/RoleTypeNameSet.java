/*
 * Per-role bucket for the role lookups: it maps a province type to the RoleTypeNameVo that names
 * the role.
 */
package com.telvivo.base.lib.model;

import com.telvivo.base.lib.base.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class RoleTypeNameSet implements BaseModel {
    public Map<Integer, RoleTypeNameVo> roleMaps = new HashMap<>();
    public float role;//角色id

    public RoleTypeNameSet(float role) {
        this.role = role;
    }
}

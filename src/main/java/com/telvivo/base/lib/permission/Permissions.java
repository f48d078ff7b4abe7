/*
 * Three states a permission lookup can report.
 */
package com.telvivo.base.lib.permission;

/**
 * 判断用户对某项权限的状态：不存在，允许，拒绝
 *
 */
enum Permissions {
    GRANTED, DENIED, NOT_FOUND
}

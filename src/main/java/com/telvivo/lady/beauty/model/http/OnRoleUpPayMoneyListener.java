/*
 * Callback receiving three pay amounts, one float and two doubles.
 */
package com.telvivo.lady.beauty.model.http;

/**
 * 账单 提成的 接口回调
 */
public interface OnRoleUpPayMoneyListener {
    void onResp (float orderUpPay,double classUpPay,double orderNeetPay);
}

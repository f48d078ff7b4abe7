/*
 * Describes one stock line with a separate purchase limit for each role, and getBuyLimit picks the
 * limit that applies. It reads the role and province type from AccountUtil's current user info
 * each time it is called, so the result depends on which user info is held at that moment.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;

public class GoodStockVO implements BaseModel {
    public int id;
    public String good_name;
    public int supply_num;
    public int good_num;
    public int num;
    public String list_pic;

    public double good_price;
    public double proxy_price;


    public int limit_buy_num;

    public int province_buy_num;
    public int shop_province_buy_num;
    public int city_buy_num;
    public int new_province_buy_num;
    public int new_ceo_buy_num;
    public int new_area_buy_num;
    public int ceo_buy_num;
    public int exec_buy_num;

    public int special_type;

    /**
     * A non-zero limit_buy_num overrides every role limit; otherwise the role decides, and a role
     * that matches no branch yields -1. Example: with limit_buy_num 0 and roleType 3, a
     * provinceType that parses to 1 returns shop_province_buy_num, and any other value returns
     * province_buy_num.
     */
    public int getBuyLimit() {
        if (limit_buy_num != 0) {
            return limit_buy_num;
        }

        float role_type = AccountUtil.getInstance().getUserInfo().roleType;
        int provinceType = DateUtil.isInteger(AccountUtil.getInstance().getUserInfo().provinceType);


        if (role_type == 2) {
            //市代
            return city_buy_num;
        } else if (role_type == 2.2f) {
            //新市代
            return new_province_buy_num;
        } else if (role_type == 3) {
            //省代
            if (provinceType == 1) {
                return shop_province_buy_num;
            } else {
                return province_buy_num;
            }
        }else if (role_type == 4) {
            //公司
            return ceo_buy_num;
        }else if (role_type == 4.2f) {
            //新公司
            return new_ceo_buy_num;
        }else if (role_type == 5.1f){
            //新执委
            return new_area_buy_num;
        }else if (role_type == 5.2f){
            //执委
            return exec_buy_num;
        }else {
            return -1;
        }
    }
}

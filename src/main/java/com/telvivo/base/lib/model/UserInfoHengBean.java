/*
 * Holds one user's profile and account data as public fields, with a nested shop record. It adds a
 * few checks that read roleType, saleGroup and shopStatus. The purchase checks take an Android
 * Context only to show a long Toast when they refuse. getRoleName turns the numeric role into a
 * Chinese label, and getBalance formats balance as text with two decimals. None of the methods
 * changes a field.
 */
package com.telvivo.base.lib.model;

import android.content.Context;
import android.widget.Toast;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseModel;

import java.math.BigDecimal;

/**
 * 用户信息
 *
 */
public class UserInfoHengBean implements BaseModel {
    public String token;
    public String realName;
    public String idCode;//身份证号

    public String tongCode;//通用码
    public String province;
    public String provinceType;
    /**
     * Starts as an empty string rather than null, so it stays non-null unless something assigns
     * null.
     */
    public String city ="";
    public String district;
    public String recommendCode;//邀请码
    public double giveBalance;
    public double inMoney;
    public double postMoney;
    public String sendMoney;
    public String sendScore;
    public String telephone;

    public int suType;
    public int saleGroup;

    /**
     * Stored as a float but compared with whole numbers: getRoleName and isShopType need exact
     * equality, while isCanShopNoPayMoney tests below -0.5, so a role such as -1 reaches the shop
     * status checks.
     */
    public float roleType;
    public int id;
    public String username;
    public String userHead;
    public String area_m;
    public String area_tel;

    public int isSuper;
    public int upAddressType;
    public int totalCount;
    public int couponNum;

    public String userSig;
    public int delStatus;
    public int sex;
    public int shopStatus;
    public int sendStatus;

    public double cashMoney;
    public double cashRate;
    public double deposit;
    public int openStatus;

    public double depositMoney;
    public double depositNeed;

    public int thirdStatus;
    public ShopInfo shopInfo;

    public double lowMoney;
    public double lowMoney_next;
    public double upPayMoney_next;

    public String authorPic;

    public String chat_code;
    public String user_head;
    public String serviceName; // 服务商名称
    public int topStatus;
    public String topMsg;
    public String topPic;
    public String topApplyPay;
    public double vipPay;
    public double balance;
    public double redBalance;
    public String upPayMoney;

    public KillActVo activity; //秒杀活动
    public int chatStatus;
    public String chatCode;
    public int hasCheckBtn;
    public String recoCode;

    /**
     * Returns false only for a role below -0.5 with shopStatus 1 or 203, showing a Toast each
     * time; statuses 2, 4, 5, 202 and any other value give true, as does every role of -0.5 or
     * above.
     */
    public boolean isCanShopNoPayMoney(Context context){
        if(roleType<-0.5f){
            if(shopStatus==1) {
                Toast.makeText(context, "请先填信息", Toast.LENGTH_LONG).show();
                return false;
            }else if(shopStatus==2){
                return true;
            }else if(shopStatus==4){
                return true;
            }else if(shopStatus==5){
                return true;
            }else if(shopStatus==202){
                return true;
            }else if(shopStatus==203){
                Toast.makeText(context, "购买商品需先升级成代理", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Matches roleType exactly, so 2.5 or 4 gets 未定义; role 3 also depends on saleGroup, e.g.
     * saleGroup 2 gives 开发总监 and any other group gives 首席.
     */
    public String getRoleName() {
        if (roleType == -1) {
            return "普通用户";
        } else if (roleType == 0) {
            return "VIP会员";
        } else if (roleType == 1) {
            return "门店";
        } else if (roleType == 2) {
            return "总裁";
        } else if (roleType == 3) {
            if(saleGroup == 2){
                return "开发总监";
            }else {
                return "首席";
            }
        } else if (roleType == 5) {
            // For role 5, saleGroup 1 gives 销售总监, saleGroup 3 gives 服务人员 and any other group gives 销售导师.
            if(saleGroup == 1){
                return "销售总监";
            }else if(saleGroup != 3){
                return "销售导师";
            }else if(saleGroup == 3){
                return "服务人员";
            }
        }
        return "未定义";
    }

    /**
     * Same mapping for a role passed in, but saleGroup is still read from this object, so the
     * label for roles 3 and 5 follows this user's group.
     */
    public String getRoleName(double roleType) {
        if (roleType == -1) {
            return "普通用户";
        } else if (roleType == 0) {
            return "VIP会员";
        } else if (roleType == 1) {
            return "门店";
        } else if (roleType == 2) {
            return "总裁";
        } else if (roleType == 3) {
            if(saleGroup == 2){
                return "开发总监";
            }else {
                return "首席";
            }
        } else if (roleType == 5) {
            if(saleGroup == 1){
                return "销售总监";
            }else if(saleGroup != 3){
                return "销售导师";
            }else if(saleGroup == 3){
                return "服务人员";
            }
        }
        return "未定义";
    }

    public boolean isShopType(){
        return roleType==11;
    }

    /**
     * Returns a code, not a boolean: 0 when F.isSingleRole rejects the role, 2 when it accepts it
     * and shopType is 2, and 1 with a refusal Toast for any other shopType.
     */
    public int isCanShopForSingle(Context context,int shopType){
        if(F.isSingleRole(roleType)){
            if(shopType==2){
                return 2;
            }
            Toast.makeText(context,F.SINGLE_ROLE_TYPE_NAME+"还不能购买此商品，请选择其他商品",Toast.LENGTH_LONG).show();
            return 1;
        }
        return 0;
    }

    /**
     * Starts from the exact binary value of balance and uses rounding mode 6, ROUND_HALF_EVEN, so
     * 12.5 gives 12.50 and 0.125 gives 0.12, while 2.675, stored slightly below that, gives 2.67.
     */
    public String getBalance(){
        return new BigDecimal(balance).setScale(2,6).toPlainString();
    }

    /**
     * Shop record nested in the user; here topApplyPay and vipPay are strings, while the outer
     * vipPay is a double.
     */
    public static class ShopInfo implements BaseModel{
        public String addressDetail;
        public String city;
        public String content;
        public Object createTime;
        public String district;
        public int id;
        public String latitude;
        public String listPic;
        public String longitude;
        public String mainPic;
        public String province;
        public String showName;
        public int status;
        public String telephone;
        public int userId;
        public String landTel;

        public String topApplyPay;
        public String vipPay;
    }
}

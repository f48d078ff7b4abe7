/*
 * Holds another form of user profile and account data as public fields, with a nested shop record.
 * It adds role and purchase checks that read roleType. Role labels come from F.getRoleNameRui. The
 * single-role purchase check shows a Toast through the given Context when it refuses.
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
public class UserInfoRuiBean implements BaseModel {
    public String token;
    public String realName;
    public String idCode;//身份证号
    public int openStatus;

    public String tongCode;//通用码
    public String province;
    public String provinceType;
    public String city ="";
    public String district;
    public double giveBalance;
    public double inMoney;
    public double postMoney;
    public String sendScore;
    public String telephone;

    public int suType;

    /**
     * Float role code; isShopType needs exactly 11, and getRoleName passes the value on to
     * F.getRoleNameRui.
     */
    public float roleType;
    public int id;
    public String username;
    public String userHead;

    public int isSuper;
    public int upAddressType;
    public int totalCount;

    public String userSig;
    public int delStatus;
    public int sex;
    public int shopStatus;
    public int sendStatus;
    public double cashMoney;
    public double cashRate;
    public double deposit;

    public double depositMoney;
    public double depositNeed;

    public int thirdStatus;
    public ShopInfo shopInfo;

    public double lowMoney;
    public double lowMoney_next;
    public double upPayMoney_next;

    public String authorPic;//授权书

    public String chatCode;
    public int chatStatus;

    public String serviceName; // 服务商名称
    public int topStatus;
    public KillActVo activity; //秒杀活动
    public int hasCheckBtn;

    public double balance;
    public double redBalance;

    public String upPayMoney;
    public String recoCode;

    public String getRoleName() {
        return F.getRoleNameRui(roleType);
    }

    public boolean isShopType(){
        return roleType==11;
    }

    /**
     * Returns 0 when F.isSingleRole rejects the role, 2 for the single role with shopType 2, and 1
     * after a refusal Toast otherwise.
     */
    public int isCanShopForSingle(Context context,int shopType){
        if(F.isSingleRole(roleType)){
            if(shopType==2){
                return 2;
            }
            Toast.makeText(context, F.SINGLE_ROLE_TYPE_NAME+"还不能购买此商品，请选择其他商品",Toast.LENGTH_LONG).show();
            return 1;
        }
        return 0;
    }

    /**
     * Rounds half-even (mode 6) from the exact binary value of balance, so 12.5 gives 12.50 and
     * 0.125 gives 0.12.
     */
    public String getBalance(){
        return new BigDecimal(balance).setScale(2,6).toPlainString();
    }

    /**
     * Shop record nested in this user; it has no topApplyPay or vipPay fields, unlike the shop
     * record in UserInfoHengBean.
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
    }
}

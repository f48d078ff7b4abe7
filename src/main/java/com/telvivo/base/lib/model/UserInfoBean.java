/*
 * User profile model holding account, money, shop and role fields, plus checks run before buying.
 * getRoleName resolves a display name from roleType and the string provinceType. isCanShop and
 * isCanShopForSingle decide purchase permission and show a toast when they refuse. getBalance
 * formats the balance to two decimals.
 */
package com.telvivo.base.lib.model;

import android.content.Context;
import android.widget.Toast;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.DateUtil;

import java.math.BigDecimal;

/**
 * 描述:用户信息
 */

public class UserInfoBean implements BaseModel {
    public int id;
    public String telephone;//电话
    public String username;//昵称
    public String userHead;//用户头像
    public int sex;
    public String realName;//"姓名"
    public String idCode;//": "身份证",
    public double inMoney;//": 累计收益",
    public double balance;//": 余额",
    public String upPayMoney;//": 升级价格",
    public double postMoney;//": 邮费",
    public int topStatus;
    public String recoCode;//: 推荐码",
    public int shopStatus;//0未交保证金店铺 1店铺提交信息 2店铺不完善 4店铺审核中 5店铺可以购买商品
    public double deposit;//": 当前押金保证金,
    public double depositMoney;//": 转入保证金修改余额,
    public double depositNeed;//": 要缴纳的保证金
    public double lowMoney;//": 补差额当前价格
    public int delStatus;//": 0=>初始状态，1=>待审核,2=>审核成功，-1=>审核失败'
    public int chatStatus;//
    public String chatCode;//:环信用户名',
    public String authorPic;// 授权书链接
    public double redBalance;
    public int openStatus;//省代报单模式下是否已经选择报单商品，0未选择，1已选择
    public int suType;//0 没有供应商，1有供应商但是没有商品，2有供应商并且有商品
    public float roleType;// 角色id
    public int isSuper;
    /**
     * This is a String here, unlike the int provinceType in RoleTypeNameVo, so getRoleName passes
     * it through DateUtil.isInteger.
     */
    public String provinceType;//角色等级 1：FA级， 2：非FA级， 3：全部省份开放 4:直邮

    public String token;
    public String province;
    /**
     * Starts as an empty string rather than null on a new instance.
     */
    public String city = "";
    public String district;
    public String serviceName;
    public String userSig;
    public double lowMoney_next;//调升级锁定价格 下一天执行
    public double upPayMoney_next;
    public String sendScore;//普通用户升级省代赠送得积分数
    public int sendStatus;//普通用户升级省代赠送得积分状态   0不赠送 1赠送
    public double cashRate;// : 提现手续费率,
    public double cashMoney;//: 提现手续费,
    public String tongCode;//通用码
    public String complainTel;//申诉电话
    public int thirdStatus;//0选择报单商品 1显示第三方报单金额
    public int upAddressType;//0主账号报单商品请填写收货信息 1第三方报单 2个代还是省代
    public int hasCheckBtn;//0主界面报单和查货按钮都不显示 1主界面报单和查货按钮都显示

    public UserInfoBean.ShopInfo shopInfo;
    public KillActVo activity;

    public static class ShopInfo implements BaseModel {
        public int id;
        public int userId;
        public String showName;
        public String listPic;
        public String mainPic;
        public String province;
        public String city;
        public String district;
        public String longitude;
        public String latitude;
        public String addressDetail;
        public String telephone;
        public String landTel;
        public String content;
        public int status;
        public Object createTime;
    }

    public void setRoleType() {
        // Overwrites roleType with the fixed value 4.2, whatever it held before.
        roleType = 4.2f;
    }

    public String getRoleName() {
        return F.getRoleName(roleType, DateUtil.isInteger(provinceType));
    }

    /**
     * 是否能在商城或在商品购买页购买商品
     */
    public boolean isCanShop(Context context) {
        // -1.0f / 2 is -0.5, so any roleType of -0.5 or more may buy at once, with no shopStatus
        // check and no toast.
        boolean isBuyGood = roleType >= -1.0f / 2;

        // Below -0.5, shopStatus decides: 0, 1 and 203 refuse with a toast, and every other value,
        // listed or not, allows. For example, roleType -1 with shopStatus 4 returns true, and with
        // shopStatus 0 returns false.
        if (!isBuyGood) {
            if (shopStatus == 0) {
                Toast.makeText(context, "请先付保证金", Toast.LENGTH_LONG).show();
                return false;
            } else if (shopStatus == 1) {
                Toast.makeText(context, "请先填信息", Toast.LENGTH_LONG).show();
                return false;
            } else if (shopStatus == 2) {
                isBuyGood = true;
            } else if (shopStatus == 4) {//审核过程中
                isBuyGood = true;
            } else if (shopStatus == 5) {
                isBuyGood = true;
            } else if (shopStatus == 202) {//经营许可证不通过
                isBuyGood = true;
            } else if (shopStatus == 203) {
                Toast.makeText(context, "购买商品需先升级成代理", Toast.LENGTH_LONG).show();
                isBuyGood = false;
            } else {
                isBuyGood = true;
            }


        }
        return isBuyGood;
    }

    /**
     * 是否能在单店才能显示的商品列表或在商品购买页购买商品
     *
     * @param type // 1----商城，单店不能购买任何商品；2----单店，能买单店特有商品
     * @return 1--不能购买；2----能购买；0----不是单店
     */
    public int isCanShopForSingle(Context context, int type) {
        int result;
        // For a role that F.isSingleRole accepts, type 2 yields 2 and any other type yields 1 with
        // a toast; other roles yield 0 whatever the type.
        if (F.isSingleRole(roleType)) {
            result = 2;
            if (type != 2) {
                result = 1;
                Toast.makeText(context, F.SINGLE_ROLE_TYPE_NAME + "还不能购买此商品，请选择其他商品", Toast.LENGTH_LONG).show();
            }
        } else {
            result = 0;
        }
        return result;
    }

    /**
     * 小数点2位保留
     */
    public String getBalance() {
        // new BigDecimal(double) keeps the exact binary value and rounds that. So 12.5 gives
        // "12.50", while 2.675, stored as slightly less, gives "2.67". HALF_EVEN sends exact
        // halves to the even digit.
        BigDecimal b = new BigDecimal(balance);
        b = b.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        // toPlainString keeps the result free of exponent notation.
        return b.toPlainString();
    }

}

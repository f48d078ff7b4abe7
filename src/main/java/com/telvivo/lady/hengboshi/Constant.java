/*
 * Holds app-wide constants: VIP and role levels, a receiving-amount threshold, and nested groups
 * of order-type, shipping-status and task-key values reached as Constant.GROUP.NAME; lowMoney is
 * the one field that is not final, so any code may reassign it.
 */
package com.telvivo.lady.hengboshi;

public class Constant {

    public static final int PUBLIC_VIP = -1;  //公有的VIP 特殊字段
    public static final int DEFAULT_VIP = 0;  //普通注册用户的vip等级

    //降低接货金额的等级
    public static final int MARKET = 1;  //市场
    public static final int CEO = 2;  //总裁
    public static final int CHIEF = 3;  //董事长
    /**
     * Levels skip from 3 to 5; no level 4 constant is defined.
     */
    public static final int MENTOR = 5; //导师

//接货金额      接货金额（接货金额+保证金>=8800）
    public static double lowMoney = 8800d;


    //订单类型  acType: 1购买订单(老版本), 2转单，3服务类订单，）， 4商城， 5佣金商城
    public class ORDER {
        public static final int ORDER_1 = 1;
        public static final int ORDER_2 = 2;
        public static final int ORDER_3 = 3;
    }



    //订单发货状态0待发货，1已发货，2已签收，3乡镇自提
    public class STATUS {
        /**
         * Only codes 1 to 3 are named; status 0 has no constant.
         */
        public static final int STATUS_1 = 1;
        public static final int STATUS_2 = 2;
        public static final int STATUS_3 = 3;
    }


    //娃娃机任务
    public class TASK {

            public static final String TASK_BEAN = "TASK_BEAN";
            public static final String TOP_ROLE_BEAN = "TOP_ROLE_BEAN";

    }
}

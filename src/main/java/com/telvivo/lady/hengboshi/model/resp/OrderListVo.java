package com.telvivo.lady.hengboshi.model.resp;

import com.telvivo.base.lib.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * {
 * id:577,  //订单id
 * province: '北京',   //省
 * city: '北京',   //市
 * district: '海淀',   //区
 * orderCode: '23423423423423',   //订单编号
 * username: '小张',   //用户名
 * telephone: ...,   //联系方式
 * addressDetail: '西二旗硅谷大厦楼下',   //详细地址
 * status:1,  //订单状态 0：已取消，1：待付款,2:已支付,3:已发货，4:已收货
 * statusName:'待付款',   //订单状态名称（已取消，待付款，已支付，已发货，已收货)
 * totalMoney: '12346.66',   //订单总金额
 * showName: '中奖了',   //订单显示名称
 * headId:534,  //团长id(0代表未参加团购)
 * shopProvince: '北',
 * shopCity: '北',
 * shopDistrict: '北',
 * shopAddressDetail: '北门',
 * shopTelephone: ...,
 * shopUsername: '大门老A',
 * onePrice: '23.00',   //上级收益
 * createTime: 1300112331000,   //创建时间(毫秒数)
 * isCheck: true,  //是否选中
 * sub: {}  //商品列表
 *
 * {
 * id:1,//商品订单Id
 * proxyPrice: 234.00,   //代理价格
 * salePrice: 34.00,   //商品原价
 * numAllCount: 1,//DynamicField 订单商品总数量
 * goodId:23423, //商品id
 * headerId:674, //订单id
 * listPic: ..., //商品图片
 * num:1,    //数量
 * oneOrderId:2234, //一级订单id
 * }
 * }
 */
public class OrderListVo implements BaseModel {

    /**
     * Fields are snake_case and must equal the JSON keys. The camelCase keys in the header sample
     * would not bind to them.
     */
    public String province;
    public String city;

    /**
     * 区
     */
    public String district;
    public String order_code;
    public String username;
    public String telephone;
    public String address_detail;

    /**
     * Gson matches keys case-sensitively, so STATUS and status are filled from different JSON
     * keys.
     */
    public int STATUS;

    /**
     * 订单状态 1待付款，2已付款，3已发货，4已收货
     */
    public int status;

    /**
     * 订单状态中文
     */
    public String status_name;

    /**
     * 商家发货的
     */
    public String shop_telephone;
    public String shop_province;
    public String shop_city;
    public String shop_username;
    public String shop_district;
    public String shop_address_detail;

    /**
     * 1零售客户  2服务商 3渠道商 4平台，5团长
     */
    public int info_type;

    /**
     * 上级推荐(只用于显示）
     */
    public String commend;

    /**
     * 订单显示名称(只用于显示）
     */
    public String show_name;
    /**
     * Amounts are read as float, so values like 12346.66 are held only approximately.
     */
    public float total_money;

    /**
     * 上级收益(只用于显示）
     */
    public float one_money;
    public float two_money;
    /**
     * Epoch milliseconds, for example 1300112331000. r_create_time is a separate string key.
     */
    public long create_time;
    public String r_create_time;

    /**
     * 客户
     */
    public String client_username;

    /**
     * 购买的商品列表
     */
    @SerializedName(value = "sub", alternate = "subs")
    public List<OrderGoodVo> subs;

    /**
     * 关联的订单
     */
    public List<RelaOrderVo> rela_orders;
    /**
     * Described as a selection flag in the sample. It stays false unless the JSON has it or client
     * code sets it.
     */
    public boolean isCheck;
    /**
     * Per the sample, 0 means the order is not part of a group purchase.
     */
    public int head_id;
    public int id;
}

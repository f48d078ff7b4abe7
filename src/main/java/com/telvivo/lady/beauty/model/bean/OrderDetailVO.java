/*
 * Models an order detail reply. Its map is a DataBean for the order, which also nests OrdersBean
 * entries plus send, sub and package lists. DataBean and OrdersBean both turn their int status
 * into a label with the same switch, and both get a role name by passing role_type and the parsed
 * provinceType to F.getRoleName.
 */
package com.telvivo.lady.beauty.model.bean;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseModel;
import com.telvivo.base.lib.utils.DateUtil;

import java.util.List;

public class OrderDetailVO implements BaseModel {

    public Object data;
    public int count;
    public int allPageNumber;
    public Object list;
    public DataBean map;
    public Object token;


    public static class DataBean implements BaseModel {

        public String t_name;
        public int user_id;
        public long create_time;
        public int postage_type;
        public String score_price;
        public int id;
        public int free_type;
        public int status;
        /**
         * total_money is a string here but a double in OrdersBean, so comparing the two needs a
         * conversion.
         */
        public String total_money;
        public String address_detail;
        public int order_type;
        public int postage_status;
        public String province;
        public String city;
        public String district;
        public int address_id;
        public String t_tel;

        public String username;
        public String telephone;
        public double postMoney;
        public List<OrdersBean> orders;
        public List<SendsVo> sends;

        /**
         * sub holds parsed OrderSubVO items; sub_list is a separate string field.
         */
        public List<OrderSubVO> sub;
        public String sub_list;
        public String postage_code;
        public int infoType;
        public String order_code;
        public String order_info;
        public float role_type;
        /**
         * provinceType arrives as a string and is turned into an int only inside getRoleName.
         */
        public String provinceType;
        public List<PackageSubVo> subPackage;

        /**
         * Maps status to a label: 1 awaiting payment, 2 awaiting shipment, 3 awaiting receipt, 4
         * awaiting restock, 5 completed, 6 cancelled. Every other value, including the default 0,
         * also yields the completed label.
         */
        public String getStatus() {
            String statusStr = "";
            switch (status) {
                case 1: {
                    statusStr = "待支付";
                    break;
                }
                case 2: {
                    statusStr = "待发货";
                    break;
                }
                case 3: {
                    statusStr = "待收货";
                    break;
                }
                case 4: {
                    statusStr = "待补货";
                    break;
                }
                case 5: {
                    statusStr = "已完成";
                    break;
                }
                case 6: {
                    statusStr = "已取消";
                    break;
                }
                default: {
                    statusStr = "已完成";
                    break;
                }
            }
            return statusStr;
        }


        /**
         * Returns whatever F.getRoleName yields for role_type and for the int that
         * DateUtil.isInteger gives for provinceType; it is recomputed on each call.
         */
        public String getRoleName() {
            return F.getRoleName(role_type, DateUtil.isInteger(provinceType));
        }
    }

    /**
     * OrdersBean repeats most of DataBean's order fields and adds role_type_info, but it has no
     * sends, subPackage or orders lists.
     */
    public static class OrdersBean implements BaseModel {

        public long create_time;
        public int id;
        public int status;
        public int postage_type;
        public double total_money;
        public String address_detail;
        public int order_type;
        public int postage_status;
        public String province;
        public String city;
        public String district;
        public int address_id;
        public String t_tel;
        public String username;
        public String telephone;
        public String order_code;
        public float role_type;
        public String role_type_info;
        public String provinceType;
        public int user_id;
        public String t_name;
        public List<OrderSubVO> sub;

        /**
         * Uses the same status mapping as DataBean.getStatus; when changing labels, keep the two
         * switches in step.
         */
        public String getStatus() {
            String statusStr = "";
            switch (status) {
                case 1: {
                    statusStr = "待支付";
                    break;
                }
                case 2: {
                    statusStr = "待发货";
                    break;
                }
                case 3: {
                    statusStr = "待收货";
                    break;
                }
                case 4: {
                    statusStr = "待补货";
                    break;
                }
                case 5: {
                    statusStr = "已完成";
                    break;
                }
                case 6: {
                    statusStr = "已取消";
                    break;
                }
                default: {
                    statusStr = "已完成";
                    break;
                }
            }
            return statusStr;
        }

        /**
         * Uses the same delegation as DataBean.getRoleName; role_type_info is not consulted.
         */
        public String getRoleName() {
            return F.getRoleName(role_type, DateUtil.isInteger(provinceType));
        }
    }
}

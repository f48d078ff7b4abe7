/*
 * Device and location details with default province, city and device type; ip starts null.
 */
package com.tencent.liteav.masi.lvb.qcloud.common.msg;

public class OtherInfo {

        public String province = "江苏省";
        public String city = "常州市";
        public String ip;
        public String deviceType = "android";

}

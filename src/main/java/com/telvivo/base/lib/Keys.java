/*
 * Shared constants: the app folder name and the external-storage paths built from it, string keys
 * for stored preferences and for values passed between screens, request codes and payment codes.
 * The storage paths are computed once, when the interface is first initialized, from the
 * Environment storage directories. Every field is implicitly public static final, so implementing
 * or referencing Keys gives direct access to all of them.
 */
package com.telvivo.base.lib;

import android.os.Environment;

import java.io.File;

public interface Keys {

    /**
     * Folder name used in the storage paths below, so changing it moves every derived path.
     */
    String APP_NAME = "BeautyLady";

    String PARM_KEY_DEVICE_ID = "device_id";
    String PARM_KEY_SIGNATURE = "signature";
    String PARM_KEY_CHANNEL = "channel";
    String PARM_KEY_VERSION = "version";

    /******** 存储 ***************/
    String STORAGE_HOME_PATH = Environment.getExternalStorageDirectory() + File.separator;
    /**
     * Ends in a separator so names can be appended directly. APP_CACHE_PATH adds APP_NAME with no
     * trailing separator, unlike ERROR_LOG_PATH and the other paths below.
     */
    String STORAGE_DOWNLOADS_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator;
    String APP_CACHE_PATH = STORAGE_DOWNLOADS_PATH + APP_NAME;
    /**
     * Example: with external storage at /storage/emulated/0, this is
     * /storage/emulated/0/BeautyLady/crash/.
     */
    String ERROR_LOG_PATH = STORAGE_HOME_PATH + APP_NAME + File.separator + "crash" + File.separator;
    /**
     * Relative path with no storage root, so it resolves against whatever base directory its user
     * supplies.
     */
    String IMAGE_LOADER_CACHE_PATH = APP_NAME + File.separator + "imgCache";
    String MY_IMAGE_LOADER_PATH = STORAGE_DOWNLOADS_PATH + APP_NAME + File.separator + "image";


    // 定位的信息
    String KEY_MAP_LOCATION_INFO = "KEY_MAP_LOCATION_INFO";

    // 校验信息的地址
    String KEY_CHECK_MESSAGE_LOCATION = "key_check_message_location";

    /**
     * 环信用户信息
     */
    String KEY_EASE_MOB_HX_USERS_JSON = "KEY_EASE_MOB_HX_USERS_JSON";

    /**
     * These strings are storage keys, so changing one makes data saved under the old value
     * unreadable.
     */
    String KEY_FIRST_RUN = "KEY_FIRST_RUN";   //区分第一次启动程序
    String KEY_PROTOCOL_AGREE = "key_protocol_agree";   //用户协议同意成功

    String KEY_PUSH_TOKEN = "key_push_token";
    String KEY_PUSH_TOKEN_HAS_UPDATE = "key_push_token_has_update";
    String KEY_PUSH_TOKEN_TYPE = "key_push_token_type";    //推送 放哪家的token

    // 第三方登录类型
    String KEY_LOGIN_TYPE = "login_type";

    /**
     * Three distinct keys let three user records be kept side by side without overwriting one
     * another.
     */
    String KEY_USER_INFO = "KEY_USER_INFO";   //当前用户信息

    String KEY_USER_INFO_RUI = "KEY_USER_INFO_RUI";   //当前用户信息

    String KEY_UESR_INFO_HENG = "KEY_UESR_INFO_HENG";   //当前用户信息
    String KEY_DEBUG_HTTP_INFO = "KEY_DEBUG_HTTP_INFO";
    String KEY_DEBUG_TOKEN_INFO = "KEY_DEBUG_TOKEN_INFO";

    String KEY_UPDATE_ORDER_CART_LIST = "key_update_order_cart_list";
    String KEY_SUPPLY_ORDER_CART_LIST = "key_supply_order_cart_list";

    /**
     * Its value is "token", not ParamKey.KEY_TOKEN's "key_token", so the two keys are not
     * interchangeable.
     */
    String KEY_TOKEN = "token";

    /**直接购买**/
    String KEY_SUPPLY_ORDER_BUY="key_supply_order_buy";

    /**
     * The values 1 to 4 are distinct so that result and permission callbacks can tell the requests
     * apart.
     */
    interface RequestCode {

        int REQUESTCODE_CAPTURE_PHOTO = 1;  //相机
        int REQUESTCODE_CROP_IMG = 2;
        int REQUESTCODE_PERMISSION_CODE_TAKE_PHOTO = 3; // 相机权限
        int REQUESTCODE_PERMISSION_UMENG_SHARE = 4;
    }


    interface ParamKey {
        String KEY_BEAN = "KEY_BEAN";
        String KEY_ACTION = "KEY_ACTION";
        String KEY_REQUEST = "KEY_REQUEST";
        String KEY_CONTENT = "KEY_CONTENT";
        String KEY_PERFECT_PERSON_INFO = "KEY_PERFECT_PERSON_INFO";
        String KEY_TOKEN = "key_token";
        String KEY_TITLE = "key_title";
        String KEY_ID = "key_id";
        String KEY_TYPE = "key_type";
        String KEY_TYPE_SU="key_type_su";
        String KEY_NAME = "key_name";
        /**
         * Unlike its neighbours, this value has no "key_" prefix.
         */
        String KEY_USER_TYPE="userType";
        String KEY_PHONE = "key_phone";
        //支付状态判断 是否成vip
        String KEY_VIP = "key_vip";
        String KEY_FLAG = "key_flag";
        String KEY_PWD = "key_password";
        String KEY_VALUE = "key_value";
        String KEY_USER_ID = "key_user_id";

        String KEY_CUSTOM_UMENG_MESSAGE = "key_custom_umeng_message";    // 友盟的推送的Message

        /**
         * 省份
         */
        String KEY_TYPE_PROVINCE = "key_type_province";
        String KEY_MESSAGE_ID = "key_message_id";

        String KEY_BUY_TYPE = "key_buy_type";
    }

    /** 支付方式 **/
    interface PayType{
         /**
          * PayType and PayOrderKey give the same names the values 1 to 3. PayType also adds 4, so
          * the code 4 has a meaning only under PayType.
          */
         int KEY_PAY_HELP = 1;
         int KEY_PAY_I_CAN = 2;
         int KEY_PAY_EC = 3;
         int KEY_PAY_ARTICLE_TOUR= 4;
    }


    interface PayOrderKey{
        int KEY_PAY_HELP = 1;
        int KEY_PAY_I_CAN = 2;
        int KEY_PAY_EC = 3;
    }
}

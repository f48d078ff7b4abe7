/*
 * Retrofit declaration of the form-encoded POST endpoints used by the UI 2 screens. Every method
 * sends its params map as form fields and returns an unexecuted Call whose body is an
 * ApiResponseBody. Methods typed with a data class parse the payload into it; the raw
 * ApiResponseBody methods read no typed payload. Each path starts with a slash, so Retrofit
 * resolves it from the host root and drops any path in the base URL. Nothing is sent until the
 * Call is executed or enqueued, and one Call can run only once.
 */
package com.telvivo.lady.fish.model.http;

import com.telvivo.base.lib.model.Ui2IndexVo;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.bean.RespPayOrderVO;
import com.telvivo.lady.fish.model.bean.LoginTokenVo2;
import com.telvivo.lady.fish.model.resp.CheckSettleOrderResp;
import com.telvivo.lady.fish.model.resp.DownTeaListResp;
import com.telvivo.lady.fish.model.resp.DownUserListResp;
import com.telvivo.lady.fish.model.resp.GroupGoodListResp;
import com.telvivo.lady.fish.model.resp.HelpUserListResp;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;
import com.telvivo.lady.fish.model.resp.OrderDetailResp;
import com.telvivo.lady.fish.model.resp.OrderListResp;
import com.telvivo.lady.fish.model.resp.ServiceDataResp;
import com.telvivo.lady.fish.model.resp.SettleOrderResp;
import com.telvivo.lady.fish.model.resp.ShopApplyListResp;
import com.telvivo.lady.fish.model.resp.ShopApplyVo;
import com.telvivo.lady.fish.model.resp.ShopTypeListVo;
import com.telvivo.lady.fish.model.resp.ShopUserInfoResp;
import com.telvivo.lady.fish.model.resp.ShopUserListResp;
import com.telvivo.lady.fish.model.resp.UserMoneyDataResp;
import com.telvivo.lady.fish.model.resp.UserMoneyListResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service of UI 2, built by ServiceUtil2 (or ServiceUtil3). Same path scheme as APIService.
 */
public interface APIService2 {
    /**
     * A null key or value in params makes Retrofit throw when the request is built. This path and
     * the next two lie outside /app/user, unlike the other endpoints here.
     */
    @FormUrlEncoded
    @POST("/app/app_identify")
    Call<ApiResponseBody<IdentifyVO>> app_sendVerificationCode(@FieldMap Map<String, String> params);

    /**
     * Both registration calls parse their data into the same LoginTokenVo2 type.
     */
    @FormUrlEncoded
    @POST("/app/user_submit")
    Call<ApiResponseBody<LoginTokenVo2>> app_register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/first_submit")
    Call<ApiResponseBody<LoginTokenVo2>> app_registerWx(@FieldMap Map<String, String> params);

    /**
     * my_info and get_index share their paths with APIService3 but parse into different types
     * here.
     */
    @FormUrlEncoded
    @POST("/app/user/my_info")
    Call<ApiResponseBody<MineInfoRuiVo>> my_info(@FieldMap Map<String, String> params);

    /**
     * Ui2IndexVo comes from the base library, not from this package.
     */
    @FormUrlEncoded
    @POST("/app/user/get_index")
    Call<ApiResponseBody<Ui2IndexVo>> get_index(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/service_data")
    Call<ApiResponseBody<ServiceDataResp>> service_data(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/user_money_data")
    Call<ApiResponseBody<UserMoneyDataResp>> user_money_data(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/user_money_list")
    Call<ApiResponseBody<UserMoneyListResp>> user_money_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/down_tea_list")
    Call<ApiResponseBody<DownTeaListResp>> down_tea_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/down_user_list")
    Call<ApiResponseBody<DownUserListResp>> down_user_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/help_user_list")
    Call<ApiResponseBody<HelpUserListResp>> help_user_list(@FieldMap Map<String, String> params);

    /**
     * Parses into HelpUserListResp, the same type as help_user_list, so both lists share one data
     * class.
     */
    @FormUrlEncoded
    @POST("/app/user/down_shop_tea_list")
    Call<ApiResponseBody<HelpUserListResp>> down_shop_tea_list(@FieldMap Map<String, String> params);

    /**
     * Raw ApiResponseBody: only the envelope is read, with no typed payload.
     */
    @FormUrlEncoded
    @POST("/app/user/up_teacher")
    Call<ApiResponseBody> up_teacher(@FieldMap Map<String, String> params);

    /**
     * Returns only the raw envelope, unlike shop_apply_pay and t_pay_order, which parse into
     * RespPayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/role_deposit_pay")
    Call<ApiResponseBody> role_deposit_pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/shop_type_list")
    Call<ApiResponseBody<ShopTypeListVo>> shop_type_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/shop_apply")
    Call<ApiResponseBody<ShopApplyVo>> shop_apply(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/shop_apply_list")
    Call<ApiResponseBody<ShopApplyListResp>> shop_apply_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/shop_apply_cancel")
    Call<ApiResponseBody> shop_apply_cancel(@FieldMap Map<String, String> params);

    /**
     * Returns RespPayOrderVO, the same payment type as t_pay_order.
     */
    @FormUrlEncoded
    @POST("/app/user/shop_apply_pay")
    Call<ApiResponseBody<RespPayOrderVO>> shop_apply_pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/shop_user_list")
    Call<ApiResponseBody<ShopUserListResp>> shop_user_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/shop_user_info")
    Call<ApiResponseBody<ShopUserInfoResp>> shop_user_info(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/shop_user_teacher")
    Call<ApiResponseBody> shop_user_teacher(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/group_good_list")
    Call<ApiResponseBody<GroupGoodListResp>> group_good_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/settle_order")
    Call<ApiResponseBody<SettleOrderResp>> settle_order(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/t_pay_order")
    Call<ApiResponseBody<RespPayOrderVO>> t_pay_order(@FieldMap Map<String, String> params);

    /**
     * Its path name matches the event type posted by UI2DispatchEventBusUtils.sendCountMutilOrder.
     */
    @FormUrlEncoded
    @POST("/app/user/count_mutil_order")
    Call<ApiResponseBody> count_mutil_order(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/order_list")
    Call<ApiResponseBody<OrderListResp>> order_list(@FieldMap Map<String, String> params);

    /**
     * Parses into OrderDetailResp, while APIService3 maps the same path to UI3OrderDetailResp.
     */
    @FormUrlEncoded
    @POST("/app/user/order_detail")
    Call<ApiResponseBody<OrderDetailResp>> order_detail(@FieldMap Map<String, String> params);

    /**
     * Typed as CheckSettleOrderResp, whereas cancel_settle_order below returns only the raw
     * envelope.
     */
    @FormUrlEncoded
    @POST("/app/user/check_settle_order")
    Call<ApiResponseBody<CheckSettleOrderResp>> check_settle_order(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/cancel_settle_order")
    Call<ApiResponseBody> cancel_settle_order(@FieldMap Map<String, String> params);

    /**
     * The three back_order calls all return the raw envelope.
     */
    @FormUrlEncoded
    @POST("/app/user/apply_back_order")
    Call<ApiResponseBody> apply_back_order(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/check_back_order")
    Call<ApiResponseBody> check_back_order(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/cancel_back_order")
    Call<ApiResponseBody> cancel_back_order(@FieldMap Map<String, String> params);
}

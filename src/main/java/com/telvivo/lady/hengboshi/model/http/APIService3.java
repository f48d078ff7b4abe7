/*
 * Retrofit declaration of the form-encoded POST endpoints used by the UI 3 screens. It follows the
 * same conventions as APIService2: params become form fields, each method returns an unexecuted
 * Call of ApiResponseBody, and paths starting with a slash resolve from the host root. Several
 * paths repeat those in APIService2 but parse into this package's types, so the service built for
 * a screen decides which data class a shared endpoint yields.
 */
package com.telvivo.lady.hengboshi.model.http;

import com.telvivo.base.lib.model.IndexVO;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.bean.RespPayOrderVO;
import com.telvivo.lady.beauty.model.bean.YearMyVO;
import com.telvivo.lady.hengboshi.model.bean.CouponListBean;
import com.telvivo.lady.hengboshi.model.bean.DoPayTopRoleBean;
import com.telvivo.lady.hengboshi.model.bean.GetTopRoleInfoBean;
import com.telvivo.lady.hengboshi.model.bean.LoginTokenVo2;
import com.telvivo.lady.hengboshi.model.bean.MarketListBean;
import com.telvivo.lady.hengboshi.model.bean.Pay998;
import com.telvivo.lady.hengboshi.model.bean.ServicePayListBean;
import com.telvivo.lady.hengboshi.model.bean.ServiceShopListBean;
import com.telvivo.lady.hengboshi.model.bean.TeamMineBean;
import com.telvivo.lady.hengboshi.model.bean.UI3GroupCountListVO;
import com.telvivo.lady.hengboshi.model.bean.UI3OrderDetailResp;
import com.telvivo.lady.hengboshi.model.bean.UI3SaleCountTotalVO;
import com.telvivo.lady.hengboshi.model.bean.UI3ServiceNormalUserFollowVo;
import com.telvivo.lady.hengboshi.model.bean.UI3UserMoneyListResp;
import com.telvivo.lady.hengboshi.model.resp.MineInfoHengVo;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Retrofit service of UI 3, built by ServiceUtil3. Same path scheme as APIService.
 */
public interface APIService3 {
    /**
     * These registration paths lie outside /app/user and match APIService2's. LoginTokenVo2 here
     * comes from the hengboshi bean package.
     */
    @FormUrlEncoded
    @POST("/app/app_identify")
    Call<ApiResponseBody<IdentifyVO>> app_sendVerificationCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user_submit")
    Call<ApiResponseBody<LoginTokenVo2>> app_register(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/first_submit")
    Call<ApiResponseBody<LoginTokenVo2>> app_registerWx(@FieldMap Map<String, String> params);

    /**
     * Same path as APIService2.my_info, but parsed into MineInfoHengVo.
     */
    @FormUrlEncoded
    @POST("/app/user/my_info")
    Call<ApiResponseBody<MineInfoHengVo>> my_info(@FieldMap Map<String, String> params);

    /**
     * Parses into the base library's IndexVO rather than Ui2IndexVo.
     */
    @FormUrlEncoded
    @POST("/app/user/get_index")
    Call<ApiResponseBody<IndexVO>> get_index(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/get_top_role_info")
    Call<ApiResponseBody<GetTopRoleInfoBean>> get_top_role_info(@FieldMap Map<String, String> params);

    /**
     * Returns only the raw envelope, while get_top_role_info and do_pay_top_role carry typed data.
     */
    @FormUrlEncoded
    @POST("/app/user/apply_top_role")
    Call<ApiResponseBody> apply_top_role(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/do_pay_top_role")
    Call<ApiResponseBody<DoPayTopRoleBean>> do_pay_top_role(@FieldMap Map<String, String> params);

    /**
     * Parses into Pay998, unlike the other payment calls here, which use DoPayTopRoleBean or
     * RespPayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/up_vip_pay")
    Call<ApiResponseBody<Pay998>> up_vip_pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/team_my")
    Call<ApiResponseBody<TeamMineBean>> team_my(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/group_count_list")
    Call<ApiResponseBody<UI3GroupCountListVO>> group_count_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/sale_count_total")
    Call<ApiResponseBody<UI3SaleCountTotalVO>> sale_count_total(@FieldMap Map<String, String> params);

    /**
     * Reuses YearMyVO from the beauty bean package.
     */
    @FormUrlEncoded
    @POST("/app/user/quarter_my")
    Call<ApiResponseBody<YearMyVO>> quarter_my(@FieldMap Map<String, String> params);

    /**
     * Same path as APIService2.user_money_list, but parsed into UI3UserMoneyListResp.
     */
    @FormUrlEncoded
    @POST("/app/user/user_money_list")
    Call<ApiResponseBody<UI3UserMoneyListResp>> user_money_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/service_normal_user_follow")
    Call<ApiResponseBody<UI3ServiceNormalUserFollowVo>> service_normal_user_follow(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/service_shop_list")
    Call<ApiResponseBody<ServiceShopListBean>> service_shop_list(@FieldMap Map<String, String> params);

    /**
     * Parses into ServiceShopListBean, the same type as service_shop_list.
     */
    @FormUrlEncoded
    @POST("/app/user/apply_service_pay")
    Call<ApiResponseBody<ServiceShopListBean>> apply_service_pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/do_pay_apply_service")
    Call<ApiResponseBody<RespPayOrderVO>> do_pay_apply_service(@FieldMap Map<String, String> params);

    /**
     * record_list, service_user_pay_list and cancel_service_pay all parse into ServicePayListBean,
     * so a cancel call returns data of the list type.
     */
    @FormUrlEncoded
    @POST("/app/user/record_list")
    Call<ApiResponseBody<ServicePayListBean>> record_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/service_user_pay_list")
    Call<ApiResponseBody<ServicePayListBean>> service_user_pay_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/cancel_service_pay")
    Call<ApiResponseBody<ServicePayListBean>> cancel_service_pay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/market_list")
    Call<ApiResponseBody<MarketListBean>> market_list(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/getCouponList")
    Call<ApiResponseBody<CouponListBean>> getCouponList(@FieldMap Map<String, String> params);

    /**
     * Same path as APIService2.order_detail, but parsed into UI3OrderDetailResp.
     */
    @FormUrlEncoded
    @POST("/app/user/order_detail")
    Call<ApiResponseBody<UI3OrderDetailResp>> order_detail(@FieldMap Map<String, String> params);

    /**
     * Returns the raw envelope, with the same path and type as APIService2.cancel_settle_order.
     */
    @FormUrlEncoded
    @POST("/app/user/cancel_settle_order")
    Call<ApiResponseBody> cancel_settle_order(@FieldMap Map<String, String> params);
}

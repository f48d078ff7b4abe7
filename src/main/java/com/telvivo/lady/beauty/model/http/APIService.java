/*
 * Declares the app's HTTP API as a Retrofit service interface: each method ties one server path to
 * a POST request and to the type its reply body is parsed into. Retrofit builds the implementation
 * at runtime. Callers pass request fields as a string map, or as file parts plus a part map for
 * uploads, and get back a Call that sends nothing until it is executed or enqueued. Every method
 * wraps its reply in ApiResponseBody, typed with a model bean where a payload is read and left raw
 * where no payload type is declared. Several paths are declared more than once with different
 * result types, so one endpoint can be parsed into more than one shape.
 */
package com.telvivo.lady.beauty.model.http;

import com.telvivo.base.lib.model.IndexVO;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.lady.beauty.model.bean.AddBankVO;
import com.telvivo.lady.beauty.model.bean.AddressDetailVO;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.bean.BalanceInfoVO;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.bean.BaseInfoVO;
import com.telvivo.lady.beauty.model.bean.BlackGetVo;
import com.telvivo.lady.beauty.model.bean.CardPageBean;
import com.telvivo.lady.beauty.model.bean.CartListVO;
import com.telvivo.lady.beauty.model.bean.CheckDataListVo;
import com.telvivo.lady.beauty.model.bean.CheckDetailVO;
import com.telvivo.lady.beauty.model.bean.CityListVO;
import com.telvivo.lady.beauty.model.bean.CodeRoleTypeVO;
import com.telvivo.lady.beauty.model.bean.ComplainDetailVO;
import com.telvivo.lady.beauty.model.bean.ComplainListVO;
import com.telvivo.lady.beauty.model.bean.CourseDetailVO;
import com.telvivo.lady.beauty.model.bean.CourseInListVo;
import com.telvivo.lady.beauty.model.bean.CourseListVO;
import com.telvivo.lady.beauty.model.bean.CourseTypeListVo;
import com.telvivo.lady.beauty.model.bean.DepositChangeListVO;
import com.telvivo.lady.beauty.model.bean.DicBankListVO;
import com.telvivo.lady.beauty.model.bean.DirectWatchListVO;
import com.telvivo.lady.beauty.model.bean.DobackOrderVO;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.bean.GetToastVO;
import com.telvivo.lady.beauty.model.bean.GiveRecordListVo;
import com.telvivo.lady.beauty.model.bean.GoodDetailVO;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.model.bean.GoodJudgeListVO;
import com.telvivo.lady.beauty.model.bean.GoodSeriesListVo;
import com.telvivo.lady.beauty.model.bean.GoodStockListVO;
import com.telvivo.lady.beauty.model.bean.GroupCountListVO;
import com.telvivo.lady.beauty.model.bean.GroupCountTotalVO;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.bean.IdentifyVO;
import com.telvivo.lady.beauty.model.bean.IntegralBean;
import com.telvivo.lady.beauty.model.bean.LoginTokenBean;
import com.telvivo.lady.beauty.model.bean.LoginVO;
import com.telvivo.lady.beauty.model.bean.LookNoticeVO;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.bean.MissionBean;
import com.telvivo.lady.beauty.model.bean.MoneyGiveDetailVO;
import com.telvivo.lady.beauty.model.bean.MoneyInDetailVO;
import com.telvivo.lady.beauty.model.bean.MoneyOutDetailVO;
import com.telvivo.lady.beauty.model.bean.MoneyTotalDirectScoreVO;
import com.telvivo.lady.beauty.model.bean.MoneyTotalGroupScoreVO;
import com.telvivo.lady.beauty.model.bean.MusicBean;
import com.telvivo.lady.beauty.model.bean.MyInnerScoreVO;
import com.telvivo.lady.beauty.model.bean.MygroupTotalSaleVO;
import com.telvivo.lady.beauty.model.bean.NewInListVo;
import com.telvivo.lady.beauty.model.bean.NewInUserListVo;
import com.telvivo.lady.beauty.model.bean.NewInUserNumVo;
import com.telvivo.lady.beauty.model.bean.OrderDetailVO;
import com.telvivo.lady.beauty.model.bean.OrderListVO;
import com.telvivo.lady.beauty.model.bean.OrderReceiveDetailVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.OtherInfoVO;
import com.telvivo.lady.beauty.model.bean.PayOrderVO;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.bean.ProvinceUpListVO;
import com.telvivo.lady.beauty.model.bean.RedBalanceListVO;
import com.telvivo.lady.beauty.model.bean.RespAchistoryNumVO;
import com.telvivo.lady.beauty.model.bean.RespCourseIntegralVo;
import com.telvivo.lady.beauty.model.bean.RespCourseMsgVo;
import com.telvivo.lady.beauty.model.bean.RespKillAcDetailVO;
import com.telvivo.lady.beauty.model.bean.RespPayOrderVO;
import com.telvivo.lady.beauty.model.bean.RespPrintMsgVo;
import com.telvivo.lady.beauty.model.bean.RespTransferBetweenPriceVO;
import com.telvivo.lady.beauty.model.bean.RespTransferGoodsVO;
import com.telvivo.lady.beauty.model.bean.RespTransferListVo;
import com.telvivo.lady.beauty.model.bean.SGroupCountListVO;
import com.telvivo.lady.beauty.model.bean.SaleCountListVO;
import com.telvivo.lady.beauty.model.bean.SaleCountTotalVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordDetailVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordListVO;
import com.telvivo.lady.beauty.model.bean.ScoreRecordMineListVO;
import com.telvivo.lady.beauty.model.bean.ScoreUserListVO;
import com.telvivo.lady.beauty.model.bean.SearchWordVO;
import com.telvivo.lady.beauty.model.bean.SelectStoreVO;
import com.telvivo.lady.beauty.model.bean.SendAcVO;
import com.telvivo.lady.beauty.model.bean.SendGoodOrderListVO;
import com.telvivo.lady.beauty.model.bean.SendServiceOrderVO;
import com.telvivo.lady.beauty.model.bean.ServiceCityListVO;
import com.telvivo.lady.beauty.model.bean.ServiceDataVo;
import com.telvivo.lady.beauty.model.bean.ServiceListVO;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserBaseInfoVo;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserFollowListVo;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserFollowVo;
import com.telvivo.lady.beauty.model.bean.ServiceNormalUserListVo;
import com.telvivo.lady.beauty.model.bean.ServiceTypeListVO;
import com.telvivo.lady.beauty.model.bean.ShopCenterVO;
import com.telvivo.lady.beauty.model.bean.ShopNoticeIndexVO;
import com.telvivo.lady.beauty.model.bean.ShopNoticeListVO;
import com.telvivo.lady.beauty.model.bean.SignUrlVO;
import com.telvivo.lady.beauty.model.bean.SsaleCountListVo;
import com.telvivo.lady.beauty.model.bean.SsaleCountTotalVo;
import com.telvivo.lady.beauty.model.bean.StockChangeListVO;
import com.telvivo.lady.beauty.model.bean.StockCountVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.bean.StuCourseListVO;
import com.telvivo.lady.beauty.model.bean.StuCourseTypesVO;
import com.telvivo.lady.beauty.model.bean.SupportGoodVO;
import com.telvivo.lady.beauty.model.bean.TopInfoVO;
import com.telvivo.lady.beauty.model.bean.TrialDetailVO;
import com.telvivo.lady.beauty.model.bean.TrialListVO;
import com.telvivo.lady.beauty.model.bean.UpChangeTelVO;
import com.telvivo.lady.beauty.model.bean.UpRechargeNewVO;
import com.telvivo.lady.beauty.model.bean.UpRechargeVO;
import com.telvivo.lady.beauty.model.bean.UploadFileBean;
import com.telvivo.lady.beauty.model.bean.VersionVO;
import com.telvivo.lady.beauty.model.bean.WaitGoodListRespVO;
import com.telvivo.lady.beauty.model.bean.WayDetailVO;
import com.telvivo.lady.beauty.model.bean.YearGroupListVO;
import com.telvivo.lady.beauty.model.bean.YearMyVO;
import com.telvivo.lady.fish.model.resp.ShopApplyListResp;
import com.telvivo.lady.fish.model.resp.ShopApplyVo;
import com.telvivo.lady.fish.model.resp.ShopTypeListVo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Only Retrofit.create can turn this interface into working calls. Each returned Call can be
 * executed or enqueued once; a retry needs clone(). Paths with a leading slash resolve from the
 * host root of the base URL, and paths without one are appended to the base URL's own path. For a
 * base URL whose path is /api/, "/app/login" becomes /app/login and "app/user/do_card_work"
 * becomes /api/app/user/do_card_work. The two forms match only when the base URL path is the root.
 * Retrofit rejects a null field map, or one with a null key or value, with an
 * IllegalArgumentException before any request is built.
 */
public interface APIService {
    /**
     * The path has no leading slash, so it is appended to the base URL path rather than taken from
     * the host root. The raw ApiResponseBody declares no payload type for the converter to fill.
     */
    @FormUrlEncoded
    @POST("app_checkSendCode.do")
    Call<ApiResponseBody> app_checkSendCode(@FieldMap Map<String, String> params);

    /**
     * Like app_checkSendCode, this uses a relative ".do" path that resolves under the base URL
     * path. Its reply is parsed into BaseInfoVO.
     */
    @FormUrlEncoded
    @POST("app_getBaseInfo.do")
    Call<ApiResponseBody<BaseInfoVO>> app_getBaseInfo(@FieldMap Map<String, String> params);

    /**
     * This is a multipart request. Each element of files is sent as a ready-made part, and each
     * params entry becomes a form-data part named by its key. Changing a part name here or at the
     * caller changes what the server receives. The reply is parsed into UploadFileBean, like
     * uploadFileMulti and up_user_head.
     */
    @Multipart
    @POST("/app/seven_app_file_up")
    Call<ApiResponseBody<UploadFileBean>> uploadFile(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);


    /**
     * Has the same part layout and result type as uploadFile but posts to the multi_ path.
     * Switching between the two only changes the server endpoint, not how the request is built.
     */
    @Multipart
    @POST("/app/multi_seven_app_file_up")
    Call<ApiResponseBody<UploadFileBean>> uploadFileMulti(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * The method name differs from the path it posts to, app_logout under /app/ rather than
     * /app/user/, so searching by path needs the path string.
     */
    @FormUrlEncoded
    @POST("/app/app_logout")
    Call<ApiResponseBody> user_logout(@FieldMap Map<String, String> params);

    /**
     * This is a relative ".do" path. It is separate from change_pass, which posts to
     * /app/user/change_pass.
     */
    @FormUrlEncoded
    @POST("user_editLoginPassword.do")
    Call<ApiResponseBody> user_editLoginPassword(@FieldMap Map<String, String> params);

    /**
     * This posts to the same /app/user/up_base_info path with the same field map and raw result as
     * up_base_info below. The two methods produce identical requests.
     */
    @FormUrlEncoded
    @POST("/app/user/up_base_info")
    Call<ApiResponseBody> user_editUserInfo(@FieldMap Map<String, String> params);
    /**
     * This is the same request as user_editUserInfo. Changing the path in one method does not
     * change the other.
     */
    @FormUrlEncoded
    @POST("/app/user/up_base_info")
    Call<ApiResponseBody> up_base_info(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/user/up_agree")
    Call<ApiResponseBody> up_agree(@FieldMap Map<String, String> params);

    /**
     * This posts to /app/user/umeng_id_up, while user_up_umeng below posts to a relative ".do"
     * path. They are two distinct endpoints despite the similar names.
     */
    @FormUrlEncoded
    @POST("/app/user/umeng_id_up")
    Call<ApiResponseBody> user_upUmeng(@FieldMap Map<String, String> params);

    /**
     * The relative path resolves under the base URL path, unlike the absolute umeng_id_up path
     * above.
     */
    @FormUrlEncoded
    @POST("user_up_umeng.do")
    Call<ApiResponseBody> user_up_umeng(@FieldMap Map<String, String> params);

    /**
     * The path sits directly under /app/ rather than /app/user/. The reply is parsed into LoginVO,
     * while the three registration calls that follow return LoginTokenBean.
     */
    @FormUrlEncoded
    @POST("/app/login")
    Call<ApiResponseBody<LoginVO>> app_login(@FieldMap Map<String, String> params);

    /**
     * The method name and the path differ: app_register posts to user_submit. The reply is parsed
     * into LoginTokenBean.
     */
    @FormUrlEncoded
    @POST("/app/user_submit")
    Call<ApiResponseBody<LoginTokenBean>> app_register(@FieldMap Map<String, String> params);

    /**
     * This posts to first_submit and shares LoginTokenBean with app_register and
     * app_register_company, so a field change in that bean affects all three.
     */
    @FormUrlEncoded
    @POST("/app/first_submit")
    Call<ApiResponseBody<LoginTokenBean>> app_registerWx(@FieldMap Map<String, String> params);

    /**
     * This posts to c_user_submit under /app/ and returns LoginTokenBean like the other
     * registration calls.
     */
    @FormUrlEncoded
    @POST("/app/c_user_submit")
    Call<ApiResponseBody<LoginTokenBean>> app_register_company(@FieldMap Map<String, String> params);

    /**
     * This shares the /app/app_identify path with app_sendMobile. This version parses the reply
     * into IdentifyVO, while app_sendMobile leaves the payload untyped.
     */
    @FormUrlEncoded
    @POST("/app/app_identify")
    Call<ApiResponseBody<IdentifyVO>> app_sendVerificationCode(@FieldMap Map<String, String> params);

    /**
     * This posts under /app/user/, unlike app_sendVerificationCode, and parses its reply into the
     * same IdentifyVO.
     */
    @FormUrlEncoded
    @POST("/app/user/send_good_order_identify")
    Call<ApiResponseBody<IdentifyVO>> app_send_good_order_identify(@FieldMap Map<String, String> params);

    /**
     * This is the same path as app_sendVerificationCode, declared with a raw ApiResponseBody.
     * Callers that need the IdentifyVO payload must use the other method.
     */
    @FormUrlEncoded
    @POST("/app/app_identify")
    Call<ApiResponseBody> app_sendMobile(@FieldMap Map<String, String> params);

    /**
     * The method name differs from the path, which is back_pass under /app/.
     */
    @FormUrlEncoded
    @POST("/app/back_pass")
    Call<ApiResponseBody> app_forgetPassword(@FieldMap Map<String, String> params);

    /**
     * This is the third method whose reply is parsed into IdentifyVO, alongside
     * app_sendVerificationCode and app_send_good_order_identify.
     */
    @FormUrlEncoded
    @POST("/app/user/tong_code")
    Call<ApiResponseBody<IdentifyVO>> tong_code(@FieldMap Map<String, String> params);

    /**
     * 获取版本信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/get_version")
    Call<ApiResponseBody<VersionVO>> get_version(@FieldMap Map<String, String> params);

    /**
     * 获取首页信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/get_index")
    Call<ApiResponseBody<IndexVO>> get_index(@FieldMap Map<String, String> params);

    /**
     * 获取头部信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/top_info")
    Call<ApiResponseBody<TopInfoVO>> top_info(@FieldMap Map<String, String> params);
    /**
     * 获取信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/my_info")
    Call<ApiResponseBody<MineInfoVO>> my_info(@FieldMap Map<String, String> params);
    /**
     * 其他人的主页
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/other_info")
    Call<ApiResponseBody<OtherInfoVO>> other_info(@FieldMap Map<String, String> params);

    /**
     * 获取分享二维码
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/get_sign_url")
    Call<ApiResponseBody<SignUrlVO>> get_sign_url(@FieldMap Map<String, String> params);

    /**
     * 查询通告公告
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/get_toast")
    Call<ApiResponseBody<GetToastVO>> get_toast(@FieldMap Map<String, String> params);

    /**
     * 获取用户角色
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/get_role_info")
    Call<ApiResponseBody<GetRoleInfoVO>> get_role_info(@FieldMap Map<String, String> params);

    /**
     * 判断用户是否填写自动省
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/check_role_province")
    Call<ApiResponseBody> check_role_province(@FieldMap Map<String, String> params);

    /**
     * 成为平台总代 统一接口
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/role_ceo")
    Call<ApiResponseBody> role_ceo(@FieldMap Map<String, String> params);

    /**
     * 上传省代申请
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/role_province")
    Call<ApiResponseBody> role_province(@FieldMap Map<String, String> params);

    /**
     * 上传省代代申请-分享
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/role_new_ceo")
    Call<ApiResponseBody> role_new_ceo(@FieldMap Map<String, String> params);

    /**
     * 查省代列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/province_up_list")
    Call<ApiResponseBody<ProvinceUpListVO>> province_up_list(@FieldMap Map<String, String> params);

    /**
     * 我的直推列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/direct_watch_list")
    Call<ApiResponseBody<DirectWatchListVO>> direct_watch_list(@FieldMap Map<String, String> params);

    /**
     * 我的团队-参数查询
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/count_watch_user_info")
    Call<ApiResponseBody> count_watch_user_info(@FieldMap Map<String, String> params);

    /**
     * 取消重复关注
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/cancel_finish_message")
    Call<ApiResponseBody> cancel_finish_message(@FieldMap Map<String, String> params);

    /**
     * 直推其他用户
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/has_link_user")
    Call<ApiResponseBody> has_link_user(@FieldMap Map<String, String> params);

    /**
     * 直推应用用户
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/apply_watch")
    Call<ApiResponseBody> apply_watch(@FieldMap Map<String, String> params);


    /**
     * 句号积分
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/month_total_group_score")
    Call<ApiResponseBody<MoneyTotalGroupScoreVO>> month_total_group_score(@FieldMap Map<String, String> params);
    /**
     * 维度积分
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/month_total_direct_score")
    Call<ApiResponseBody<MoneyTotalDirectScoreVO>> month_total_direct_score(@FieldMap Map<String, String> params);
    /**
     * 5.	团队续费收入列表(月份
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/money_in_detail")
    Call<ApiResponseBody<MoneyInDetailVO>> money_in_detail(@FieldMap Map<String, String> params);

    /**
     * 6.	团队出款列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/money_out_detail")
    Call<ApiResponseBody<MoneyOutDetailVO>> money_out_detail(@FieldMap Map<String, String> params);

    /**
     * 我的团队息数信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/group_count_total")
    Call<ApiResponseBody<GroupCountTotalVO>> group_count_total(@FieldMap Map<String, String> params);

    /**
     * 我的团队充值列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/group_count_list")
    Call<ApiResponseBody<GroupCountListVO>> group_count_list(@FieldMap Map<String, String> params);

    /**
     * This sits among the team queries and parses its reply into GroupGoodListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/group_good_list")
    Call<ApiResponseBody<GroupGoodListVO>> group_good_list(@FieldMap Map<String, String> params);

    /**
     * 参加个人续费
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/year_my")
    Call<ApiResponseBody<YearMyVO>> year_my(@FieldMap Map<String, String> params);
	
		/**
     * 参加个人续费-新版
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/year_my_new")
    Call<ApiResponseBody<YearMyVO>> year_my_new(@FieldMap Map<String, String> params);

    /**
     * 参加团队充值
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/year_group_list")
    Call<ApiResponseBody<YearGroupListVO>> year_group_list(@FieldMap Map<String, String> params);

    /**
     * 充值抵用
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/good_stock_list")
    Call<ApiResponseBody<GoodStockListVO>> good_stock_list(@FieldMap Map<String, String> params);
    /**
     * 充值抵用
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/stock_list")
    Call<ApiResponseBody<StockListVO>> stock_list(@FieldMap Map<String, String> params);

    /**
     * 余额记录
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/deposit_change_list")
    Call<ApiResponseBody<DepositChangeListVO>> deposit_change_list(@FieldMap Map<String, String> params);

    /**
     * 直推充值提醒
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/new_in_user_num")
    Call<ApiResponseBody<NewInUserNumVo>> new_in_user_num(@FieldMap Map<String, String> params);
    /**
     * 直推充值提醒
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/new_in_user_list")
    Call<ApiResponseBody<NewInUserListVo>> new_in_user_list(@FieldMap Map<String, String> params);
    /**
     * 直推充值提醒
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/new_in_list")
    Call<ApiResponseBody<NewInListVo>> new_in_list(@FieldMap Map<String, String> params);
    /**
     * 历史成就
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/ac_history_num")
    Call<ApiResponseBody<RespAchistoryNumVO>> ac_history_num(@FieldMap Map<String, String> params);

    /**
     * 成就出款详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/kill_ac_detail")
    Call<ApiResponseBody<RespKillAcDetailVO>> kill_ac_detail(@FieldMap Map<String, String> params);

    /**
     * Used together with address_detail, del_address and address_list on the /app/user/ address
     * paths. Only the detail and list calls declare payload types.
     */
    @FormUrlEncoded
    @POST("/app/user/add_up_address")
    Call<ApiResponseBody> add_up_address(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into AddressDetailVO.
     */
    @FormUrlEncoded
    @POST("/app/user/address_detail")
    Call<ApiResponseBody<AddressDetailVO>> address_detail(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/del_address")
    Call<ApiResponseBody> del_address(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into AddressListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/address_list")
    Call<ApiResponseBody<AddressListVO>> address_list(@FieldMap Map<String, String> params);

    /**
     * 团队排行榜
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/score_user_list")
    Call<ApiResponseBody<ScoreUserListVO>> score_user_list(@FieldMap Map<String, String> params);

    /**
     * 查询商品
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/good_detail")
    Call<ApiResponseBody<GoodDetailVO>> good_detail(@FieldMap Map<String, String> params);

    /**
     * 购物车
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/add_cart")
    Call<ApiResponseBody> add_cart(@FieldMap Map<String, String> params);

    /**
     * 购物车
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/del_cart")
    Call<ApiResponseBody> del_cart(@FieldMap Map<String, String> params);

    /**
     * 购物车
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/cart_list")
    Call<ApiResponseBody<CartListVO>> cart_list(@FieldMap Map<String, String> params);
    /**
     * 购物车
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/up_cart")
    Call<ApiResponseBody> up_cart(@FieldMap Map<String, String> params);
    /**
     * 获取新的地址
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/role_address")
    Call<ApiResponseBody> role_address(@FieldMap Map<String, String> params);

   /**
    * The reply is parsed into OrderSettleVO, which settle_cart_order, up_buy_good and ac_buy_good
    * also return, so that bean must fit all four replies.
    */
   @FormUrlEncoded
   @POST("/app/user/settle_order")
   Call<ApiResponseBody<OrderSettleVO>> settle_order(@FieldMap Map<String, String> params);

    /**
     * 取消订单
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/cancel_order")
    Call<ApiResponseBody> cancel_order(@FieldMap Map<String, String> params);

    /**
     * This is a separate path from user_editLoginPassword.
     */
    @FormUrlEncoded
    @POST("/app/user/change_pass")
    Call<ApiResponseBody> change_pass(@FieldMap Map<String, String> params);

    /**
     * 订单详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/order_detail")
    Call<ApiResponseBody<OrderDetailVO>> order_detail(@FieldMap Map<String, String> params);

    /**
     * 思达积分列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/score_record_list")
    Call<ApiResponseBody<ScoreRecordListVO>> score_record_list(@FieldMap Map<String, String> params);

    /**
     * 创建核销码
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/score_service_order")
    Call<ApiResponseBody> score_service_order(@FieldMap Map<String, String> params);

    /**
     * 获取核销记录
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/score_record_detail")
    Call<ApiResponseBody<ScoreRecordDetailVO>> score_record_detail(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into SelectStoreVO.
     */
    @FormUrlEncoded
    @POST("/app/user/select_store")
    Call<ApiResponseBody<SelectStoreVO>> select_store(@FieldMap Map<String, String> params);

    /**
     * This is a different path and bean from dic_bank_list below. Here the reply is read as
     * BankListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/bank_list")
    Call<ApiResponseBody<BankListVO>> bank_list(@FieldMap Map<String, String> params);

    /**
     * Posts to apply_cash_out with a raw result. up_cash_out below is a separate path.
     */
    @FormUrlEncoded
    @POST("/app/user/apply_cash_out")
    Call<ApiResponseBody> apply_cash_out(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/up_cash_out")
    Call<ApiResponseBody> up_cash_out(@FieldMap Map<String, String> params);

    /**
     * Uses its own path, separate from finish_complain below. Both leave the payload untyped.
     */
    @FormUrlEncoded
    @POST("/app/user/close_complain")
    Call<ApiResponseBody> close_complain(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/finish_complain")
    Call<ApiResponseBody> finish_complain(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into BalanceInfoVO.
     */
    @FormUrlEncoded
    @POST("/app/user/balance_info")
    Call<ApiResponseBody<BalanceInfoVO>> balance_info(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/cancel_up_shop")
    Call<ApiResponseBody> cancel_up_shop(@FieldMap Map<String, String> params);

    /**
     * This starts the back-order calls in this block, followed by back_order_list, do_back_order
     * and do_pay_back_order.
     */
    @FormUrlEncoded
    @POST("/app/user/apply_back")
    Call<ApiResponseBody> apply_back(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into OrderListVO, the same type as order_list, get_all_wait_back and
     * ac_order_list.
     */
    @FormUrlEncoded
    @POST("/app/user/back_order_list")
    Call<ApiResponseBody<OrderListVO>> back_order_list(@FieldMap Map<String, String> params);

    /**
     * This shares the path and result type with good_order_list_detail below, so the two methods
     * send identical requests.
     */
    @FormUrlEncoded
    @POST("/app/user/good_order_detail")
    Call<ApiResponseBody<OrderDetailVO>> good_order_detail(@FieldMap Map<String, String> params);

    /**
     * This is the same request as good_order_detail, under another method name.
     */
    @FormUrlEncoded
    @POST("/app/user/good_order_detail")
    Call<ApiResponseBody<OrderDetailVO>> good_order_list_detail(@FieldMap Map<String, String> params);

    /**
     * This posts to the same /app/user/order_detail path as order_detail but parses the reply into
     * OrderReceiveDetailVO instead of OrderDetailVO.
     */
    @FormUrlEncoded
    @POST("/app/user/order_detail")
    Call<ApiResponseBody<OrderReceiveDetailVO>> order_receive_detail(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into DobackOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/do_back_order")
    Call<ApiResponseBody<DobackOrderVO>> do_back_order(@FieldMap Map<String, String> params);

    /**
     * This shares the do_pay_back_order path with do_pay_back_order2. This one reads the reply as
     * PayOrderVO, the other as RespPayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/do_pay_back_order")
    Call<ApiResponseBody<PayOrderVO>> do_pay_back_order(@FieldMap Map<String, String> params);

    /**
     * This is the same request as do_pay_back_order with the payload parsed into RespPayOrderVO.
     * Callers choose the method by the bean they read.
     */
    @FormUrlEncoded
    @POST("/app/user/do_pay_back_order")
    Call<ApiResponseBody<RespPayOrderVO>> do_pay_back_order2(@FieldMap Map<String, String> params);

    /**
     * 验证核销码
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/get_service_order")
    Call<ApiResponseBody> get_service_order(@FieldMap Map<String, String> params);

    /**
     * This shares the up_recharge path with up_recharge_new. This version reads the payload as
     * UpRechargeVO, the other as UpRechargeNewVO.
     */
    @FormUrlEncoded
    @POST("/app/user/up_recharge")
    Call<ApiResponseBody<UpRechargeVO>> up_recharge(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into PayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/pay_order")
    Call<ApiResponseBody<PayOrderVO>> pay_order(@FieldMap Map<String, String> params);

    /**
     * 课程详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/course_detail")
    Call<ApiResponseBody<CourseDetailVO>> course_detail(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ComplainDetailVO.
     */
    @FormUrlEncoded
    @POST("/app/user/complain_detail")
    Call<ApiResponseBody<ComplainDetailVO>> complain_detail(@FieldMap Map<String, String> params);

    /**
     * 提交评论
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/judge_service_order")
    Call<ApiResponseBody> judge_service_order(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/del_judge")
    Call<ApiResponseBody> del_judge(@FieldMap Map<String, String> params);

    /**
     * 评论详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/good_judge_list")
    Call<ApiResponseBody<GoodJudgeListVO>> good_judge_list(@FieldMap Map<String, String> params);

    /**
     * 评论详情
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/good_judge_list")
    Call<ApiResponseBody<GoodJudgeListVO>> my_good_judge_list(@FieldMap Map<String, String> params);

    /**
     * 课程列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/course_list")
    Call<ApiResponseBody<CourseListVO>> course_list(@FieldMap Map<String, String> params);

    /**
     * 课程类型列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/course_type_list")
    Call<ApiResponseBody<CourseTypeListVo>> course_type_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into BlackGetVo.
     */
    @FormUrlEncoded
    @POST("/app/user/get_black")
    Call<ApiResponseBody<BlackGetVo>> get_black(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/do_real_info")
    Call<ApiResponseBody> do_real_info(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into OrderSettleVO, the same type as settle_order.
     */
    @FormUrlEncoded
    @POST("/app/user/settle_cart_order")
    Call<ApiResponseBody<OrderSettleVO>> settle_cart_order(@FieldMap Map<String, String> params);

    /**
     * 增加银行卡
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/add_bank")
    Call<ApiResponseBody<AddBankVO>> add_bank(@FieldMap Map<String, String> params);

    /**
     * This pairs with add_bank but declares no payload type.
     */
    @FormUrlEncoded
    @POST("/app/user/check_add_bank")
    Call<ApiResponseBody> check_add_bank(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into DicBankListVO, separate from the BankListVO returned by bank_list.
     */
    @FormUrlEncoded
    @POST("/app/user/dic_bank_list")
    Call<ApiResponseBody<DicBankListVO>> dic_bank_list(@FieldMap Map<String, String> params);


    /**
     * The reply is parsed into StuCourseListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/stu_course_list")
    Call<ApiResponseBody<StuCourseListVO>> stu_course_list(@FieldMap Map<String, String> params);


    /**
     * 课程类型列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/stu_course_type_list")
    Call<ApiResponseBody<StuCourseTypesVO>> stu_course_type_list(@FieldMap Map<String, String> params);


    /**
     * The reply is parsed into CourseInListVo.
     */
    @FormUrlEncoded
    @POST("/app/user/stu_course_in_list")
    Call<ApiResponseBody<CourseInListVo>> stu_course_in_list(@FieldMap Map<String, String> params);

    /**
     * This overloads scan_course. This version sends a multipart body with file parts and a part
     * map and reads UploadFileBean. The form version below posts to the same path with a raw
     * result, and Java picks between them by argument types.
     */
    @Multipart
    @POST("/app/user/scan_course")
    Call<ApiResponseBody<UploadFileBean>> scan_course(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * 扫描二维码领取体验课程
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/scan_course")
    Call<ApiResponseBody> scan_course(@FieldMap Map<String, String> params);

    /**
     * This path starts with /manager/user/pc/ rather than /app/. It parses into the same
     * WayDetailVO as way_detail.
     */
    @FormUrlEncoded
    @POST("/manager/user/pc/sub_package_way_detail")
    Call<ApiResponseBody<WayDetailVO>> sub_package_way_detail(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into WayDetailVO, shared with sub_package_way_detail.
     */
    @FormUrlEncoded
    @POST("/app/user/way_detail")
    Call<ApiResponseBody<WayDetailVO>> way_detail(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/free_back_order")
    Call<ApiResponseBody> free_back_order(@FieldMap Map<String, String> params);

    /**
     * The path is camel case and is sent exactly as written.
     */
    @FormUrlEncoded
    @POST("/app/user/refundCourse")
    Call<ApiResponseBody> refundCourse(@FieldMap Map<String, String> params);

    /**
     * This is also a camel-case path with a raw result.
     */
    @FormUrlEncoded
    @POST("/app/user/payCourse")
    Call<ApiResponseBody> payCourse(@FieldMap Map<String, String> params);

	    /**
     * 察看签到通知
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/look_notice")
    Call<ApiResponseBody<LookNoticeVO>> look_notice(@FieldMap Map<String, String> params);

    /**
     * 上线充值
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/up_recharge")
    Call<ApiResponseBody<UpRechargeNewVO>> up_recharge_new(@FieldMap Map<String, String> params);
    /**
     * 上线充值
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/up_recharge_integral")
    Call<ApiResponseBody<UpRechargeNewVO>> up_recharge_integral(@FieldMap Map<String, String> params);


    /**
     * 生成充值订单，支付
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/pay_more")
    Call<ApiResponseBody<PayOrderVO>> pay_more(@FieldMap Map<String, String> params);
    /**
     * 生成充值订单，支付
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/pay_more")
    Call<ApiResponseBody<RespPayOrderVO>> pay_more2(@FieldMap Map<String, String> params);

    /**
     * The more_deposit path is declared three times. This version reads PayOrderVO,
     * more_deposit_rui reads UpRechargeNewVO, and more_deposit2 reads RespPayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/more_deposit")
    Call<ApiResponseBody<PayOrderVO>> more_deposit(@FieldMap Map<String, String> params);

    /**
     * This is the same request as more_deposit, with the payload parsed into UpRechargeNewVO, the
     * type also used by up_recharge_new and up_recharge_integral.
     */
    @FormUrlEncoded
    @POST("/app/user/more_deposit")
    Call<ApiResponseBody<UpRechargeNewVO>> more_deposit_rui(@FieldMap Map<String, String> params);

    /**
     * This is the same request as more_deposit, with the payload parsed into RespPayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/more_deposit")
    Call<ApiResponseBody<RespPayOrderVO>> more_deposit2(@FieldMap Map<String, String> params);
	
	 /**
     * 付款支付
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/t_check_pay_identify")
    Call<ApiResponseBody> t_check_pay_identify(@FieldMap Map<String, String> params);

    /**
     * 生成充值订单，支付
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/t_pay_order")
    Call<ApiResponseBody<RespPayOrderVO>> t_pay_order(@FieldMap Map<String, String> params);
    /**
     * 生成充值订单，支付
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/t_pay_order_transfer")
    Call<ApiResponseBody<RespPayOrderVO>> t_pay_order_transfer(@FieldMap Map<String, String> params);

    /**
     * This shares the role_deposit_pay path with role_deposit_pay2. This one reads PayOrderVO, the
     * other RespPayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/role_deposit_pay")
    Call<ApiResponseBody<PayOrderVO>> role_deposit_pay(@FieldMap Map<String, String> params);

    /**
     * This is the same request as role_deposit_pay, parsed into RespPayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/role_deposit_pay")
    Call<ApiResponseBody<RespPayOrderVO>> role_deposit_pay2(@FieldMap Map<String, String> params);

    /**
     * There is only one declaration for this path, and its reply is read as RespPayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/role_stu_pay")
    Call<ApiResponseBody<RespPayOrderVO>> role_stu_pay(@FieldMap Map<String, String> params);


    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/t_r_send_identify")
    Call<ApiResponseBody> t_r_send_identify(@FieldMap Map<String, String> params);
    /**
     * The reply has a raw body, so no payload is parsed. up_change_tel and confirm_change_tel
     * further down use other paths.
     */
    @FormUrlEncoded
    @POST("/app/user/change_tel_two")
    Call<ApiResponseBody> change_tel_two(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/return_buy_order")
    Call<ApiResponseBody> return_buy_order(@FieldMap Map<String, String> params);

    /**
     * This posts to its own return_bu_order path, distinct from return_buy_order above.
     */
    @FormUrlEncoded
    @POST("/app/user/return_bu_order")
    Call<ApiResponseBody> return_bu_order(@FieldMap Map<String, String> params);

    /**
     * 购买机会
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/up_buy_good")
    Call<ApiResponseBody<OrderSettleVO>> up_buy_good(@FieldMap Map<String, String> params);

    /**
     * 购买机会
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/ac_buy_good")
    Call<ApiResponseBody<OrderSettleVO>> ac_buy_good(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/up_send_order_address")
    Call<ApiResponseBody> up_send_order_address(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/up_share")
    Call<ApiResponseBody> up_share(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into CheckDataListVo.
     */
    @FormUrlEncoded
    @POST("/app/user/get_check_data")
    Call<ApiResponseBody<CheckDataListVo>> get_check_data(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into CheckDetailVO.
     */
    @FormUrlEncoded
    @POST("/app/user/check_detail")
    Call<ApiResponseBody<CheckDetailVO>> check_detail(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/bind_t_tel")
    Call<ApiResponseBody> bind_t_tel(@FieldMap Map<String, String> params);

    /**
     * The reply is untyped. red_balance_list below reads the related list into RedBalanceListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/change_red")
    Call<ApiResponseBody> change_red(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into RedBalanceListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/red_balance_list")
    Call<ApiResponseBody<RedBalanceListVO>> red_balance_list(@FieldMap Map<String, String> params);

    /**
     * This is paired with lose_bind_chat below, and both leave the payload untyped.
     */
    @FormUrlEncoded
    @POST("/app/user/bind_chat")
    Call<ApiResponseBody> bind_chat(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/lose_bind_chat")
    Call<ApiResponseBody> lose_bind_chat(@FieldMap Map<String, String> params);

    /**
     * This is the fourth multipart method, with the same part layout as uploadFile. The reply is
     * read as UploadFileBean.
     */
    @Multipart
    @POST("/app/user/up_user_head")
    Call<ApiResponseBody<UploadFileBean>> up_user_head(@Part List<MultipartBody.Part> files, @PartMap Map<String, RequestBody> params);

    /**
     * The reply is parsed into UpChangeTelVO. confirm_change_tel below posts to a separate path
     * with a raw result.
     */
    @FormUrlEncoded
    @POST("/app/user/up_change_tel")
    Call<ApiResponseBody<UpChangeTelVO>> up_change_tel(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/confirm_change_tel")
    Call<ApiResponseBody> confirm_change_tel(@FieldMap Map<String, String> params);

    /**
     * This is paired with give_score below, and both have raw results. give_money_detail and
     * give_record_list read the related data.
     */
    @FormUrlEncoded
    @POST("/app/user/give_money")
    Call<ApiResponseBody> give_money(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/give_score")
    Call<ApiResponseBody> give_score(@FieldMap Map<String, String> params);
	
	/**
	 * The reply is parsed into SaleCountListVO. s_sale_count_list further down is a separate path
	 * with its own SsaleCountListVo.
	 */
	@FormUrlEncoded
    @POST("/app/user/sale_count_list")
    Call<ApiResponseBody<SaleCountListVO>> sale_count_list(@FieldMap Map<String, String> params);
	
	/**
	 * The reply is parsed into SaleCountTotalVO.
	 */
	@FormUrlEncoded
    @POST("/app/user/sale_count_total")
    Call<ApiResponseBody<SaleCountTotalVO>> sale_count_total(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into MoneyGiveDetailVO.
     */
    @FormUrlEncoded
    @POST("/app/user/give_money_detail")
    Call<ApiResponseBody<MoneyGiveDetailVO>> give_money_detail(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into GiveRecordListVo.
     */
    @FormUrlEncoded
    @POST("/app/user/give_record_list")
    Call<ApiResponseBody<GiveRecordListVo>> give_record_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into StockCountVO.
     */
    @FormUrlEncoded
    @POST("/app/user/stock_count")
    Call<ApiResponseBody<StockCountVO>> stock_count(@FieldMap Map<String, String> params);

    /**
     * 等待发货订单
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/send_good_order")
    Call<ApiResponseBody<SendGoodOrderListVO>> send_good_order(@FieldMap Map<String, String> params);

    /**
     * This shares SearchWordVO with search_good below, so that bean has to fit both replies.
     */
    @FormUrlEncoded
    @POST("/app/user/hot_words")
    Call<ApiResponseBody<SearchWordVO>> hot_words(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into SearchWordVO, the same type as hot_words.
     */
    @FormUrlEncoded
    @POST("/app/user/search_good")
    Call<ApiResponseBody<SearchWordVO>> search_good(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ScoreRecordMineListVO, not the ScoreRecordListVO of
     * score_record_list.
     */
    @FormUrlEncoded
    @POST("/app/user/send_score_record_list")
    Call<ApiResponseBody<ScoreRecordMineListVO>> send_score_record_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into WaitGoodListRespVO.
     */
    @FormUrlEncoded
    @POST("/app/user/wait_good_list")
    Call<ApiResponseBody<WaitGoodListRespVO>> wait_good_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ComplainListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/complain_list")
    Call<ApiResponseBody<ComplainListVO>> complain_list(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/send_complain")
    Call<ApiResponseBody> send_complain(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/verify_service_order")
    Call<ApiResponseBody> verify_service_order(@FieldMap Map<String, String> params);

    /**
     * 等待付款订单
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/order_list")
    Call<ApiResponseBody<OrderListVO>> order_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into OrderListVO, like order_list and back_order_list.
     */
    @FormUrlEncoded
    @POST("/app/user/get_all_wait_back")
    Call<ApiResponseBody<OrderListVO>> get_all_wait_back(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/delete_watch")
    Call<ApiResponseBody> delete_watch(@FieldMap Map<String, String> params);

    /**
     * 机会列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/ac_order_list")
    Call<ApiResponseBody<OrderListVO>> ac_order_list(@FieldMap Map<String, String> params);

    /**
     * 放弃机会
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/get_send_ac")
    Call<ApiResponseBody<SendAcVO>> get_send_ac(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/return_send_order")
    Call<ApiResponseBody> return_send_order(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/return_send_transfer_goods")
    Call<ApiResponseBody> return_send_transfer_goods(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/confirm_in_watch")
    Call<ApiResponseBody> confirm_in_watch(@FieldMap Map<String, String> params);

    /**
     * The path sits under /app/ rather than /app/user/. The reply has a raw body.
     */
    @FormUrlEncoded
    @POST("/app/count_down_num")
    Call<ApiResponseBody> count_down_num(@FieldMap Map<String, String> params);

    /**
     * 获取身份证信息
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/code_role_type")
    Call<ApiResponseBody<CodeRoleTypeVO>> code_role_type(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/cancel_service_order")
    Call<ApiResponseBody> cancel_service_order(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/del_bank")
    Call<ApiResponseBody> del_bank(@FieldMap Map<String, String> params);

    /**
     * The method name and the path differ: del_order posts to log_del_order.
     */
    @FormUrlEncoded
    @POST("/app/user/log_del_order")
    Call<ApiResponseBody> del_order(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into StockChangeListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/stock_change_list")
    Call<ApiResponseBody<StockChangeListVO>> stock_change_list(@FieldMap Map<String, String> params);

    /**
     * The path is camel case and is sent as written. The reply has a raw body.
     */
    @FormUrlEncoded
    @POST("/app/user/doAddUserCourseForm")
    Call<ApiResponseBody> doAddUserCourseForm(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/confirm_score")
    Call<ApiResponseBody> confirm_score(@FieldMap Map<String, String> params);

    /**
     * 确认收货
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/confirm_send_order")
    Call<ApiResponseBody> confirm_send_order(@FieldMap Map<String, String> params);

    /**
     * 配送地址
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/upShopAddress")
    Call<ApiResponseBody> upShopAddress(@FieldMap Map<String, String> params);

    /**
     * 售后列表
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/back_service_order")
    Call<ApiResponseBody> back_service_order(@FieldMap Map<String, String> params);

    /**
     * 获取等待中
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/wait_get_service_list")
    Call<ApiResponseBody<ServiceListVO>> wait_get_service_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ServiceListVO, the same type as wait_get_service_list.
     */
    @FormUrlEncoded
    @POST("/app/user/service_list")
    Call<ApiResponseBody<ServiceListVO>> service_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ServiceDataVo.
     */
    @FormUrlEncoded
    @POST("/app/user/service_data")
    Call<ApiResponseBody<ServiceDataVo>> service_data(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into PayStatusVO.
     */
    @FormUrlEncoded
    @POST("/app/user/get_pay_status")
    Call<ApiResponseBody<PayStatusVO>> get_pay_status(@FieldMap Map<String, String> params);

    /**
     * 创建核销码
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/send_service_order")
    Call<ApiResponseBody<SendServiceOrderVO>> send_service_order(@FieldMap Map<String, String> params);

    /**
     * This shares the pay_service_order path with pay_service_order2. This one reads PayOrderVO,
     * the other RespPayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/pay_service_order")
    Call<ApiResponseBody<PayOrderVO>> pay_service_order(@FieldMap Map<String, String> params);

    /**
     * This is the same request as pay_service_order, parsed into RespPayOrderVO.
     */
    @FormUrlEncoded
    @POST("/app/user/pay_service_order")
    Call<ApiResponseBody<RespPayOrderVO>> pay_service_order2(@FieldMap Map<String, String> params);

    /**
     * 查询购买中的放金城市
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/service_city_list")
    Call<ApiResponseBody<ServiceCityListVO>> service_city_list(@FieldMap Map<String, String> params);

    /**
     * The path sits under /app/ rather than /app/user/. The reply is parsed into
     * ServiceTypeListVO.
     */
    @FormUrlEncoded
    @POST("/app/service_type_list")
    Call<ApiResponseBody<ServiceTypeListVO>> service_type_list(@FieldMap Map<String, String> params);

    /**
     * This is one of three region calls, get_province, get_city and get_district, that all parse
     * into CityListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/get_province")
    Call<ApiResponseBody<CityListVO>> get_province(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into CityListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/get_city")
    Call<ApiResponseBody<CityListVO>> get_city(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into CityListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/get_district")
    Call<ApiResponseBody<CityListVO>> get_district(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/feed_back")
    Call<ApiResponseBody> feed_back(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into TrialListVO. trial_detail below reads TrialDetailVO.
     */
    @FormUrlEncoded
    @POST("/app/user/trial_list")
    Call<ApiResponseBody<TrialListVO>> trial_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into TrialDetailVO.
     */
    @FormUrlEncoded
    @POST("/app/user/trial_detail")
    Call<ApiResponseBody<TrialDetailVO>> trial_detail(@FieldMap Map<String, String> params);

    /**
     * 商品收藏
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/support_goods")
    Call<ApiResponseBody<SupportGoodVO>> support_goods(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/cancel_role_up")
    Call<ApiResponseBody> cancel_role_up(@FieldMap Map<String, String> params);

    /**
     * This starts the service_normal_user calls. The list, follow and base-info reads are typed,
     * while the edit and add calls below leave the payload untyped.
     */
    @FormUrlEncoded
    @POST("/app/user/service_normal_user_follow_list")
    Call<ApiResponseBody<ServiceNormalUserFollowListVo>> service_normal_user_follow_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ServiceNormalUserFollowVo.
     */
    @FormUrlEncoded
    @POST("/app/user/service_normal_user_follow")
    Call<ApiResponseBody<ServiceNormalUserFollowVo>> service_normal_user_follow(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/edit_service_normal_user_follow")
    Call<ApiResponseBody> edit_service_normal_user_follow(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/add_service_normal_user_follow")
    Call<ApiResponseBody> add_service_normal_user_follow(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ServiceNormalUserListVo.
     */
    @FormUrlEncoded
    @POST("/app/user/service_normal_user_list")
    Call<ApiResponseBody<ServiceNormalUserListVo>> service_normal_user_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ServiceNormalUserBaseInfoVo.
     */
    @FormUrlEncoded
    @POST("/app/user/service_normal_user_base_info")
    Call<ApiResponseBody<ServiceNormalUserBaseInfoVo>> service_normal_user_base_info(@FieldMap Map<String, String> params);

    /**
     * The path sits under /app/. The reply is parsed into GoodFirstTypeListVO, which
     * judge_type_list also uses.
     */
    @FormUrlEncoded
    @POST("/app/good_first_type_list")
    Call<ApiResponseBody<GoodFirstTypeListVO>> good_first_type_list(@FieldMap Map<String, String> params);

    /**
     * This reuses GoodFirstTypeListVO, so a change to that class affects both this call and
     * good_first_type_list.
     */
    @FormUrlEncoded
    @POST("/app/judge_type_list")
    Call<ApiResponseBody<GoodFirstTypeListVO>> judge_type_list(@FieldMap Map<String, String> params);

    /**
     * The path has no leading slash, so it resolves under the base URL path, unlike the /app/user/
     * paths above.
     */
    @FormUrlEncoded
    @POST("app/user/do_card_work")
    Call<ApiResponseBody<CourseDetailVO>> do_card_work(@FieldMap Map<String, String> params);

    /**
     * This is another relative path, resolved under the base URL path. The reply is declared as
     * CourseDetailVO.
     */
    @FormUrlEncoded
    @POST("app/user/get_qiniu_token")
    Call<ApiResponseBody<CourseDetailVO>> get_qiniu_token(@FieldMap Map<String, String> params);

    /**
     * This is an absolute path. select_top_list below returns the same CardPageBean but through a
     * relative path.
     */
    @FormUrlEncoded
    @POST("/app/user/card_page_index")
    Call<ApiResponseBody<CardPageBean>> card_page_index(@FieldMap Map<String, String> params);

    /**
     * The path is relative, and the reply is parsed into CardPageBean.
     */
    @FormUrlEncoded
    @POST("app/user/select_top_list")
    Call<ApiResponseBody<CardPageBean>> select_top_list(@FieldMap Map<String, String> params);

    /**
     * The path is relative, and the reply is parsed into MusicBean.
     */
    @FormUrlEncoded
    @POST("app/user/back_music_list")
    Call<ApiResponseBody<MusicBean>> back_music_list(@FieldMap Map<String, String> params);

    /**
     * This shares MissionBean with finish_work_list below, and both use relative paths.
     */
    @FormUrlEncoded
    @POST("app/user/article_work_list")
    Call<ApiResponseBody<MissionBean>> article_work_list(@FieldMap Map<String, String> params);

    /**
     * The path is relative, and the reply is parsed into MissionBean.
     */
    @FormUrlEncoded
    @POST("app/user/finish_work_list")
    Call<ApiResponseBody<MissionBean>> finish_work_list(@FieldMap Map<String, String> params);

    /**
     * The path is relative, and the reply is parsed into IntegralBean.
     */
    @FormUrlEncoded
    @POST("app/user/card_score_record_list")
    Call<ApiResponseBody<IntegralBean>> card_score_record_list(@FieldMap Map<String, String> params);

    /**
     * The path is camel case. The reply is parsed into RespCourseMsgVo.
     */
    @FormUrlEncoded
    @POST("/app/user/courseMsg")
    Call<ApiResponseBody<RespCourseMsgVo>> courseMsg(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into RespCourseIntegralVo.
     */
    @FormUrlEncoded
    @POST("/app/user/user_integral_history_list")
    Call<ApiResponseBody<RespCourseIntegralVo>> user_integral_history_list(@FieldMap Map<String, String> params);

    /**
     * 打印标签
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("/app/user/getPrintMsg")
    Call<ApiResponseBody<RespPrintMsgVo>> getPrintMsg(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into GoodSeriesListVo.
     */
    @FormUrlEncoded
    @POST("/app/user/user/good_series_list")
    Call<ApiResponseBody<GoodSeriesListVo>> good_series_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into MygroupTotalSaleVO.
     */
    @FormUrlEncoded
    @POST("/app/user/my_group_total_sale")
    Call<ApiResponseBody<MygroupTotalSaleVO>> my_group_total_sale(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into MyInnerScoreVO.
     */
    @FormUrlEncoded
    @POST("/app/user/my_inner_score")
    Call<ApiResponseBody<MyInnerScoreVO>> my_inner_score(@FieldMap Map<String, String> params);


    /**
     * The s_ paths here are separate from sale_count_list, sale_count_total and group_count_list
     * and use their own result types.
     */
    @FormUrlEncoded
    @POST("/app/user/s_sale_count_list")
    Call<ApiResponseBody<SsaleCountListVo>> s_sale_count_list(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into SsaleCountTotalVo.
     */
    @FormUrlEncoded
    @POST("/app/user/s_sale_count_total")
    Call<ApiResponseBody<SsaleCountTotalVo>> s_sale_count_total(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into SGroupCountListVO, not the GroupCountListVO of group_count_list.
     */
    @FormUrlEncoded
    @POST("/app/user/s_group_count_list")
    Call<ApiResponseBody<SGroupCountListVO>> s_group_count_list(@FieldMap Map<String, String> params);

    /**
     * shop_apply_list and shop_apply read their replies through classes from the com.telvivo.lady.fish
     * package rather than the beauty bean package.
     */
    @FormUrlEncoded
    @POST("/app/user/shop_apply_list")
    Call<ApiResponseBody<ShopApplyListResp>> shop_apply_list(@FieldMap Map<String, String> params);

    /**
     * The reply has a raw body, so no payload is parsed.
     */
    @FormUrlEncoded
    @POST("/app/user/shop_apply_cancel")
    Call<ApiResponseBody> shop_apply_cancel(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into RespPayOrderVO, the same type as the other paired payment calls.
     */
    @FormUrlEncoded
    @POST("/app/user/shop_apply_pay")
    Call<ApiResponseBody<RespPayOrderVO>> shop_apply_pay(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ShopApplyVo from the fish package.
     */
    @FormUrlEncoded
    @POST("/app/user/shop_apply")
    Call<ApiResponseBody<ShopApplyVo>> shop_apply(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ShopCenterVO from the beauty bean package.
     */
    @FormUrlEncoded
    @POST("/app/user/shop_center")
    Call<ApiResponseBody<ShopCenterVO>> shop_center(@FieldMap Map<String, String> params);

    /**
     * ShopTypeListVo also comes from the fish package, like the shop_apply results.
     */
    @FormUrlEncoded
    @POST("/app/user/shop_type_list")
    Call<ApiResponseBody<ShopTypeListVo>> shop_type_list(@FieldMap Map<String, String> params);

    /**
     * The path is camel case. The reply is parsed into RespTransferListVo.
     */
    @FormUrlEncoded
    @POST("/app/user/transferList")
    Call<ApiResponseBody<RespTransferListVo>> transferList(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into RespTransferGoodsVO.
     */
    @FormUrlEncoded
    @POST("/app/user/transferGoods")
    Call<ApiResponseBody<RespTransferGoodsVO>> transferGoods(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into RespTransferBetweenPriceVO.
     */
    @FormUrlEncoded
    @POST("/app/user/getTransferBetweenPrice")
    Call<ApiResponseBody<RespTransferBetweenPriceVO>> getTransferBetweenPrice(@FieldMap Map<String, String> params);

    /**
     * This is paired with shop_notice_list below. Each has its own result type.
     */
    @FormUrlEncoded
    @POST("/app/user/shop_notice_index")
    Call<ApiResponseBody<ShopNoticeIndexVO>> shop_notice_index(@FieldMap Map<String, String> params);

    /**
     * The reply is parsed into ShopNoticeListVO.
     */
    @FormUrlEncoded
    @POST("/app/user/shop_notice_list")
    Call<ApiResponseBody<ShopNoticeListVO>> shop_notice_list(@FieldMap Map<String, String> params);

}

/*
 * Sends the pay screen's network requests and feeds each outcome back to a PayTypeFragment: user
 * info, membership purchase, deposit top-up, order, service-fee and extra-fee payment, and deposit
 * return. Every method builds a string map carrying the account token, creates an APIService call,
 * registers it with the view through retrofitCallAdd and enqueues it. Both callbacks first drop
 * out if the call was cancelled. Otherwise they unregister the call, dismiss the progress
 * indicator, and then either show a toast or hand the result to a view method. The payment methods
 * deliver the returned PayOrderVO through respPayType together with the chosen pay type.
 */
package com.telvivo.lady.beauty.ui.pay;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.bean.PayOrderVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter bound to a PayTypeFragment through BaseAppointer, which supplies the view field that
 * every callback below uses.
 */
public class PayTypeAppointer extends BaseAppointer<PayTypeFragment>{

	public PayTypeAppointer(PayTypeFragment view) {
		super(view);
	}

	/**
	 * 个人信息
	 */
	public void my_info(){
		// The token is read when the request is built, so a later login change does not alter a
		// request already sent.
		Map<String, String> dataMap = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken());
		Call<ApiResponseBody<MineInfoVO>> call = ServiceUtil.createService(APIService.class).my_info(dataMap);
		// Registering the call lets the view keep a record of pending requests; each non-cancelled
		// callback removes it again with retrofitCallRemove.
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<MineInfoVO>> call, Response<ApiResponseBody<MineInfoVO>> response) {
				// A cancelled call returns before retrofitCallRemove, dismissProgress or any view
				// update, so nothing on screen changes for it.
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}

				MineInfoVO vo = response.body().getResult();
				// The user data is stored through ActKillGoodUtil before the view receives it, so
				// readers of that store see the same data the screen shows.
				ActKillGoodUtil.setUserInfo(vo.data);//存入用户信息
				view.respUserInfoBean(vo.data);
			}

			@Override
			public void onFailure(Call<ApiResponseBody<MineInfoVO>> call, Throwable t) {
				// On failure this method only unregisters the call and hides progress, without a
				// toast, unlike the payment methods below.
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
			}
		});
	}

	/**
	 * 购买会员
	 * @param pay_type 支付方式
	 * @param recommend_code  推荐码
	 */
	public void role_deposit_pay(  final float role_type,
								   final int pay_type,  String recommend_code  ){
		view.showProgress();
		// role_type is a float, so concatenation yields decimal text: 2f is sent as "2.0", while
		// pay_type 3 is sent as "3".
		Map<String, String> dataMap = Datas.paramsOf(
				"role_type",role_type+"" ,
				"pay_type",pay_type+"" ,
				"recommend_code",recommend_code ,
				"token", AccountUtil.getInstance().getToken());
		Call<ApiResponseBody<PayOrderVO>> call = ServiceUtil.createService(APIService.class).role_deposit_pay(dataMap);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<PayOrderVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<PayOrderVO>> call, Response<ApiResponseBody<PayOrderVO>> response) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}

				// pay_type is captured by the anonymous callback and returned with the order
				// result, so the view gets both the chosen method and the server's order data.
				view.respPayType(pay_type, response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<PayOrderVO>> call, Throwable t) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				// Network or conversion failures show the exception's message as the toast.
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * 充值会员 保证金
	 * @param pay_type 支付方式
	 */
	public void more_deposit( int pay_type ){
		view.showProgress();
		// Only pay_type and the token are sent; there is no member type or recommendation code,
		// unlike role_deposit_pay.
		Map<String, String> dataMap = Datas.paramsOf(
				"pay_type",pay_type+"" ,
				"token", AccountUtil.getInstance().getToken());
		Call<ApiResponseBody<PayOrderVO>> call = ServiceUtil.createService(APIService.class).more_deposit(dataMap);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<PayOrderVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<PayOrderVO>> call, Response<ApiResponseBody<PayOrderVO>> response) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}

				view.respPayType(pay_type, response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<PayOrderVO>> call, Throwable t) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}


	/**
	 * 支付订单 pay_order
	 */
	public void pay_order(final int payType, final String orderId){
		view.showProgress();
		// This endpoint takes the keys payType and orderId, while do_pay_back_order sends the same
		// values as pay_type and id.
		Map<String, String> dataMap = Datas.paramsOf("payType",payType+"","orderId",orderId,
				"token", AccountUtil.getInstance().getToken());
		Call<ApiResponseBody<PayOrderVO>> call = ServiceUtil.createService(APIService.class).pay_order(dataMap);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<PayOrderVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<PayOrderVO>> call, Response<ApiResponseBody<PayOrderVO>> response) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				// An HTTP-successful body can still carry business key 9100. In that case the
				// popup is shown with the order id and an empty second argument, and respPayType
				// is skipped.
				if(response.body().getKey()==9100){//订单库存不足
					view.showStoreNotFullPopup(orderId,"");
					return;
				}
				view.respPayType(payType, response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<PayOrderVO>> call, Throwable t) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}


	/**
	 * 支付订单 do_pay_back_order  对应pay_order
	 */
	public void do_pay_back_order(final int payType, final String orderId){
		view.showProgress();
		// Same flow as pay_order, including the 9100 check, but against the do_pay_back_order
		// endpoint and its own key names.
		Map<String, String> dataMap = Datas.paramsOf("pay_type",payType+"","id",orderId,
				"token", AccountUtil.getInstance().getToken());
		Call<ApiResponseBody<PayOrderVO>> call = ServiceUtil.createService(APIService.class).do_pay_back_order(dataMap);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<PayOrderVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<PayOrderVO>> call, Response<ApiResponseBody<PayOrderVO>> response) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				if(response.body().getKey()==9100){//订单库存不足
					view.showStoreNotFullPopup(orderId,"");
					return;
				}
				view.respPayType(payType, response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<PayOrderVO>> call, Throwable t) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * 服务费支付 pay_service_order
	 */
	public void pay_service_order(final int pay_type,final String id ){
		view.showProgress();
		// id identifies the order whose service fee is being paid; the result goes to the same
		// respPayType as the other payments.
		Map<String, String> dataMap = Datas.paramsOf(
				"pay_type",pay_type+"",
				"id",id,
				"token", AccountUtil.getInstance().getToken());
		Call<ApiResponseBody<PayOrderVO>> call = ServiceUtil.createService(APIService.class).pay_service_order(dataMap);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<PayOrderVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<PayOrderVO>> call, Response<ApiResponseBody<PayOrderVO>> response) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}

				view.respPayType(pay_type, response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<PayOrderVO>> call, Throwable t) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * 订单补缴费用 pay_more
	 */
	public void pay_more(final int pay_type,final String id,final String morePay){
		view.showProgress();
		// morePay is forwarded as the caller's text; no parsing or range check of the amount
		// happens here.
		Map<String, String> dataMap = Datas.paramsOf(
				"pay_type",pay_type+"",
				"id",id,
				"morePay",morePay,
				"token", AccountUtil.getInstance().getToken());
		Call<ApiResponseBody<PayOrderVO>> call = ServiceUtil.createService(APIService.class).pay_more(dataMap);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<PayOrderVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<PayOrderVO>> call, Response<ApiResponseBody<PayOrderVO>> response) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}

				view.respPayType(pay_type, response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<PayOrderVO>> call, Throwable t) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}

	//返还保证金 return_buy_order
	public void return_buy_order(final String id){
		view.showProgress();
		Map<String, String> dataMap = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"id", id);
		// The raw ApiResponseBody type is used because only success or failure matters here and no
		// result is read.
		Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_buy_order(dataMap);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody>() {
			@Override
			public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				// inVisibleAll runs before the success check, so it happens on HTTP errors as well
				// as on success, and onFailure calls it too.
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}

				// respReturnbuyorder takes no data; the view reacts only to the request having
				// succeeded.
				view.respReturnbuyorder();
			}

			@Override
			public void onFailure(Call<ApiResponseBody> call, Throwable t) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(t.getMessage());
			}
		});
	}

	//返还保证金 return_bu_order
	public void return_bu_order(final String id){
		view.showProgress();
		Map<String, String> dataMap = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"id", id);
		// Same flow as return_buy_order, differing only in the endpoint and in reporting success
		// through respReturnbuorder.
		Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).return_bu_order(dataMap);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody>() {
			@Override
			public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				// As in return_buy_order, the view is reset before the HTTP status is examined.
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}

				view.respReturnbuorder();
			}

			@Override
			public void onFailure(Call<ApiResponseBody> call, Throwable t) {
				if(call.isCanceled()){
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(t.getMessage());
			}
		});
	}

}

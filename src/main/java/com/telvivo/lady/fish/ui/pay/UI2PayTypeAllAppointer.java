/*
 * Starts payment flows and related account requests for UI2PayTypeAllFragment and passes each
 * result back to it through the inherited view reference. Most pay methods branch on pay_type. A
 * value of 5 builds a local "pages/appPay/appPay" path with no request. Any other value posts a
 * form through ServiceUtil2 and hands the RespPayOrderVO to view.respPayOrder. Every request
 * follows the same sequence: register the Call with view.retrofitCallAdd, enqueue it, then in the
 * callback drop it with retrofitCallRemove and dismiss progress, unless the call was canceled. The
 * only state kept here is mBankList, which caches the first bank list that loads.
 */
package com.telvivo.lady.fish.ui.pay;

import android.os.Handler;
import android.os.Looper;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.BankListVO;
import com.telvivo.lady.beauty.model.bean.BankVo;
import com.telvivo.lady.beauty.model.bean.PayStatusVO;
import com.telvivo.lady.beauty.model.bean.RespPayOrderVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.MineInfoRuiVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2PayTypeAllAppointer extends BaseAppointer<UI2PayTypeAllFragment> {

	public UI2PayTypeAllAppointer(UI2PayTypeAllFragment view) {
		super(view);
	}

	/**
	 * Loads the current account's info and passes its data field to view.respUserInfoBean. Unlike
	 * the pay methods it never calls showProgress, yet both callbacks still call dismissProgress.
	 * A failure ends silently, with no toast.
	 */
	public void my_info() {
		Map<String, String> maps = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken());

		Call<ApiResponseBody<MineInfoRuiVo>> call = ServiceUtil2
				.createService(APIService2.class).my_info(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<MineInfoRuiVo>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<MineInfoRuiVo>> call,
					Response<ApiResponseBody<MineInfoRuiVo>> response) {
				// A canceled call returns at once, so the view is left untouched. The Call stays
				// registered and any progress indicator stays on screen. The same guard opens
				// every callback in this class.
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				// A successful HTTP response with a null result ends the flow without notifying
				// the view at all.
				MineInfoRuiVo account = response.body().getResult();
				if (account == null) {
					return;
				}
				view.respUserInfoBean(account.data);
			}

			@Override
			public void onFailure(Call<ApiResponseBody<MineInfoRuiVo>> call,
					Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
			}
		});
	}

	/**
	 * role_type is a float, so string concatenation renders it with a decimal point. For example,
	 * 2f becomes "2.0", both in the mini-program path and in the "role_type" form field. The
	 * mini-program branch ignores bankCode and bankInfo.
	 */
	public void role_deposit_pay(float role_type, final int pay_type, String recommond_code,String bankCode,String bankInfo) {
		// With pay_type 5 no network request is made and no progress is shown. A RespPayOrderVO
		// whose only field set here is path goes straight to respPayOrder, using the same pay_type
		// so the view can tell this case apart.
		if (pay_type == 5) {//小程序支付
			String money = view.mPayTypeBean.payMoney;
			RespPayOrderVO vo = new RespPayOrderVO();
			// Built by plain concatenation with no URL encoding. With token "T", money "10",
			// role_type 1f and code "ab" it reads
			// pages/appPay/appPay?token=T&money=10&orderType=35&role_type=1.0&recommend_code=ab.
			// The parameter is spelled recommond_code, but the query key is recommend_code.
			vo.path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken() + "&money="+ money
					+ "&orderType="+ 35
					+"&role_type="+role_type
					+"&recommend_code="+recommond_code;
			view.respPayOrder(pay_type, vo);
			return;
		}
		// Progress is shown only on the network branch. Both callbacks below dismiss it, except
		// when the call has been canceled.
		view.showProgress();
		Map<String, String> maps = Datas.paramsOf(
				"role_type", role_type + "",
				"pay_type", pay_type + "",
				"bankCode",bankCode,
				"bankInfo",bankInfo,
				"recommend_code", recommond_code,
				"token", AccountUtil.getInstance().getToken()
		);

		Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2
				.createService(APIService.class).role_deposit_pay2(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call,
					Response<ApiResponseBody<RespPayOrderVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				// The result is forwarded as-is, and it may be null. This method has no check on
				// the body's key, unlike pay_order.
				view.respPayOrder(pay_type, response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call,
					Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				// Transport failures surface the Throwable's message as a toast. The HTTP-error
				// path above uses response.message() instead.
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * Unlike the other pay methods, money is read from view.mPayTypeBean before the branch. The
	 * same value feeds both the mini-program path (orderType 36) and the "payMoney" form field.
	 * view.mPayTypeBean must therefore be set before any call, whatever the pay_type.
	 */
	public void more_deposit(final int pay_type,String bankCode,String bankInfo) {
		String money = view.mPayTypeBean.payMoney;
		if (pay_type == 5) {//小程序支付
			RespPayOrderVO vo = new RespPayOrderVO();
			vo.path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken() + "&money=" + money
					+ "&orderType="+ 36;
			view.respPayOrder(pay_type, vo);
			return;
		}
		view.showProgress();

		Map<String, String> maps = Datas.paramsOf(
				"pay_type", pay_type + "",
				"payMoney", money,
				"bankCode",bankCode,
				"bankInfo",bankInfo,
				"token", AccountUtil.getInstance().getToken()
		);
		Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2
				.createService(APIService.class).more_deposit2(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call,
					Response<ApiResponseBody<RespPayOrderVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respPayOrder(pay_type, response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call,
					Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * Sends the amount, role_type and provinceType from view.mPayTypeBean rather than from
	 * parameters. The fragment's bean must be filled in before this runs. The mini-program branch
	 * uses orderType 8.
	 */
	public void role_stu_pay(final int pay_type,String bankCode,String bankInfo) {
		if (pay_type == 5) {//小程序支付
			String money = view.mPayTypeBean.payMoney;
			RespPayOrderVO vo = new RespPayOrderVO();
			vo.path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken() + "&money=" + money
					+ "&orderType="+ 8;
			view.respPayOrder(pay_type, vo);
			return;
		}
		view.showProgress();
		// provinceType goes out as an empty string whenever DateUtil.isInteger returns 0 for it.
		// Otherwise the raw string is sent unchanged. role_type is appended to "" to become text.
		Map<String, String> maps = Datas.paramsOf(
				"pay_type", pay_type + "",
				"bankCode", bankCode,
				"payMoney", view.mPayTypeBean.payMoney,
				"role_type",view.mPayTypeBean.role_type+"",
				"provinceType", DateUtil.isInteger(view.mPayTypeBean.provinceType) == 0 ? "":view.mPayTypeBean.provinceType,
				"bankInfo", bankInfo,
				"token", AccountUtil.getInstance().getToken()
		);
		Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2
				.createService(APIService.class).role_stu_pay(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call,
					Response<ApiResponseBody<RespPayOrderVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respPayOrder(pay_type, response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call,
					Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * This three-argument overload sends no order id. It differs from the four-argument
	 * t_pay_order_transfer below, which adds "orderId" to both the form and the path and also
	 * checks the body's key for 9100. Java picks between them by argument count.
	 */
	public void t_pay_order_transfer(final int pay_type,String bankCode,String bankInfo) {
		if (pay_type == 5) {//小程序支付
			String money = view.mPayTypeBean.payMoney;
			RespPayOrderVO vo = new RespPayOrderVO();
			vo.path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken() + "&money=" + money
					+ "&orderType="+ 12;
			view.respPayOrder(pay_type, vo);
			return;
		}
		view.showProgress();
		Map<String, String> maps = Datas.paramsOf(
				"pay_type", pay_type + "",
				"bankCode",bankCode,
				"bankInfo",bankInfo,
				"token", AccountUtil.getInstance().getToken()
		);
		Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2
				.createService(APIService.class).t_pay_order_transfer(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call,
					Response<ApiResponseBody<RespPayOrderVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respPayOrder(pay_type, response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call,
					Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * The pay type is sent under "payType" here, while several sibling methods use "pay_type". The
	 * request key must match the method being edited. The mini-program path uses orderType 6 and
	 * appends the orderId.
	 */
	public void pay_order(final int pay_type, final String orderId,String bankCode ,String bankInfo) {
		if (pay_type == 5) {//小程序支付
			String money = view.mPayTypeBean.payMoney;
			RespPayOrderVO vo = new RespPayOrderVO();
			vo.path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken() + "&money=" + money
					+ "&orderType="+ 6
					+ "&orderId=" + orderId;
			view.respPayOrder(pay_type, vo);
			return;
		}
		view.showProgress();
		Map<String, String> maps =  Datas.paramsOf(
				"payType", pay_type + "",
				"bankCode",bankCode,
				"bankInfo",bankInfo,
				"orderId",orderId,
				"token", AccountUtil.getInstance().getToken()
		);
		Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2
				.createService(APIService.class).t_pay_order(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call,
					Response<ApiResponseBody<RespPayOrderVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				// When the body's key is 9100, showStoreNotFullPopup is shown for this order and
				// respPayOrder is not called. Every other key, including failures the server
				// reports inside a 2xx response, falls through to respPayOrder with whatever
				// result the body carries.
				if(response.body().getKey() == 9100){
					view.showStoreNotFullPopup(orderId, "");
					return;
				}
				RespPayOrderVO bean = response.body().getResult();
				view.respPayOrder(pay_type, bean);
			}

			@Override
			public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call,
					Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}
	
	/**
	 * Builds the same form as pay_order and sends it through the same t_pay_order request, with
	 * the same handling of key 9100. The two differ only in the mini-program branch, where this
	 * one uses orderType 33 instead of 6.
	 */
	public void t_pay_order_shop_price_off(final int pay_type, final String orderId,String bankCode ,String bankInfo) {
		if (pay_type == 5) {//小程序支付
			String money = view.mPayTypeBean.payMoney;
			RespPayOrderVO vo = new RespPayOrderVO();
			vo.path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken() + "&money=" + money
					+ "&orderType="+ 33
					+ "&orderId=" + orderId;
			view.respPayOrder(pay_type, vo);
			return;
		}
		view.showProgress();
		Map<String, String> maps =  Datas.paramsOf(
				"payType", pay_type + "",
				"bankCode",bankCode,
				"bankInfo",bankInfo,
				"orderId",orderId,
				"token", AccountUtil.getInstance().getToken()
		);

		Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2
				.createService(APIService.class).t_pay_order(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
			
			@Override
			public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call,
					Response<ApiResponseBody<RespPayOrderVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				if(response.body().getKey() == 9100){
					view.showStoreNotFullPopup(orderId, "");
					return;
				}
				RespPayOrderVO bean = response.body().getResult();
				view.respPayOrder(pay_type, bean);
			}
			
			@Override
			public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call,
					Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}
	
	/**
	 * Order-specific overload that posts to t_pay_order_transfer with "payType" and "orderId".
	 * Like pay_order, it diverts key 9100 to showStoreNotFullPopup. Its mini-program path shares
	 * orderType 12 with the three-argument overload but adds &orderId.
	 */
	public void t_pay_order_transfer(final int pay_type, final String orderId,String bankCode ,String bankInfo) {
		if (pay_type == 5) {//小程序支付
			String money = view.mPayTypeBean.payMoney;
			RespPayOrderVO vo = new RespPayOrderVO();
			vo.path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken() + "&money=" + money
					+ "&orderType="+ 12
					+ "&orderId=" + orderId;
			view.respPayOrder(pay_type, vo);
			return;
		}
		view.showProgress();
		Map<String, String> maps =  Datas.paramsOf(
				"payType", pay_type + "",
				"bankCode",bankCode,
				"bankInfo",bankInfo,
				"orderId",orderId,
				"token", AccountUtil.getInstance().getToken()
		);
		Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2
				.createService(APIService.class).t_pay_order_transfer(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call,
					Response<ApiResponseBody<RespPayOrderVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				if(response.body().getKey() == 9100){
					view.showStoreNotFullPopup(orderId, "");
					return;
				}
				RespPayOrderVO bean = response.body().getResult();
				view.respPayOrder(pay_type, bean);
			}

			@Override
			public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call,
					Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * The order id is sent under the form key "id", not "orderId", with the pay type under
	 * "pay_type". Key 9100 opens showStoreNotFullPopup, as in pay_order. The mini-program path
	 * uses orderType 3.
	 */
	public void do_pay_back_order(final int pay_type, final String orderId,String bankCode ,String bankInfo) {
		if (pay_type == 5) {//小程序支付
			String money = view.mPayTypeBean.payMoney;
			RespPayOrderVO vo = new RespPayOrderVO();
			vo.path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken() + "&money=" + money
					+ "&orderType="+ 3
					+ "&orderId=" + orderId;
			view.respPayOrder(pay_type, vo);
			return;
		}
		view.showProgress();
		Map<String, String> maps = Datas.paramsOf(
				"pay_type", pay_type + "",
				"bankCode",bankCode,
				"bankInfo",bankInfo,
				"id",orderId,
				"token", AccountUtil.getInstance().getToken()
		);
		Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2
				.createService(APIService.class).do_pay_back_order2(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call,
					Response<ApiResponseBody<RespPayOrderVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				if(response.body().getKey() == 9100){
					view.showStoreNotFullPopup(orderId, "");
					return;
				}
				RespPayOrderVO bean = response.body().getResult();
				view.respPayOrder(pay_type, bean);
			}

			@Override
			public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call,
					Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * Sends the order id as "id", like do_pay_back_order, but has no 9100 branch. Every successful
	 * HTTP response goes to respPayOrder. The mini-program path uses orderType 4.
	 */
	public void pay_service_order(final int pay_type, final String orderId,String bankCode ,String bankInfo) {
		if (pay_type == 5) {//小程序支付
			String money = view.mPayTypeBean.payMoney;
			RespPayOrderVO vo = new RespPayOrderVO();
			vo.path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken() + "&money=" + money
					+ "&orderType="+ 4
					+ "&orderId=" + orderId;
			view.respPayOrder(pay_type, vo);
			return;
		}
		view.showProgress();
		Map<String, String> maps = Datas.paramsOf(
				"pay_type", pay_type + "",
				"bankCode",bankCode,
				"bankInfo",bankInfo,
				"id",orderId,
				"token", AccountUtil.getInstance().getToken()
		);

		Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2
				.createService(APIService.class).pay_service_order2(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call,
					Response<ApiResponseBody<RespPayOrderVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				RespPayOrderVO bean = response.body().getResult();
				view.respPayOrder(pay_type, bean);
			}

			@Override
			public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call,
					Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * The pay type travels under the key "type". The mini-program path (orderType 42) takes its
	 * money from view.mPayTypeBean.payMoney, while the network request sends the payMoney
	 * parameter. The two amounts can differ if the caller passes a value unlike the bean's.
	 */
	public void shop_apply_pay(final int pay_type, String id,String payMoney,String bankCode,String bankInfo) {
		if (pay_type == 5) {//小程序支付
			String money = view.mPayTypeBean.payMoney;
			RespPayOrderVO vo = new RespPayOrderVO();
			vo.path = "pages/appPay/appPay" + "?token=" + AccountUtil.getInstance().getToken() + "&money=" + money
					+ "&orderType="+ 42
					+ "&orderId=" + id;
			view.respPayOrder(pay_type, vo);
			return;
		}
		view.showProgress();
		Map<String, String> maps = Datas.paramsOf(
				"type", pay_type + "",
				"bankCode",bankCode,
				"bankInfo",bankInfo,
				"id", id,
				"payMoney", payMoney,
				"token", AccountUtil.getInstance().getToken()
		);
		Call<ApiResponseBody<RespPayOrderVO>> call = ServiceUtil2
				.createService(APIService2.class).shop_apply_pay(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<RespPayOrderVO>>() {
			
			@Override
			public void onResponse(Call<ApiResponseBody<RespPayOrderVO>> call,
								   Response<ApiResponseBody<RespPayOrderVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				RespPayOrderVO bean = response.body().getResult();
				view.respPayOrder(pay_type, bean);
			}
			
			@Override
			public void onFailure(Call<ApiResponseBody<RespPayOrderVO>> call,
								  Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}


	/**
	 * Posts only the token and id. The response is read as a raw ApiResponseBody, and on HTTP
	 * success the view gets respReturnbuyorder with no data.
	 */
	public void return_buy_order(String id){
		view.showProgress();
		Map<String, String> maps = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"id", id
		);

		Call<ApiResponseBody> call = ServiceUtil2
				.createService(APIService.class).return_buy_order(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody>() {

			@Override
			public void onResponse(Call<ApiResponseBody> call,
								   Response<ApiResponseBody> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				// inVisibleAll runs before the success check, so the view's state views are reset
				// on both HTTP success and HTTP error. The same ordering appears in
				// return_bu_order, get_pay_status2 and user_getBankCard.
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respReturnbuyorder();
			}

			@Override
			public void onFailure(Call<ApiResponseBody> call, Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(t.getMessage());
			}
		});
	}
	/**
	 * Same flow as return_buy_order but calls a separate request, return_bu_order, and reports
	 * success through respReturnbuorder.
	 */
	public void return_bu_order(String id){
		view.showProgress();
		Map<String, String> maps = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"id", id
		);

		Call<ApiResponseBody> call = ServiceUtil2
				.createService(APIService.class).return_bu_order(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody>() {

			@Override
			public void onResponse(Call<ApiResponseBody> call,
								   Response<ApiResponseBody> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respReturnbuorder();
			}

			@Override
			public void onFailure(Call<ApiResponseBody> call, Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(t.getMessage());
			}
		});
	}
	/**
	 * Shows progress immediately, then runs get_pay_status2 1500 ms later on the main looper. The
	 * indicator stays visible through the wait, because only get_pay_status2's callbacks dismiss
	 * it. Nothing here cancels the posted Runnable, so it fires even if the view goes away first.
	 */
	public void get_pay_status(final String ordercode) {
		view.showProgress();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

			@Override
			public void run() {
				get_pay_status2(ordercode);
			}
		}, 1500);
	
	}
	
	/**
	 * Can also be called directly with no delay. It does not call showProgress itself, so a direct
	 * caller that wants the indicator must show it first. On HTTP success the PayStatusVO result,
	 * possibly null, goes to respPayStatus.
	 */
	public void get_pay_status2(final String ordercode) {
		Map<String, String> maps = Datas.paramsOf(
				"orderCode", ordercode, 
				"token", AccountUtil.getInstance().getToken());
		Call<ApiResponseBody<PayStatusVO>> call = ServiceUtil2
				.createService(APIService.class).get_pay_status(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<PayStatusVO>>() {
			
			@Override
			public void onResponse(Call<ApiResponseBody<PayStatusVO>> call,
					Response<ApiResponseBody<PayStatusVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respPayStatus(response.body().getResult());
			}
			
			@Override
			public void onFailure(Call<ApiResponseBody<PayStatusVO>> call, Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(t.getMessage());
			}
		});
	}
	/**
	 * Cache for the first non-null list returned by bank_list. It is filled only inside the
	 * success callback and never cleared in this class, so it lives as long as this appointer.
	 */
	private List<BankVo> mBankList;
	/**
	 * 获取银行卡信息
	 */
	public void user_getBankCard(int page, int pageSize) {
		// Once the cache holds a list, page and pageSize are ignored. For example, a first call
		// with page 1 fetches and caches the list. A later call with page 2 returns that same list
		// at once, without showing progress or sending a request.
		if (mBankList != null) {
			view.respBankCard(mBankList);
			return;
		}
		view.showProgress();
		Map<String, String> maps = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"pageNum",""+page,
				"pageSize",""+pageSize
		);
		Call<ApiResponseBody<BankListVO>> call = ServiceUtil2
				.createService(APIService.class).bank_list(maps);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<BankListVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<BankListVO>> call,
					Response<ApiResponseBody<BankListVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					view.visibleNoData();
					return;
				}
				BankListVO list = response.body().getResult();
				// A null result is reported to the view but not cached, so mBankList stays null
				// and the next call sends the request again. The same holds when list.list itself
				// is null.
				if (list == null) {
					view.respBankCard(null);
					return;
				}
				// Caches whatever list the first successful response held, even an empty one. An
				// empty list is non-null, so later calls reuse it and never refetch.
				mBankList = list.list;
				view.respBankCard(mBankList);
				
			}

			@Override
			public void onFailure(Call<ApiResponseBody<BankListVO>> call, Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				// On transport failure the view is reset and then shown its no-data state,
				// matching the HTTP-error path above. mBankList is left as it was, so a retry will
				// request again.
				view.inVisibleAll();
				view.visibleNoData();
				view.dismissProgress();
				view.showToast(t.getMessage());
			}
		});
	}

}

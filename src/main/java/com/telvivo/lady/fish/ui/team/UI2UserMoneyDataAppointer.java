/*
 * Sends the two network requests for UI2UserMoneyDataFragment: a summary and a paged list,
 * filtered by month, type and an optional user id. Each request registers its call with the
 * fragment. A cancelled call returns at once; otherwise the callback removes the call, dismisses
 * progress and hides all states before it delivers the result or an error toast. A summary failure
 * shows the no-data state, while every list error passes null to respListData so the fragment can
 * end paging.
 */
package com.telvivo.lady.fish.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.UserMoneyDataResp;
import com.telvivo.lady.fish.model.resp.UserMoneyListResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2UserMoneyDataAppointer extends BaseAppointer<UI2UserMoneyDataFragment> {
	public UI2UserMoneyDataAppointer(UI2UserMoneyDataFragment view) {
		super(view);
	}

	/**
	 * Only this request shows a loading state before it is sent.
	 */
	public void user_money_data(final int type, int userId, String month) {
		view.visibleLoading();
		final Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), //
				"month", month,
				"type", type + "",
				"userId", userId != 0 ? (userId + "") : "");
		Call<ApiResponseBody<UserMoneyDataResp>> call = ServiceUtil2.createService(APIService2.class)
				.user_money_data(params);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<UserMoneyDataResp>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<UserMoneyDataResp>> call, Response<ApiResponseBody<UserMoneyDataResp>> response) {
				// A cancelled call returns before any view method runs.
				if (call.isCanceled()) return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				// On an HTTP error only a toast appears; respMoneyData is not called and the
				// no-data state is not shown.
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respMoneyData(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<UserMoneyDataResp>> call, Throwable t) {
				if (call.isCanceled()) return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				// Unlike an HTTP error, a transport failure also shows the no-data state.
				view.visibleNoData();
				view.showToast(t.getMessage());
			}
		});
	}

	/**
	 * Has no loading call; pageNum and pageSize are sent as strings alongside the same filters as
	 * the summary.
	 */
	public void user_money_list(int type,  int userId, String month,int pageNum,int pageSize) {
		final Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), //
				"month", month,
				"type", type + "",
				"userId", userId == 0 ?   "" : userId+"",
				"pageNum", pageNum + "",
				"pageSize", pageSize + "");
		Call<ApiResponseBody<UserMoneyListResp>> call = ServiceUtil2.createService(APIService2.class)
				.user_money_list(params);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<UserMoneyListResp>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<UserMoneyListResp>> call, Response<ApiResponseBody<UserMoneyListResp>> response) {
				if (call.isCanceled()) return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					// Passing null lets the list view end its paging state and show its empty
					// result.
					view.respListData(null);
					return;
				}
				view.respListData(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<UserMoneyListResp>> call, Throwable t) {
				if (call.isCanceled()) return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(t.getMessage());
				view.respListData(null);
			}
		});
	}
}

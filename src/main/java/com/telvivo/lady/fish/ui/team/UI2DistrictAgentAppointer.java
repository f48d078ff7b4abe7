/*
 * Sends the district agent's requests for the fragment it is built with, and each request carries
 * the account token. service_data fetches the dashboard through the second service and hands the
 * result to respData, while del_address posts an address id through the first service. Each call
 * is registered with the view before it is enqueued. Its callbacks skip cancelled calls; otherwise
 * they unregister the call, dismiss progress and call inVisibleAll before reporting the outcome.
 */
package com.telvivo.lady.fish.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.ServiceDataResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2DistrictAgentAppointer extends BaseAppointer<UI2DistrictAgentFragment> {

	public UI2DistrictAgentAppointer(UI2DistrictAgentFragment view) {
		super(view);
	}

	public void service_data(){
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken()
		);
		Call<ApiResponseBody<ServiceDataResp>> call = ServiceUtil2.createService(APIService2.class)
				.service_data(params);
		// Registered so the view can track and cancel the call; the callbacks below remove it once
		// it completes.
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<ServiceDataResp>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<ServiceDataResp>> call, Response<ApiResponseBody<ServiceDataResp>> response) {
				// A cancelled call returns before touching the view, so it is never unregistered
				// here.
				if (call.isCanceled())
					return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				// A non-2xx status shows the HTTP reason phrase as a toast and leaves the
				// dashboard views as they were.
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respData(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<ServiceDataResp>> call, Throwable caught) {
				if (call.isCanceled())
					return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(caught.getMessage());
			}
		});
	}

	public void del_address(int position,int addressId){
		// Unlike service_data, this method shows progress itself before sending.
		view.showProgress();
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"addressId",addressId + ""
		);
		Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class)
				.del_address(params);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody>() {
			@Override
			public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
				if(call.isCanceled())
					return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				// A successful reply updates nothing on screen beyond ending the progress state.
				if(!response.isSuccessful()){
					view.showToast(response.message());
					return;
				}

			}

			@Override
			public void onFailure(Call<ApiResponseBody> call, Throwable caught) {
				if(call.isCanceled())
					return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(caught.getMessage());
			}
		});
	}

}

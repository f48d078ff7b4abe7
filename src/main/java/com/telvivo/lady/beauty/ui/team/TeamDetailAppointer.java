/*
 * Fetches another user's profile for TeamDetailFragment. other_info sends the session token and
 * the user id, registers the Retrofit call with the view, and enqueues it. Only a successful
 * response whose body and result are both present reaches respOtherInfo. Each callback leaves the
 * view untouched when the call was cancelled.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.OtherInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamDetailAppointer extends BaseAppointer<TeamDetailFragment> {

	public TeamDetailAppointer(TeamDetailFragment iView) {
		super(iView);
	}

	public void other_info(int userId) {
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"userId", userId+"");

		Call<ApiResponseBody<OtherInfoVO>> call = ServiceUtil.createService(APIService.class).other_info(params);
		// The call is registered before it is enqueued, so the view can track it from the start.
		// Each callback removes it again unless the call was cancelled.
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<OtherInfoVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<OtherInfoVO>> call, Response<ApiResponseBody<OtherInfoVO>> response) {
				// A cancelled call returns before any view method runs, including
				// retrofitCallRemove and dismissProgress.
				if(call.isCanceled())
					return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				// All three checks are needed before the result is read, so respOtherInfo is never
				// handed a null result.
				if (response.isSuccessful() && response.body() != null && response.body().getResult() != null) {
					OtherInfoVO result = response.body().getResult();
					view.respOtherInfo(result);
				} else {
					// A non-2xx response or a missing result only shows the HTTP message. visibleNoData
					// is called only on failure.
					view.showToast(response.message());
				}
			}

			@Override
			public void onFailure(Call<ApiResponseBody<OtherInfoVO>> call, Throwable t) {
				if(call.isCanceled())
					return;
				
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.showToast(t.getMessage());
				view.visibleNoData();
			}
		});
	}
}

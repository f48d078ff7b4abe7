/*
 * Requests the current user's role info with the stored token and hands the result, or an error
 * message, to UI2MineClassFragment. The call is registered with the fragment before it is queued.
 * Each callback then unregisters it, hides progress and calls inVisibleAll before reporting.
 */
package com.telvivo.lady.fish.ui.grade;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GetRoleInfoVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.ServiceUtil2;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2MineClassAppointer extends BaseAppointer<UI2MineClassFragment> {
	public UI2MineClassAppointer(UI2MineClassFragment view) {
		super(view);
	}

	public void get_role_info() {
		Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
		Call<ApiResponseBody<GetRoleInfoVO>> call = ServiceUtil2.createService(APIService.class).get_role_info(params);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<GetRoleInfoVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<GetRoleInfoVO>> call, Response<ApiResponseBody<GetRoleInfoVO>> response) {
				// A cancelled call returns here without touching the view, so nothing is updated
				// after cancellation.
				if (call.isCanceled())
					return;

				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();

				// A non-2xx reply shows its HTTP status message instead of reading the body.
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respRoleInfo(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<GetRoleInfoVO>> call, Throwable t) {
				if (call.isCanceled())
					return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				// Falls back to the throwable's toString when it has no message, so the toast
				// always gets text.
				view.showToast(t.getMessage() != null ? t.getMessage() : t.toString());
				view.inVisibleAll();
			}
		});
	}

}

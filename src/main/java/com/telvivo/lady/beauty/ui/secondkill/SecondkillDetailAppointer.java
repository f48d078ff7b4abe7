/*
 * Fetches one flash-sale activity's detail for SecondkillDetailFragment. kill_ac_detail sends the
 * account token and id, and registers the call with the fragment so the fragment tracks it. When
 * the call completes, it removes the call, dismisses progress and hides the loading views, then
 * either shows the error message as a toast or passes the result to respDetail.
 */
package com.telvivo.lady.beauty.ui.secondkill;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RespKillAcDetailVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SecondkillDetailAppointer extends BaseAppointer<SecondkillDetailFragment> {

	public SecondkillDetailAppointer(SecondkillDetailFragment view) {
		super(view);
	}

	public void kill_ac_detail(int id) {
		Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "id", id + "");
		Call<ApiResponseBody<RespKillAcDetailVO>> bean = ServiceUtil.createService(APIService.class).kill_ac_detail(params);
		view.retrofitCallAdd(bean);
		bean.enqueue(new Callback<ApiResponseBody<RespKillAcDetailVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<RespKillAcDetailVO>> call, Response<ApiResponseBody<RespKillAcDetailVO>> response) {
				// A cancelled call returns at once, without touching the view and without being
				// removed from the tracked calls.
				if (call.isCanceled()) return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respDetail(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<RespKillAcDetailVO>> call, Throwable t) {
				if (call.isCanceled()) return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(t.getMessage());
			}
		});
	}
}

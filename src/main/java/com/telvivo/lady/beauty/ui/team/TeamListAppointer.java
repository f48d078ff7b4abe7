/*
 * Requests one page of group counts for TeamListFragment through group_count_list. The request
 * carries the token, type, optional user id, page number and page size. Every non-cancelled
 * outcome first clears progress and the view's placeholders. A successful response passes the
 * body's result to respListData. An unsuccessful HTTP response only shows its message, while a
 * network failure also calls respListData with null.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupCountListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamListAppointer extends BaseAppointer<TeamListFragment> {

	public TeamListAppointer(TeamListFragment iView) {
		super(iView);
	}

	public void group_count_list(int type,int userId,int pageNum , int pageSize) {
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"type" ,type+"",
				"userId" ,userId == 0? "" : userId+""  ,
				"pageNum", pageNum+"",
				"pageSize", pageSize+""
				);

		Call<ApiResponseBody<GroupCountListVO>> call = ServiceUtil.createService(APIService.class).group_count_list(params);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<GroupCountListVO>>() {

			@Override
			public void onResponse(Call<ApiResponseBody<GroupCountListVO>> call, Response<ApiResponseBody<GroupCountListVO>> response) {
				// A cancelled call returns before any view method runs, so the call stays
				// registered and progress is left as it is.
				if(call.isCanceled())
					return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if (response.isSuccessful()) {
					// Success here is the HTTP status alone, so a null result can still reach
					// respListData.
					GroupCountListVO result = response.body().getResult();
					view.respListData(result);
				} else {
					// Unlike onFailure, this path never calls respListData, so the list receives
					// no end-of-page signal.
					view.showToast(response.message());

				}
			}

			@Override
			public void onFailure(Call<ApiResponseBody<GroupCountListVO>> call, Throwable t) {
				if(call.isCanceled())
					return;
				
				view.retrofitCallRemove(call);
				view.dismissProgress();
				// A failure clears progress and placeholders, then shows the error message as the
				// unsuccessful response path does, and ends the page.
				view.inVisibleAll();
				view.showToast(t.getMessage());
				view.respListData(null);
			}
		});
	}
	
}

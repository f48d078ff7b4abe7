/*
 * Fetches one page of the yearly assessment list for YearGroupListFragment, filtered by a type and
 * a user name. The request carries the account token, these filters and the page position as
 * strings. The callback unregisters the call and clears the loading state. It then passes the
 * page, or null after an error, to respListData, so the paging indicator ends on success and on
 * error alike.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.YearGroupListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class YearGroupListAppointer extends BaseAppointer<YearGroupListFragment> {

	public YearGroupListAppointer(YearGroupListFragment view) {
		super(view);
	}

	//年度团列表
	public void year_group_list(int type , String username , int pageNum , int pageSize) { 
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"type", type + "" ,
				"username", username ,
				"pageNum", pageNum + "",
				"pageSize", pageSize + "" );
		Call<ApiResponseBody<YearGroupListVO>> call = ServiceUtil.createService(APIService.class).year_group_list(params);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<YearGroupListVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<YearGroupListVO>> call, Response<ApiResponseBody<YearGroupListVO>> response) {
				// A canceled call returns before touching the view, so it stays registered and no
				// toast or list update follows.
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if(!response.isSuccessful()){
					view.showToast(response.message());
					// Null here skips the list update but still lets respListData end the refresh
					// or load-more indicator.
					view.respListData(null);
					return;
				}
				view.respListData(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<YearGroupListVO>> call, Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				// A failure without cancellation shows the message and ends the page.
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(t.getMessage());
				view.respListData(null);
			}
		});
	}
}

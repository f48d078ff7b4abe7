/*
 * Loads one page of the team member list for the list fragment, filtered by keyword and role, and
 * delivers it through respListData. The request carries the token and a fixed type. The callbacks
 * skip cancelled calls; otherwise they unregister the call and end progress and loading, then pass
 * the result on or toast the error.
 */
package com.telvivo.lady.fish.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.DownTeaListResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2DistrictMemberListAppointer extends BaseAppointer<UI2DistrictMemberListFragment> {

	public UI2DistrictMemberListAppointer(UI2DistrictMemberListFragment view) {
		super(view);
	}

	public void down_tea_list(String name,float roleType,int currentPage,int pageSize){
		// A roleType of -100 sends an empty role; any other value is sent in float form, so 2
		// becomes "2.0".
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"keyword", name,
				"type", "3",
				"roleType", roleType == -100 ? "" : roleType + "",
				"pageNum",currentPage + "",
				"pageSize",pageSize + ""
		);
		Call<ApiResponseBody<DownTeaListResp>> call = ServiceUtil2.createService(APIService2.class)
				.down_tea_list(params);
		// Registered with the view before enqueueing; either callback removes it again.
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<DownTeaListResp>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<DownTeaListResp>> call, Response<ApiResponseBody<DownTeaListResp>> response) {
				if (call.isCanceled())
					return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				// A non-2xx status shows only a toast, without calling respListData.
				if (!response.isSuccessful()) {
					view.showToast(response.message());
					return;
				}
				view.respListData(response.body().getResult());

			}

			@Override
			public void onFailure(Call<ApiResponseBody<DownTeaListResp>> call, Throwable caught) {
				// A failed request ends the list's loading with no data and shows the error message.
				if (call.isCanceled())
					return;
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.respListData(null);
				view.showToast(caught.getMessage());
			}
		});
	}
}

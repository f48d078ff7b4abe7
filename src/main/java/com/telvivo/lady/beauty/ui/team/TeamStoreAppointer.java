/*
 * Sends the two requests behind the team stock screen, a paged stock list and a stock total, and
 * hands each result back to the owning TeamStoreFragment. Each method builds a string map with the
 * account token and the user id, creates the call through ServiceUtil, registers it with the view
 * and enqueues it. The callbacks then unregister the call, clear the view's progress and
 * placeholder state, and pass back either the result or an error message.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.StockCountVO;
import com.telvivo.lady.beauty.model.bean.StockListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TeamStoreAppointer extends BaseAppointer<TeamStoreFragment> {

	public TeamStoreAppointer(TeamStoreFragment view) {
		super(view);
	}

	//库存
	public void stock_list(int userId, int pageNum, int pageSize) { 
		// Numbers are sent as strings, so pageNum 2 becomes "2". The token is read at call time,
		// so each request uses the login that is current when it is sent.
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"userId", userId + "",
				"pageNum", pageNum + "",
				"pageSize", pageSize + "");
		Call<ApiResponseBody<StockListVO>> call = ServiceUtil.createService(APIService.class).stock_list(params);
		// The call is registered with the view before it is enqueued, so the view tracks it while
		// it is in flight. Both callbacks remove it again once it completes.
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<StockListVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<StockListVO>> call, Response<ApiResponseBody<StockListVO>> response) {
				// A canceled call returns here before any view method runs. The call stays
				// registered and the progress state is left as it is.
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				if(!response.isSuccessful()){
					view.showToast(response.message());
					// Passing null still lets respListData end the refresh or load-more indicator,
					// but it skips the list update.
					view.respListData(null);
					return;
				}
				view.respListData(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<StockListVO>> call, Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				// A network failure clears the loading state, shows the message and ends the page.
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				view.showToast(t.getMessage());
				view.respListData(null);
			}
		});
	}

	//库存总数
	public void stock_count(int userId){ 
		Map<String, String> params = Datas.paramsOf(
				"token", AccountUtil.getInstance().getToken(),
				"userId", userId + "");
		Call<ApiResponseBody<StockCountVO>> call = ServiceUtil.createService(APIService.class).stock_count(params);
		view.retrofitCallAdd(call);
		call.enqueue(new Callback<ApiResponseBody<StockCountVO>>() {
			@Override
			public void onResponse(Call<ApiResponseBody<StockCountVO>> call, Response<ApiResponseBody<StockCountVO>> response) {
				if (call.isCanceled()) {
					return;
				}
				view.retrofitCallRemove(call);
				view.dismissProgress();
				view.inVisibleAll();
				// A failed count response has no fallback call to the view, so the header keeps
				// its previous text.
				if(!response.isSuccessful()){
					view.showToast(response.message());
					return;
				}
				view.respStockCount(response.body().getResult());
			}

			@Override
			public void onFailure(Call<ApiResponseBody<StockCountVO>> call, Throwable t) {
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

}

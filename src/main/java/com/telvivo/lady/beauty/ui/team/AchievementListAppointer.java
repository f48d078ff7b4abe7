/*
 * Requests one page of the sales ranking for the team screen and hands the result back to
 * AchievementListFragment. sale_count_list sends the token, type, month, page number and page size
 * as strings, registers the call with the fragment and enqueues it. Each callback first returns if
 * the call was canceled; otherwise it removes the call and clears the progress and state views
 * before reporting.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.SaleCountListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：我的团队   个人业绩列表
 */
public class AchievementListAppointer extends BaseAppointer<AchievementListFragment> {

  public AchievementListAppointer(AchievementListFragment view) {
    super(view);
  }

  public void  sale_count_list(int type , String month  , int pageNum , int pageSize){
    Map<String , String> params = Datas.paramsOf("token" , AccountUtil.getInstance().getToken() , "type" , type +"" , "month" , month , "pageNum" , pageNum + "" ,
      "pageSize" , pageSize+"" );
    Call<ApiResponseBody<SaleCountListVO>> call =  ServiceUtil.createService(APIService.class) .sale_count_list(params);
    view.retrofitCallAdd(call);
    call.enqueue(new Callback<ApiResponseBody<SaleCountListVO>>() {
      @Override
      public void onResponse(Call<ApiResponseBody<SaleCountListVO>> call, Response<ApiResponseBody<SaleCountListVO>> response) {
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
        // A successful HTTP response passes the parsed result to respListData; a non-success
        // status shows its message and returns before respListData.
        view.respListData(response.body().getResult());

      }

      @Override
      public void onFailure(Call<ApiResponseBody<SaleCountListVO>> call, Throwable t) {
        if (call.isCanceled()) {
          return;
        }
        view.retrofitCallRemove(call);
        view.dismissProgress();
        view.inVisibleAll();
        view.showToast(t.getMessage());
        // A network failure passes null, so the fragment ends the page without changing its rows.
        view.respListData(null);
      }
    });
  }

}

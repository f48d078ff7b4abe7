/*
 * Loads the sales totals for one type and month and hands them to MineAchievementFragment through
 * respSaleCountTotal. Each request is registered with the fragment. Every callback returns early
 * for a canceled call; otherwise it removes the call and clears the progress and state views
 * before its own handling. A second method posts an address id for deletion behind a progress
 * indicator and reports only non-success HTTP statuses.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.SaleCountTotalVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：我的业绩
 */
public class MineAchievementAppointer extends BaseAppointer<MineAchievementFragment> {

  public MineAchievementAppointer(MineAchievementFragment view) {
    super(view);
  }

  public void sale_count_total (int type , String month ){
    // Every value is sent as a string: type 2 goes out as "2", and month is passed unchanged.
    Map<String , String> params = Datas.paramsOf("token" ,AccountUtil.getInstance().getToken() , "type" , type+"" , "month" , month );
    Call<ApiResponseBody<SaleCountTotalVO>>  call = ServiceUtil.createService(APIService.class).sale_count_total(params);
    view.retrofitCallAdd(call);
    call.enqueue(new Callback<ApiResponseBody<SaleCountTotalVO>>() {
      @Override
      public void onResponse(Call<ApiResponseBody<SaleCountTotalVO>> call, Response<ApiResponseBody<SaleCountTotalVO>> response) {
        if (call.isCanceled()) {
          return;
        }
        view.retrofitCallRemove(call);
        view.dismissProgress();
        view.inVisibleAll();
        if(!response.isSuccessful()){
          view.showToast(response.message());
          return;
        }
        // Only the result inside the parsed body reaches the fragment; a non-success status above
        // shows its message and leaves the views as cleared.
        view.respSaleCountTotal(response.body().getResult());
      }

      @Override
      public void onFailure(Call<ApiResponseBody<SaleCountTotalVO>> call, Throwable t) {
        if (call.isCanceled()) {
          return;
        }
        view.retrofitCallRemove(call);
        view.dismissProgress();
        view.inVisibleAll();
        // On a network failure the no-data state is shown before the error toast, whereas a
        // non-success status only shows a toast.
        view.visibleNoData();
        view.showToast(t.getMessage());
      }
    });
  }

  public void del_address(int positin ,int addressId) {
    view.showProgress();
    Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "addressId", addressId +"" );
    Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_address(params);
    view.retrofitCallAdd(call);
    call.enqueue(new Callback<ApiResponseBody>() {
      @Override
      public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
        if (call.isCanceled()) {
          return;
        }
        view.retrofitCallRemove(call);
        view.dismissProgress();
        view.inVisibleAll();
        if (!response.isSuccessful()) {
          view.showToast(response.message());
        }
      }

      @Override
      public void onFailure(Call<ApiResponseBody> call, Throwable t) {
        if (call.isCanceled()) {
          return;
        }
        view.retrofitCallRemove(call);
        view.dismissProgress();
        // A failed delete only clears the progress and state views; no message is shown.
        view.inVisibleAll();
      }
    });

  }



}

/*
 * Sends a transfer of the entered amount on behalf of GiveScoreFragment. give_score shows
 * progress, posts score, infoType and token, and tracks the call on the fragment. When the call
 * completes and was not canceled, it clears the progress and state views; success then calls
 * respGiveScore, and any failure shows a toast.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：转出小煜
 */
public class GiveScoreAppointer extends BaseAppointer<GiveScoreFragment> {

  public GiveScoreAppointer(GiveScoreFragment view) {
    super(view);
  }

  /**
   * 转出小煜
   */
  public void give_score(String score , int userId ){
    view.showProgress();
    // The userId argument is sent under the infoType key as its decimal string.
    Map<String , String> params = Datas.paramsOf("score" , score, "infoType" , userId +""  , "token" ,AccountUtil.getInstance().getToken());
    Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).give_score(params);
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
        if(!response.isSuccessful()){
          view.showToast(response.message());
          return;
        }
        // Success is judged by the HTTP status alone; the body is not read before respGiveScore.
        view.respGiveScore();
      }

      @Override
      public void onFailure(Call<ApiResponseBody> call, Throwable t) {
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

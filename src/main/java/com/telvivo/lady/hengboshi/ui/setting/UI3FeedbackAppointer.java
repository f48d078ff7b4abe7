/*
 * Sends the user's feedback text to the server along with the account token and reports back to
 * UI3FeedbackFragment. The call is registered with the view. Unless it is cancelled, its callbacks
 * unregister it, end progress, call inVisibleAll and show a message. Only a successful HTTP reply
 * goes on to respReport.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3FeedbackAppointer extends BaseAppointer<UI3FeedbackFragment> {

  public UI3FeedbackAppointer(UI3FeedbackFragment appCompatActivity) {
    super(appCompatActivity);
  }

  /**
   * 用户反馈
   *
   */
  public void user_report(String content) {
    view.showProgress();
    Map<String, String> params = Datas.paramsOf(
        "token", AccountUtil.getInstance().getToken(),
        "content", "" + content
    );
    Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).feed_back(params);
    view.retrofitCallAdd(call);
    call.enqueue(new Callback<ApiResponseBody>() {
      @Override
      public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
        if (call.isCanceled())
          return;
        view.retrofitCallRemove(call);
        view.dismissProgress();
        view.inVisibleAll();
        ApiResponseBody body = response.body();
        // Any reply outside the 2xx range shows the HTTP reason phrase and skips respReport.
        if(!response.isSuccessful()) {
          view.showToast(response.message());
          return;
        }
        // On success the server's own message is shown before respReport.
        view.showToast(body.getMessage());
        view.respReport();
      }

      @Override
      public void onFailure(Call<ApiResponseBody> call, Throwable t) {
        if (call.isCanceled())
          return;
        view.retrofitCallRemove(call);
        view.dismissProgress();
        view.inVisibleAll();
        // A network error shows only the exception message, and respReport is not called.
        view.showToast(t.getMessage());
      }
    });
  }

}

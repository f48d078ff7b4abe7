/*
 * Sends one address to the server to be added or updated, on behalf of UI3AddressEditFragment. The
 * fragment passes in its filled AddressVO. The request is queued through Retrofit and registered
 * with the view. Its callbacks end the progress display, show a message and, on success, call the
 * fragment's respAddress so the page closes with the result.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3AddressEditAppointer extends BaseAppointer<UI3AddressEditFragment> {

  public UI3AddressEditAppointer(UI3AddressEditFragment appCompatActivity) {
    super(appCompatActivity);
  }

  /**
   * 添加或者更新地址
   *
   */
  public void add_up_address(AddressVO mbean) {
    view.showProgress();
    // A zero id is sent as an empty string, which the request uses for a new address, while id 42
    // is sent as "42". defaultStatus carries 2 for the default address and 1 otherwise, as set by
    // the fragment's save.
    Map<String, String> params = Datas.paramsOf(
        "token", AccountUtil.getInstance().getToken(),
        "id", mbean.id == 0 ? "" : "" + mbean.id,
        "linkName", "" + mbean.username,
        "linkPhone", mbean.telephone,
        "province", mbean.province,
        "city", mbean.city,
        "district", mbean.district,
        "detailAddress", "" + mbean.addressDetail,
        "defaultStatus", "" + mbean.defaultStatus
    );
    Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).add_up_address(params);
    view.retrofitCallAdd(call);
    call.enqueue(new Callback<ApiResponseBody>() {
      @Override
      public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
        // A cancelled call returns at once and leaves the progress display and the call
        // registration as they are.
        if (call.isCanceled())
          return;
        view.retrofitCallRemove(call);
        view.dismissProgress();
        view.inVisibleAll();
        ApiResponseBody body = response.body();
        if(!response.isSuccessful()) {
          view.showToast(response.message());
          return;
        }
        view.showToast(body.getMessage());
        view.respAddress();
      }

      @Override
      public void onFailure(Call<ApiResponseBody> call, Throwable t) {
        if (call.isCanceled())
          return;
        view.retrofitCallRemove(call);
        view.dismissProgress();
        view.inVisibleAll();
        view.showToast(t.getMessage());
      }
    });
  }

}

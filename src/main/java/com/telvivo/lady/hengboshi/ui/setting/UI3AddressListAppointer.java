/*
 * Issues the two server calls behind the address list page: fetching one page of addresses and
 * deleting one address by id. Both queue Retrofit calls registered with UI3AddressListFragment.
 * Unless a call is cancelled, its callbacks unregister it, dismiss progress and call inVisibleAll
 * before reporting. A page result goes to respListData, and a successful delete goes to
 * respDelAddress with the row position supplied by the caller.
 */
package com.telvivo.lady.hengboshi.ui.setting;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3AddressListAppointer extends BaseAppointer<UI3AddressListFragment> {

  public UI3AddressListAppointer(UI3AddressListFragment appCompatActivity) {
    super(appCompatActivity);
  }

  /**
   * 查询地址列表
   *
   */
  public void address_list(int pageNum, int pageSize) {
    // pageNum and pageSize come from the fragment's paging; for example, page 2 of size 10 is sent
    // as the strings "2" and "10".
    Map<String, String> params = Datas.paramsOf(
        "token", AccountUtil.getInstance().getToken(),
        "pageNum", "" + pageNum,
        "pageSize", "" + pageSize
    );
    Call<ApiResponseBody<AddressListVO>> call = ServiceUtil3.createService(APIService.class).address_list(params);
    view.retrofitCallAdd(call);
    call.enqueue(new Callback<ApiResponseBody<AddressListVO>>() {
      @Override
      public void onResponse(Call<ApiResponseBody<AddressListVO>> call, Response<ApiResponseBody<AddressListVO>> response) {
        if (call.isCanceled())
          return;
        view.retrofitCallRemove(call);
        view.dismissProgress();
        view.inVisibleAll();
        ApiResponseBody<AddressListVO> body = response.body();
        if(!response.isSuccessful()) {
          view.showToast(response.message());
          return;
        }
        // The server's AddressListVO is passed on even when it holds no rows, and respListData
        // then chooses between the list and the empty view.
        view.respListData(body.getResult());
      }

      @Override
      public void onFailure(Call<ApiResponseBody<AddressListVO>> call, Throwable t) {
        if (call.isCanceled())
          return;
        view.retrofitCallRemove(call);
        view.dismissProgress();
        view.inVisibleAll();
        view.showToast(t.getMessage());
        // Passing null makes respListData end the paging state and show the empty view.
        view.respListData(null);
      }
    });
  }

  /**
   * 删除地址
   *
   */
  public void del_address(final int position, int addressId) {
    // position is the adapter row and is kept final so the callback can hand it to respDelAddress.
    // addressId is the server id of that row.
    view.showProgress();
    Map<String, String> params = Datas.paramsOf(
        "token", AccountUtil.getInstance().getToken(),
        "addressId", "" + addressId
    );
    Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).del_address(params);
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
        if(!response.isSuccessful()) {
          view.showToast(response.message());
          return;
        }
        // The row is removed locally instead of reloading the list, so every row after it shifts
        // up by one position.
        view.respDelAddress(position);
      }

      @Override
      public void onFailure(Call<ApiResponseBody> call, Throwable t) {
        if (call.isCanceled())
          return;
        view.retrofitCallRemove(call);
        view.dismissProgress();
        // A failed delete leaves the row in place and shows the error.
        view.inVisibleAll();
        view.showToast(t.getMessage());
      }
    });
  }

}

/*
 * Sends deposit-change page requests for UI3CashDepositFragment and returns each result to its
 * respListData. It also sends an address-delete request that reports back only through progress
 * and toast. Each call is registered with the fragment before it is enqueued and removed in its
 * callback. A canceled call makes the callback return at once. The deposit list builds its service
 * with ServiceUtil3, the delete with ServiceUtil.
 */
package com.telvivo.lady.hengboshi.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.DepositChangeListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3CashDepositAppointer extends BaseAppointer<UI3CashDepositFragment> {

    public UI3CashDepositAppointer(UI3CashDepositFragment view) {
        super(view);
    }


    /**
     * page and size go out as decimal strings under pageNum and pageSize, together with the token,
     * so page 2 of size 10 sends "2" and "10".
     */
    public void deposit_change_list(int page , int size) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "pageNum", page+""
                , "pageSize", size+""
        );

        Call<ApiResponseBody<DepositChangeListVO>> call = ServiceUtil3.createService(APIService.class).deposit_change_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<DepositChangeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DepositChangeListVO>> call, Response<ApiResponseBody<DepositChangeListVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A non-2xx response toasts the HTTP message and passes null, so the fragment ends
                // its loading state without touching the list.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DepositChangeListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A transport failure also passes null, but with no toast.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }


    public void del_address(final int position , int id) {
        // Progress is shown before the request and dismissed in every callback that is not
        // canceled.
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "addressId", id+""
        );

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
                // The body of a 2xx response is not read; only a non-2xx response gives feedback,
                // as a toast with the HTTP message.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }


}

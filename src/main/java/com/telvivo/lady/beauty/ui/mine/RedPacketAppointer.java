/*
 * Sends the red-packet requests for RedPacketFragment through Retrofit: a paged balance list and
 * an exchange of a balance, both sent with the current account token. Each call is registered with
 * the fragment before it is enqueued and removed when a callback arrives. A cancelled call returns
 * at once and leaves the fragment untouched. List results go to respListData, which gets null on
 * any failure, and a successful exchange calls respChangeRed.
 */
package com.telvivo.lady.beauty.ui.mine;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.RedBalanceListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <pre>
 *     desc   : 我的红包
 * </pre>
 */
public class RedPacketAppointer extends BaseAppointer<RedPacketFragment> {

    public RedPacketAppointer(RedPacketFragment view) {
        super(view);
    }
    /**
     * The page values are sent as strings, e.g. pageNum 2 and pageSize 10 become "2" and "10"
     * beside the token.
     */
    public void red_balance_list(int pageNum, int pageSize) {
       Map<String, String> map =  Datas.paramsOf(
              "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<RedBalanceListVO>> call = ServiceUtil.createService(APIService.class).red_balance_list(map);
        // Registered before enqueue so the fragment tracks the call while it is in flight; every
        // non-cancelled callback removes it again.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<RedBalanceListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<RedBalanceListVO>> call, Response<ApiResponseBody<RedBalanceListVO>> response) {
                // A cancelled call skips the removal and every view update.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // For a non-2xx response the HTTP status message is shown and respListData receives
                // null.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }
               // The body's result goes to respListData unchecked, so a null result reaches the
               // fragment as null.
               RedBalanceListVO red = response.body().getResult();
                view.respListData(red);

            }
            @Override
            public void onFailure(Call<ApiResponseBody<RedBalanceListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A network failure passes null with no toast, unlike change_red, which shows the
                // error message.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }
    /**
     * 兑换红包
     */
    public void change_red(String balance) {
        // Only the exchange shows progress here; the list request only dismisses it.
        view.showProgress();
        Map<String, String> map =  Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "balance", balance);
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).change_red(map);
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
                    return;
                }
                // Success is judged by the HTTP status alone; the response body is not read.
                view.respChangeRed();
            }
            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                // A failed exchange hides progress and shows the error message.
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

/*
 * Sends the team network requests for UI3MineTeamFragment and reports the results back to it. Each
 * method builds a form map holding the account token, creates the Retrofit call through
 * ServiceUtil3, registers it with the fragment through retrofitCallAdd and enqueues it. Every
 * callback first drops cancelled calls, then removes the call, dismisses progress and hides all
 * state views before reporting. An unsuccessful HTTP response or a network failure ends in a toast
 * carrying its message.
 */
package com.telvivo.lady.hengboshi.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupCountTotalVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineTeamAppointer extends BaseAppointer<UI3MineTeamFragment> {

    public UI3MineTeamAppointer(UI3MineTeamFragment view) {
        super(view);
    }

    /**
     * type is final so the response handler can hand it back to respGroupCountTotal along with the
     * result.
     */
    public void group_count_total(final int type, int userId) {
        // A userId of 0 is sent as an empty string; any other value is sent as its decimal text.
        Map<String, String> paramsOf = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", type + "",
                "userId", userId != 0 ? userId + "" : ""
        );
        Call<ApiResponseBody<GroupCountTotalVO>> call = ServiceUtil3.createService(APIService.class).group_count_total(paramsOf);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupCountTotalVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupCountTotalVO>> call, Response<ApiResponseBody<GroupCountTotalVO>> response) {
                // Cancelled calls return at once, without touching the fragment.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Reached only for successful responses; passes the body's result straight to the
                // fragment.
                view.respGroupCountTotal(type, response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupCountTotalVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Unlike an HTTP error, a network failure also shows the no-data view.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 删除收货地址
     */
    public void del_address(int type, int id) {
        // Progress is shown before the request and dismissed in either callback unless the call
        // was cancelled.
        view.showProgress();
        Map<String, String> paramsOf = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "addressId", id + ""
        );
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).del_address(paramsOf);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A successful delete triggers nothing beyond the shared cleanup; only failures
                // reach the user, as a toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

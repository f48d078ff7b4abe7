/*
 * Sends the paged goods-list request for UI2GoodShopFragment and hands the result back to it. Each
 * call is registered with the fragment and removed when it finishes, and a cancelled call returns
 * without touching the view.
 */
package com.telvivo.lady.fish.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.GroupGoodListResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2GoodShopAppointer extends BaseAppointer<UI2GoodShopFragment> {

    public UI2GoodShopAppointer(UI2GoodShopFragment view) {
        super(view);
    }
    public void group_good_list(String good_name,int isSend,int pageNum,int pageSize) {
        // An isSend of 0 sends an empty isSend and any other value is sent as its number, so 2
        // becomes "2". The page number and size go out as strings.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "isSend", isSend == 0? "" : isSend+"",
                "keyword", good_name,
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");
        Call<ApiResponseBody<GroupGoodListResp>> call = ServiceUtil2.createService(APIService2.class).group_good_list(params);

        // Registering the call lets the fragment cancel it. Each callback removes it again unless
        // it was cancelled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupGoodListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupGoodListResp>> call,
                                   Response<ApiResponseBody<GroupGoodListResp>> response) {
                // A cancelled call ends here, so no progress, list or toast update reaches the
                // fragment.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                view.inVisibleAll();
                // An HTTP error shows the status message and ends loading with no data, as a
                // failure does.
                if (!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }
                // The result may be null. respListData treats a null list as no data.
                view.respListData(response.body().getResult());

            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListResp>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // The list is ended with no data before the toast, so paging state is reset on a
                // network failure too.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });

    }
}

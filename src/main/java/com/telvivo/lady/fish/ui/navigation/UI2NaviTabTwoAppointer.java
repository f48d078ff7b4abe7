/*
 * Sends the two requests the shop list screen needs, each built from the logged-in user's token.
 * Each call is registered with the view through retrofitCallAdd. A callback first drops out if the
 * call was canceled; otherwise it removes the call, closes the progress indicator, and then either
 * passes the result on or shows the error text. shop_user_list hands its page to respListData and
 * passes null on any failure, so the list still ends its loading state. get_index only stores
 * scoreFee in F and leaves the list alone.
 */
package com.telvivo.lady.fish.ui.navigation;

import com.telvivo.base.lib.F;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.IndexVO;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.fish.model.http.APIService2;
import com.telvivo.lady.fish.model.http.ServiceUtil2;
import com.telvivo.lady.fish.model.resp.ShopUserListResp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI2NaviTabTwoAppointer extends BaseAppointer<UI2NaviTabTwoFragment> {
    public UI2NaviTabTwoAppointer(UI2NaviTabTwoFragment view) {
        super(view);
    }

    /**
     * 获取商家地址列表
     */
    public void shop_user_list(String key, int pageNum, int pageSize) {
        // Page numbers travel as strings because the parameter map holds only strings; for example
        // pageNum 2 and pageSize 10 become "2" and "10".
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                , "keyword", key
                , "pageNum", pageNum + ""
                , "pageSize", pageSize + "");

        Call<ApiResponseBody<ShopUserListResp>> call = ServiceUtil2.createService(APIService2.class).shop_user_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopUserListResp>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopUserListResp>> call, Response<ApiResponseBody<ShopUserListResp>> response) {
                // A canceled call returns before touching the view, so none of the steps below run
                // for it.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // isSuccessful covers only the HTTP status (2xx). A non-2xx reply shows its status
                // message and then ends the page with null, just like a failure.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                ShopUserListResp info = response.body().getResult();
                view.respListData(info);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopUserListResp>> call, Throwable t) {
                // A failure clears the loading state, shows its message and ends the page through
                // respListData(null).
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
                view.respListData(null);
            }
        });
    }

    /**
     * 获取基础信息
     */
    public void get_index() {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());

        Call<ApiResponseBody<IndexVO>> call = ServiceUtil.createService(APIService.class).get_index(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<IndexVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<IndexVO>> call, Response<ApiResponseBody<IndexVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                IndexVO info = response.body().getResult();

                // Only the score fee is kept. It goes into the static F.scoreFee, which holds the
                // value from the latest successful reply.
                F.scoreFee = info.map.scoreFee;

            }

            @Override
            public void onFailure(Call<ApiResponseBody<IndexVO>> call, Throwable t) {
                // Unlike shop_user_list, a failure here calls neither inVisibleAll nor a list
                // callback; it only clears progress and shows the message.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }
}

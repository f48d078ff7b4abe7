/*
 * Fetches an item's stock change records page by page for the stock record fragment, and also
 * sends address deletions. Each method builds a parameter map that starts with the token, creates
 * the call through ServiceUtil3, registers it with the view and enqueues it. The callbacks ignore
 * cancelled calls. Otherwise they remove the call and reset the progress and state views before
 * doing anything else.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.StockChangeListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3StoreRecordAppointer extends BaseAppointer<UI3StoreRecordFragment> {

    public UI3StoreRecordAppointer(UI3StoreRecordFragment view) {
        super(view);
    }


    /**
     * goodId picks the item and pageIndex is sent as pageNum; every outcome except cancellation
     * ends in respListData, with null on an HTTP error or failure, so the fragment gets one answer
     * per page request.
     */
    public void stock_change_list(int goodId, int pageIndex, int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "goodId", ""+goodId,
                "pageNum", "" + pageIndex,
                "pageSize", "" + pageSize
        );

        Call<ApiResponseBody<StockChangeListVO>> call = ServiceUtil3.createService(APIService.class).stock_change_list(params);

        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<StockChangeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<StockChangeListVO>> call, Response<ApiResponseBody<StockChangeListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.respListData(null);
                    return;
                }

                // The body's result goes straight to the view; the HTTP status is the only check
                // made before it.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<StockChangeListVO>> call, Throwable t) {
                // On failure the view resets the progress and state, shows the message and ends
                // the page through respListData(null).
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
     * code is sent as addressId; showProgress runs before the request, and both callbacks dismiss
     * the progress again.
     */
    public void del_address(int position, int code) {
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "addressId", code + ""
        );

        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).del_address(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();

                // HTTP errors show the response's status message, while onFailure ends without any
                // message.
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
            }
        });
    }
}

/*
 * Fetches pages of the user's live-stream entries and deletes single entries through the Retrofit
 * APIService, then reports each result to LiveStreamMineFragment. Each request registers its Call
 * with the view through retrofitCallAdd. Its callbacks return at once if the call was cancelled,
 * leaving the view untouched. Otherwise they drop the call with retrofitCallRemove, dismiss
 * progress and call inVisibleAll before handling the result, so the loading state ends on success,
 * HTTP error and network failure alike.
 */
package com.telvivo.lady.beauty.ui.livestream;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.DirectWatchListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveStreamMineAppointer extends BaseAppointer<LiveStreamMineFragment> {

    public LiveStreamMineAppointer(LiveStreamMineFragment view) {
        super(view);
    }

    /**
     * Sends the account token, a fixed type of "1" and the page numbers as strings. A successful
     * body's result goes to respListData, and a non-2xx status shows its message as a toast. The
     * page number is not passed back, so the fragment decides between replacing and appending from
     * its own mPage.
     */
    public void direct_watch_list(int pageNum,int pageSize) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1",
                "pageNum", ""+pageNum,
                "pageSize", ""+pageSize
        );

        Call<ApiResponseBody<DirectWatchListVO>> call = ServiceUtil.createService(APIService.class).direct_watch_list(params);
        // Registering the call lets the view cancel it. The isCanceled checks in both callbacks
        // then skip every view update for a cancelled call.
        view.retrofitCallAdd(call);

        call.enqueue(new Callback<ApiResponseBody<DirectWatchListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<DirectWatchListVO>> call, Response<ApiResponseBody<DirectWatchListVO>> response) {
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
                ApiResponseBody<DirectWatchListVO> body = response.body();
                view.respListData(body.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<DirectWatchListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Null tells respListData the request failed. It still ends paging and, on page 1,
                // shows the empty view.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * posi is the adapter position to remove on success, and id names the record on the server.
     * Unlike the list fetch, this shows its own progress, which both callbacks dismiss.
     */
    public void delete_watch(int posi, int id){
        view.showProgress();

        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", id + ""
        );

        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).delete_watch(params);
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
                // Removes the row at the position captured when the request was made, not one
                // looked up again from the id.
                view.respDelWatch(posi);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // A network failure only clears the progress state, so no message is shown and the
                // row stays in the list.
                view.inVisibleAll();
            }
        });
    }
}

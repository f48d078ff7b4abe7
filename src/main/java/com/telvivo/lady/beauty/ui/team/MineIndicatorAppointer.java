/*
 * Sends the two network requests behind MineIndicatorFragment, the assessment detail and the
 * shop-center summary, and passes the results back to that fragment. Each call is registered with
 * the fragment before it is enqueued and removed again when its callback runs. Canceled calls
 * return before touching the view. Both callbacks clear progress and hide all content before going
 * on to the fragment's response or error handling.
 */
package com.telvivo.lady.beauty.ui.team;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.CheckDetailVO;
import com.telvivo.lady.beauty.model.bean.ShopCenterVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineIndicatorAppointer extends BaseAppointer<MineIndicatorFragment> {


    public MineIndicatorAppointer(MineIndicatorFragment view) {
        super(view);
    }


    /**
     * 业绩考核
     *
     * @param infoType 为1时 endMonth 取 fromMonth
     * @param year
     * @param fromMonth
     * @param endMonth
     */
    public void score_user_list(int infoType, int year, int fromMonth, int endMonth) {
        view.showProgress();
        // For infoType 1 the endMonth parameter repeats fromMonth. For example, infoType 1 with
        // fromMonth 3 and endMonth 6 sends fromMonth=3 and endMonth=3, while any other infoType
        // sends endMonth=6. All values go as strings, together with the stored token.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "infoType", infoType + "",
                "fromMonth", fromMonth + "",
                "endMonth", (infoType == 1 ? fromMonth : endMonth) + "",
                "year", year + ""
        );
        Call<ApiResponseBody<CheckDetailVO>> call = ServiceUtil.createService(APIService.class).check_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CheckDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CheckDetailVO>> call, Response<ApiResponseBody<CheckDetailVO>> response) {
                // Returning here leaves a canceled request's view untouched, so no progress,
                // visibility or toast changes happen for it.
                if (call.isCanceled())
                    return;

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A status outside 200–299 shows the HTTP status message and leaves the content
                // hidden by inVisibleAll, without the no-data view that the failure path shows.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                ApiResponseBody<CheckDetailVO> body = response.body();

                // Only the result payload is forwarded; the fragment interprets its contents.
                view.respScoreUserList(body.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CheckDetailVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Unlike the HTTP-error branch, a transport failure also shows the no-data state
                // before the error message.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 经营中心
     */
    public void shop_center() {
        view.visibleLoading();
        // Only the token is sent; the shop-center request takes no other parameters.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<ShopCenterVO>> call = ServiceUtil.createService(APIService.class).shop_center(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ShopCenterVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ShopCenterVO>> call, Response<ApiResponseBody<ShopCenterVO>> response) {
                if (call.isCanceled())
                    return;

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error shows the status message and does not call respShopCenter at all.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                ApiResponseBody<ShopCenterVO> body = response.body();

                view.respShopCenter(body.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ShopCenterVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;

                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a transport failure the fragment receives null, so respShopCenter has to
                // accept null and show its own empty state.
                view.respShopCenter(null);
                view.showToast(t.getMessage());
            }
        });
    }


}

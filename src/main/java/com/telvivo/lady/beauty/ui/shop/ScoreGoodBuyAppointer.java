/*
 * Loads the first-level goods categories for the score-exchange home screen and hands them to
 * ScoreGoodBuyFragment. good_first_type_list shows the loading view and registers its call with
 * the fragment before enqueueing it. Either callback unregisters the call and clears progress and
 * overlays. It then passes the result to respGoodFirstTypeListVO or shows the no-data view with a
 * toast. A cancelled call returns before touching the fragment.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GoodFirstTypeListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreGoodBuyAppointer extends BaseAppointer<ScoreGoodBuyFragment> {

    public ScoreGoodBuyAppointer(ScoreGoodBuyFragment fragment) {
        super(fragment);
    }

    /**
     * 积分兑换 首页
     */
    public void good_first_type_list() {
        // The loading view shown here is cleared by inVisibleAll in both callbacks, except when
        // the call was cancelled.
        view.visibleLoading();
        int suType = 0;
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        if (userInfoBean != null) {
            suType = userInfoBean.suType;
        }
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "1",
                "noVip", "2"
        );
        Call<ApiResponseBody<GoodFirstTypeListVO>> call = ServiceUtil.createService(APIService.class).good_first_type_list(params);
        // Registered before enqueue so the fragment tracks the call until a callback removes it.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodFirstTypeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodFirstTypeListVO>> call, Response<ApiResponseBody<GoodFirstTypeListVO>> response) {
                // A cancelled call leaves the loading view and registration as they are.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // An HTTP error delivers no result; the fragment gets the no-data view and a toast
                // with the status message.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    view.visibleNoData();
                    return;
                }
                // Only a successful status reaches here, and the result from the body goes to the
                // fragment unchecked.
                view.respGoodFirstTypeListVO(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodFirstTypeListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A failure ends like an HTTP error, with the no-data view and the exception
                // message as toast.
                view.visibleNoData();
                view.showToast(t.getMessage());
            }
        });
    }
}

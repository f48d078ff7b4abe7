/*
 * Loads the data for the "mine" tab: user info, internal score and a count shown as a badge. Each
 * is a token-authenticated request whose result goes back to NaviMineFragment. my_info starts two
 * requests at once: the user-info call, whose data is also handed to ActKillGoodUtil and
 * AppDebugUtils, and province_up_list, whose callback sets the visibility and text of the
 * fragment's tv_shenhe_count. Every request is registered with the view before it is queued and
 * removed on completion. Callbacks of canceled calls exit without touching the view, and each
 * completion dismisses the view's progress indicator.
 */
package com.telvivo.lady.beauty.ui.navigation;

import android.view.View;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.OnResponseCallback;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MineInfoVO;
import com.telvivo.lady.beauty.model.bean.MyInnerScoreVO;
import com.telvivo.lady.beauty.model.bean.ProvinceUpListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.beauty.utils.AppDebugUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NaviMineAppointer extends BaseAppointer<NaviMineFragment> {

    public NaviMineAppointer(NaviMineFragment fragment) {
        super(fragment);
    }

    /**
     * 我的信息
     */
    public void my_info() {
        // Only the token is sent. The result's data field is what the view and both helpers
        // receive.
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        final Call<ApiResponseBody<MineInfoVO>> call = ServiceUtil.createService(APIService.class).my_info(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MineInfoVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MineInfoVO>> callAdd, Response<ApiResponseBody<MineInfoVO>> response) {
                if (callAdd.isCanceled()) return;
                view.retrofitCallRemove(callAdd);
                view.dismissProgress();
                // A non-2xx reply shows the HTTP message, while a transport failure below returns
                // without any toast.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MineInfoVO mineInfoVO = response.body().getResult();
                // A null result ends quietly and leaves the view showing whatever it had before.
                if (mineInfoVO == null) {
                    return;
                }
                // The data is stored in ActKillGoodUtil before the view is updated, then recorded
                // in AppDebugUtils together with the current token.
                ActKillGoodUtil.setUserInfo(mineInfoVO.data);
                view.respUserInfoBean(mineInfoVO.data);
                AppDebugUtils.addNewToken(AccountUtil.getInstance().getToken(), mineInfoVO.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MineInfoVO>> callAdd, Throwable t) {
                if (callAdd.isCanceled()) return;
                view.retrofitCallRemove(callAdd);
                view.dismissProgress();
            }
        });


        // Runs in parallel with the user-info request; neither waits for the other, so the badge
        // may update before or after the user info.
        province_up_list(new OnResponseCallback() {
            @Override
            public void onResponse(Object... args) {

                // args[0] is the result that province_up_list passes, which can be null.
                ProvinceUpListVO vo = (ProvinceUpListVO) args[0];

                if (vo != null) {
                    int count = vo.count;

                    // INVISIBLE keeps the badge's layout space. For example, a count of 0 hides
                    // the badge, and a count of 3 shows it with the text "3".
                    view.tv_shenhe_count.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
                    view.tv_shenhe_count.setText("" + count);
                } else {
                    // A null result hides the badge. A failed or non-2xx request never reaches
                    // this callback, so the badge keeps its previous state.
                    view.tv_shenhe_count.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * 我的内部积分
     */
    public void my_inner_score() {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        final Call<ApiResponseBody<MyInnerScoreVO>> call = ServiceUtil.createService(APIService.class).my_inner_score(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MyInnerScoreVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MyInnerScoreVO>> callAdd, Response<ApiResponseBody<MyInnerScoreVO>> response) {
                if (callAdd.isCanceled()) return;
                view.retrofitCallRemove(callAdd);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                MyInnerScoreVO myInnerScoreVO = response.body().getResult();
                if (myInnerScoreVO == null) {
                    return;
                }
                // Only the map field of the result is passed to the view.
                view.respMyInnerScore(myInnerScoreVO.map);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MyInnerScoreVO>> callAdd, Throwable t) {
                if (callAdd.isCanceled()) return;
                view.retrofitCallRemove(callAdd);
                view.dismissProgress();
            }
        });
    }



    /**
     * Requests page 1 with a page size of 1000 and fixed type and getC values. The callback may be
     * null, and it runs only after a successful HTTP reply, receiving the result, which can itself
     * be null.
     */
    public void province_up_list(final OnResponseCallback callback) {
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "type", "1", "getC", "1", "pageNum", "1", "pageSize", "1000");
        final Call<ApiResponseBody<ProvinceUpListVO>> call = ServiceUtil.createService(APIService.class).province_up_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<ProvinceUpListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<ProvinceUpListVO>> callAdd, Response<ApiResponseBody<ProvinceUpListVO>> response) {
                if (callAdd.isCanceled()) return;
                view.retrofitCallRemove(callAdd);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                if (callback != null) {
                    callback.onResponse(response.body().getResult());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<ProvinceUpListVO>> callAdd, Throwable t) {
                // On failure the callback is not invoked, so callers get no signal that the
                // request ended.
                if (callAdd.isCanceled()) return;
                view.retrofitCallRemove(callAdd);
                view.dismissProgress();
            }
        });
    }
}

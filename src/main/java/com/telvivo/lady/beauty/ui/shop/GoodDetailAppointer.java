/*
 * Network calls for the goods detail fragment. good_detail fetches one product for a role and
 * province and passes it to respGoodDetail, or null on network failure. add_cart first checks
 * purchase rules for goods whose noVip is 1, then adds one unit to the server cart. It posts
 * shop-reload events and calls respAddCart. Every call is registered with the view and ignored
 * once cancelled.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.model.bean.GoodDetailVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodDetailAppointer extends BaseAppointer<GoodDetailFragment> {
    public GoodDetailAppointer(GoodDetailFragment view) {
        super(view);
    }

    /**
     * <b>商品详情</b>
     * <p>
     * 1:商品id
     * <br>2:角色
     * <br>3:省份
     */
    public void good_detail(int good_id, String level, String pid) {
        // provinceType is sent empty when DateUtil.isInteger(pid) returns 0; otherwise pid is sent
        // as given.
        Map<String, String> parameters = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + good_id,
                "role_type", level,
                "provinceType", DateUtil.isInteger(pid)==0?"":pid
        );
        Call<ApiResponseBody<GoodDetailVO>> call = ServiceUtil.createService(APIService.class).good_detail(parameters);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodDetailVO>> call, Response<ApiResponseBody<GoodDetailVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // This request does not show a loading state, so only progress is dismissed here.
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // 获取响应体
                ApiResponseBody<GoodDetailVO> body = response.body();
                // 获取真实数据
                GoodDetailVO data = body.getResult();
                // An exception thrown while the view renders the data switches to the no-data
                // state instead of crashing the callback.
                try {
                    view.respGoodDetail(data);
                } catch (Exception e) {
                    view.visibleNoData();
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
                // respGoodDetail must accept null, which it receives after a network failure.
                view.respGoodDetail(null);
            }
        });
    }

    /**
     * <b>添加商品到购物车</b>
     * <p>
     * 1:token
     * <br>2:商品id
     * <br>3:商品数量
     */
    public void add_cart(int goodsId, GoodDetailVO vo) {
        if (vo.map.good.comNum<=0) {
            int upNum = vo.map.good.upNum;
        }
        // Purchase rules apply only when noVip is 1; other goods go straight to the request.
        if (vo.map.good.noVip == 1) {
            // In supply-buy mode the item goes to the replenishment cart through an event, and no
            // server request is made.
            if (AccountUtil.getInstance().isModeSupplyBuy()) {
                DispatchEventBusUtils.sendSupplyShopAdd(vo.map.good.getSupplyCartBean());
                view.showToast("已加入补货购物车");
                return;
            } else {
                UserInfoBean userInfo = AccountUtil.getInstance().getUserInfo();
                // isCanShopForSingle returning 2 skips the remaining checks. Returning 1 stops
                // silently. Any other value falls through to isCanShop, and a false result opens
                // the class page instead of adding.
                if (userInfo.isCanShopForSingle(view.getBaseActivity(), vo.map.good.specialType) != 2) {
                    if (userInfo.isCanShopForSingle(view.getBaseActivity(), vo.map.good.specialType) == 1) {
                        return;
                    }
                    if (!userInfo.isCanShop(view.getBaseActivity())) {
                        AppPageDispatch.beginMineClassActivity(view.getBaseActivity());
                        return;
                    }
                }
            }
        }
        // Progress stays up until either callback dismisses it.
        view.showProgress();
        Map<String, String> parameters = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "goodId", "" + goodsId,
                "num", 1 + ""
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).add_cart(parameters);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.showToast("已加入购物车");
                // noVip 1 reloads the navigation shop and 2 reloads the score shop; other values
                // trigger neither.
                if (vo.map.good.noVip == 1) {
                    DispatchEventBusUtils.sendNaviShopReload();
                } else if (vo.map.good.noVip == 2) {
                    DispatchEventBusUtils.sendScoreShopReload();
                }
                // Called only after a successful add.
                view.respAddCart();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A failed add shows only the error message; respAddCart is not called.
                view.showToast(t.getMessage());
            }
        });
    }
}

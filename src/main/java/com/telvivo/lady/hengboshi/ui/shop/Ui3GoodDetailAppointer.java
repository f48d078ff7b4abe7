/*
 * Issues two Retrofit requests for Ui3GoodDetailFragment: loading goods detail and adding one item
 * to the cart. Each call is registered with the view before it is enqueued and removed in its
 * callbacks. Callbacks return early on cancellation, so a cancelled call never reaches the view.
 * add_cart first runs account checks for goods whose noVip is 1; these may send the item to the
 * supply cart, open another page or stop. Results come back through respGoodDetail and
 * respAddCart.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import android.text.TextUtils;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.UserInfoHengBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.lady.beauty.model.bean.GoodDetailVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.hengboshi.AppPageDispatch3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Ui3GoodDetailAppointer extends BaseAppointer<Ui3GoodDetailFragment>{

    public Ui3GoodDetailAppointer(Ui3GoodDetailFragment view) {
        super(view);
    }

    /**
     * 商品详情
     * @param gobdId
     */
    public void good_detail(int gobdId, String roleType, String city, int query) {
        // provinceType is sent empty when DateUtil.isInteger(city) returns 0 and holds city
        // unchanged otherwise. Ids are stringified, so gobdId 12 and query 1 give "id"="12" and
        // "buyType"="1".
        Map<String, String> param = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),"id",""+gobdId,"role_type",roleType,"provinceType", DateUtil.isInteger(city)==0?"":city,"buyType",""+query);
        Call<ApiResponseBody<GoodDetailVO>> call = ServiceUtil3.createService(APIService.class).good_detail(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodDetailVO>> call, Response<ApiResponseBody<GoodDetailVO>> response) {
                // A cancelled call leaves the view untouched, including its progress indicator and
                // its registered-call record.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Any non-success HTTP status only shows the response message, and no result is
                // delivered.
                if (!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                GoodDetailVO detailVO = response.body().getResult();
                // Any exception thrown while the view consumes the result is caught here and shown
                // as the no-data state.
                try {
                    view.respGoodDetail(detailVO);
                }catch (Exception e){
                    view.visibleNoData();
                }
            }
            @Override
            public void onFailure(Call<ApiResponseBody<GoodDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
                // On transport failure the view still receives respGoodDetail, with null, after
                // the toast.
                view.respGoodDetail(null);
            }
        });
    }

    /**
     * 加入购物车
     * @param goodId
     */
    public void add_cart(int goodId, final GoodDetailVO detailVO, int buyType , String action) {
        if (detailVO.map.good.comNum <= 0 && detailVO.map.good.upNum > 0){
        }
        // Only goods with noVip 1 pass through these checks; all others go straight to the
        // request.
        if (detailVO.map.good.noVip == 1){
            // In supply-buy mode the item goes to the supply cart through an event, and no request
            // is sent.
            if (AccountUtil.getInstance().isModeSupplyBuy()){
                DispatchEventBusUtils.sendSupplyShopAdd(detailVO.map.good.getSupplyCartBean());
                view.showToast("已加入补货购物车");
                return;
            }

            UserInfoHengBean userInfoHeng = AccountUtil.getInstance().getUserInfoHeng();
            // A result of 2 continues to the request and 1 stops silently. Any other result falls
            // through to the no-pay check, whose failure opens the class page.
            if (userInfoHeng.isCanShopForSingle(view.getBaseActivity(),detailVO.map.good.specialType) == 2){
                //可单次购买
            }else if (userInfoHeng.isCanShopForSingle(view.getBaseActivity(),detailVO.map.good.specialType) == 1){
                return;
            }else if (!userInfoHeng.isCanShopNoPayMoney(view.getBaseActivity())){
                AppPageDispatch3.beginMineClassActivity(view.getBaseActivity());
                return;
            }else if (AccountUtil.getInstance().getUserInfoHeng().roleType == -1
                    || AccountUtil.getInstance().getUserInfoHeng().roleType == 5){
                // Role -1 or 5 is blocked only for a non-empty action other than "立即升级"; a null or
                // empty action lets it through.
                if (!TextUtils.isEmpty(action) && !action.equals("立即升级")){
                    view.showToast("当前身份不能购买商品");
                    return;
                }
            }
        }
        view.showProgress();
        // The quantity is always "1".
        Map<String, String> param = Datas.paramsOf("token", AccountUtil.getInstance().getToken(), "goodId", "" + goodId, "num", "1", "buyType", ""+buyType);
        Call<ApiResponseBody> call = ServiceUtil3.createService(APIService.class).add_cart(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs on both success and failure, before the status is checked.
                view.inVisibleAll();
                if (!response.isSuccessful()){
                    view.showToast(response.message());
                    return;
                }
                view.showToast("已加入购物车");
                // A success sends a reload event chosen by noVip: 1 reloads the nav shop, 2 the
                // score shop, and any other value sends none.
                if (detailVO.map.good.noVip == 1){
                    DispatchEventBusUtils.sendNaviShopReload();
                }else if (detailVO.map.good.noVip == 2){
                    DispatchEventBusUtils.sendScoreShopReload();
                }
                view.respAddCart();
            }
            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // A failure only shows the message; respAddCart is not called.
                view.showToast(t.getMessage());
            }
        });
    }
}

/*
 * Sends the settlement page's requests (order creation, address lookup, pricing and coupon
 * listing) and routes each reply to one fragment method. Every method puts the current token into
 * a parameter map, registers the Retrofit call with the fragment and enqueues it. Callbacks return
 * early for cancelled calls; otherwise they unregister the call and clear progress before reading
 * the response. Only a 2xx response is parsed, and other HTTP codes toast the status text. The
 * methods differ in whether they also call inVisibleAll and in what a transport failure shows, so
 * compare them before reusing one's handling in another.
 */
package com.telvivo.lady.hengboshi.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressDetailVO;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.bean.OrderSettleVO;
import com.telvivo.lady.beauty.model.bean.SendAcVO;
import com.telvivo.lady.beauty.model.bean.SendGoodOrderListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.telvivo.lady.beauty.utils.ActKillGoodUtil;
import com.telvivo.lady.hengboshi.model.bean.CouponListBean;
import com.telvivo.lady.hengboshi.model.http.APIService3;
import com.telvivo.lady.hengboshi.model.http.ServiceUtil3;

import java.net.UnknownHostException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UI3MineShopSettleAppointer  extends BaseAppointer<UI3MineShopSettleFragment> {

    public UI3MineShopSettleAppointer(UI3MineShopSettleFragment view) {
        super(view);
    }

    //生成订单
    public void send_good_order(String cartIds, int acId, int postageType, int addressId,int activityId,String buyInfo) {
        view.showProgress();
        // Zero ids are sent as empty strings. With acId 0, activityId 5, postageType 1 and
        // addressId 12, the map holds acId "", activityId "5", postage_type "1" and address_id "".
        // address_id is filled only when postageType is 2, so the same inputs with postageType 2
        // would send "12".
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "goods", cartIds,
                "acId", acId == 0 ? "" : acId + "",
                "order_info", buyInfo,
                "postage_type", postageType + "",
                "activityId", activityId == 0 ? "" : activityId + "",
                "address_id", postageType == 2 ? addressId + "" : "");
        // cartIds and buyInfo go out unchanged under the keys goods and order_info.
        Call<ApiResponseBody<SendGoodOrderListVO>> call = ServiceUtil3.createService(APIService.class).send_good_order(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SendGoodOrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SendGoodOrderListVO>> call, Response<ApiResponseBody<SendGoodOrderListVO>> response) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
               if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Key 3988 (its result goes to respSendGoodOrderError) and key 1000 reach the view.
                // Any other key that gets here (2981, 2982, 9100) shows the server's message.
                int key = response.body().getKey();
                if (key==3988){
                    // Only the 3988 branch reads the result object; the 1000 branch calls
                    // respSendGoodOrder with no data at all.
                    SendGoodOrderListVO result = response.body().getResult();
                    view.respSendGoodOrderError(result);
                }else if (key==1000){
                    view.respSendGoodOrder();
                }else {
                    // For any other key the toast shows the message from the response body, not
                    // the HTTP status text used for non-2xx codes above.
                    view.showToast(response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SendGoodOrderListVO>> call, Throwable t) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // Transport failures toast the throwable's message. No empty or no-network state
                // is shown for this call.
                view.showToast(t.getMessage());
            }
        });
    }


    //通过传入地址id显示地址，不传则默认展示
    public void address_detail(int id) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "id", id == 0 ? "" : id + "");
        Call<ApiResponseBody<AddressDetailVO>> call = ServiceUtil3.createService(APIService.class).address_detail(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<AddressDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddressDetailVO>> call, Response<ApiResponseBody<AddressDetailVO>> response) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The fragment receives only the data field of the result, not the whole result
                // object.
                view.respAddresDetail(response.body().getResult().data);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddressDetailVO>> call, Throwable t) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                // Failure is silent here: progress and state views are cleared, but no toast is
                // shown.
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    /**
     * 收货地址列表
     */
    public void address_list_default() {
        // Page 1 with size 1 and defaultStatus "2" asks for a single entry. Unlike most methods
        // here, no progress is shown before the request, though both callbacks still dismiss it.
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(), "defaultStatus", "2",
                "pageNum", "1", "pageSize", "1");
        Call<ApiResponseBody<AddressListVO>> call = ServiceUtil3.createService(APIService.class).address_list(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<AddressListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddressListVO>> call, Response<ApiResponseBody<AddressListVO>> response) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // The whole list result is passed on; picking the entry out of it is left to
                // respAddressList.
                view.respAddressList(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddressListVO>> call, Throwable t) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    //获取用户可用凭证
    public void get_send_ac() {
        view.showProgress();
        Map<String, String> param = Datas.paramsOf("token", AccountUtil.getInstance().getToken());
        Call<ApiResponseBody<SendAcVO>> call = ServiceUtil3.createService(APIService.class).get_send_ac(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SendAcVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SendAcVO>> call, Response<ApiResponseBody<SendAcVO>> response) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                // Neither callback of this call runs inVisibleAll, so any empty or error state
                // view on the page is left unchanged. Only progress is cleared.
                view.dismissProgress();
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                SendAcVO result = response.body().getResult();
                view.respSendAC(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SendAcVO>> call, Throwable t) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 结算下单
     *
     * @param couponId  优惠券id
     * @param buyMoney  总金额
     */
    public void settle_cart_order(String cartIds,int buyType,String couponId,String buyMoney,String realMoney) {
        view.showProgress();
        // Example: buyType 1, couponId "3" and buyMoney "99.00" send buyType "1", couponId "3",
        // buyMoney "99.00", cartIds as given, noVip "1" and acId from ActKillGoodUtil. realMoney
        // is not sent at all.
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "noVip", "1",
                "acId", ActKillGoodUtil.getActKillId(),
                "buyType", buyType + "",
                "couponId", couponId,
                "buyMoney", buyMoney,
                "cartIds",cartIds);
        Call<ApiResponseBody<OrderSettleVO>> call = ServiceUtil3.createService(APIService.class).settle_cart_order(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<OrderSettleVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<OrderSettleVO>> call, Response<ApiResponseBody<OrderSettleVO>> response) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                OrderSettleVO result = response.body().getResult();
                // buyMoney and realMoney are the caller's own strings, captured by the callback
                // and handed back beside the server result. This way the fragment receives both
                // amounts it started the request with.
                view.respSettleCartOrder(result, buyMoney,realMoney);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<OrderSettleVO>> call, Throwable t) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * Lists coupons page by page through APIService3 rather than APIService. noUseFlag is sent as
     * the status value, so 1 becomes "1".
     */
    public void getCouponList(int pageNum, int pageSize, int noUseFlag) {
        view.showProgress();
        Map<String, String> map = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "pageNum", pageNum + "",
                "pageSize", pageSize + "",
                "status",noUseFlag+""
        );
        Call<ApiResponseBody<CouponListBean>> call = ServiceUtil3.createService(APIService3.class).getCouponList(map);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CouponListBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CouponListBean>> call, Response<ApiResponseBody<CouponListBean>> response) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // Like get_send_ac, this call leaves state views alone and only clears progress.
                if(!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                CouponListBean result = response.body().getResult();
                view.responseCouponList(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CouponListBean>> call, Throwable t) {
                //验证是否取消
                if (call.isCanceled())
                    return;
                //close
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // An UnknownHostException gets a fixed disconnected-network toast; any other
                // throwable toasts its own message.
                if (t instanceof UnknownHostException) {
                    view.showToast("网络已断开，请重新连接网络！");
                } else {
                    view.showToast(t.getMessage());
                }
            }
        });
    }
}

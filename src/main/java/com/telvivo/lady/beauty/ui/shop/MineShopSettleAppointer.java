/*
 * Sends the network requests behind the settlement screen and hands each result back to
 * MineShopSettleFragment. These requests submit a shipment order, fetch one address, fetch the
 * default address and fetch the gift promotion. Every method builds a parameter map that starts
 * with the account token, creates an APIService call, registers it with the view through
 * retrofitCallAdd, then enqueues it. Each callback first returns if the call was cancelled.
 * Otherwise it unregisters the call and dismisses the progress indicator, then either toasts the
 * HTTP error message or passes the parsed result to a view method.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.AddressDetailVO;
import com.telvivo.lady.beauty.model.bean.AddressListVO;
import com.telvivo.lady.beauty.model.bean.SendAcVO;
import com.telvivo.lady.beauty.model.bean.SendGoodOrderListVO;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品订单的Appointer
 */
public class MineShopSettleAppointer extends BaseAppointer<MineShopSettleFragment> {


    /**
     * Keeps the fragment as the view that every callback below reports to.
     */
    public MineShopSettleAppointer(MineShopSettleFragment view) {
        super(view);
    }


    /**
     * Submits the order, sending acId and activityId of 0 as empty strings. With acId 0,
     * postageType 2 and addressId 7, the map holds acId "", postage_type "2" and address_id "7".
     * The key in the response body then decides which view callback runs.
     */
    public void send_good_order(String code,String goods,int acId,int postageType,int addressId,int activityId,String order_info){
        view.showProgress();

        // 只有快递配送(2)时才提交收货地址
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                ,"code",code,"goods",goods,"acId",acId==0?"":""+acId,"order_info",order_info,"postage_type",""+postageType,
                "activityId",activityId==0?"":""+activityId,"address_id",postageType==2?""+addressId:"");
        Call<ApiResponseBody<SendGoodOrderListVO>> call = ServiceUtil.createService(APIService.class)
                .send_good_order(params);
        // Registering the call lets the view track it while it is in flight; each callback removes
        // it again before touching the UI.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SendGoodOrderListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SendGoodOrderListVO>> call,
                                   Response<ApiResponseBody<SendGoodOrderListVO>> response) {
                // A cancelled call returns here without unregistering itself, dismissing progress
                // or updating the view.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                // inVisibleAll runs before the result is inspected, for success and HTTP error
                // alike.
                view.inVisibleAll();
                // A non-2xx HTTP status ends here with the status message, so the body's key is
                // read only for successful responses.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                int key = response.body().getKey();


                // Key 3988 passes the returned list to respSendGoodOrderError, and key 1000 calls
                // respSendGoodOrder. Any other key that gets here (2981, 2982, 9100) shows the
                // server's message.
                if(key == 3988){
                    view.respSendGoodOrderError(response.body().getResult());
                }else if (key == 1000) {
                    view.respSendGoodOrder();
                }else {
                    view.showToast(response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<ApiResponseBody<SendGoodOrderListVO>> call, Throwable t) {
                // Transport failures such as no connection, a timeout or an unparsable body arrive
                // here and show the throwable's message.
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }



    /**
     * Loads one address by id, sending an empty id when it is 0. The result's data field goes to
     * respAddresDetail, which fills the address panel.
     */
    public void address_detail(int id) {
        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                ,"id",id==0?"":""+id);
        Call<ApiResponseBody<AddressDetailVO>> call = ServiceUtil.createService(APIService.class)
                .address_detail(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<AddressDetailVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddressDetailVO>> call,
                                   Response<ApiResponseBody<AddressDetailVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                AddressDetailVO result = response.body().getResult();

                view.respAddresDetail(result.data);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddressDetailVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }



    /**
     * Asks for a single address on page 1 filtered by defaultStatus 2, which the fragment treats
     * as the default address. The result goes to respAddressList, which uses the first entry if
     * there is one.
     */
    public void address_list_default() {

        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
                ,"defaultStatus","2","pageNum","1","pageSize","1");
        Call<ApiResponseBody<AddressListVO>> call = ServiceUtil.createService(APIService.class)
                .address_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<AddressListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<AddressListVO>> call,
                                   Response<ApiResponseBody<AddressListVO>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                AddressListVO result = response.body().getResult();

                view.respAddressList(result);
            }

            @Override
            public void onFailure(Call<ApiResponseBody<AddressListVO>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }



    /**
     * Fetches the gift promotion with only the token. The fragment applies it against the paid
     * total that updatePrice has already computed.
     */
    public void get_send_ac() {

        view.showProgress();
        Map<String, String> params = Datas.paramsOf("token", AccountUtil.getInstance().getToken()
        );
        Call<ApiResponseBody<SendAcVO>> call = ServiceUtil.createService(APIService.class).get_send_ac(params);

        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<SendAcVO>>() {

            @Override
            public void onResponse(Call<ApiResponseBody<SendAcVO>> call,
                                   Response<ApiResponseBody<SendAcVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                SendAcVO advertiseList = response.body().getResult();

                // The result is passed on even when null; respSendAC checks for null itself.
                view.respSendAC(advertiseList);

            }

            @Override
            public void onFailure(Call<ApiResponseBody<SendAcVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.showToast(t.getMessage());

            }
        });
    }


}

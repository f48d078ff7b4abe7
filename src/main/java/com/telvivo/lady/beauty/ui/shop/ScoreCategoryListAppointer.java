/*
 * Sends the two requests behind the score category list: one fetches a page of goods and the other
 * adds one good to the cart. Each result goes back to the ScoreCategoryListFragment held as view.
 * Every call is registered with the fragment through retrofitCallAdd before it is enqueued, and
 * removed in whichever callback runs. A cancelled call returns at once and leaves the screen
 * untouched. List results go to respListData, which gets null on an HTTP error or failure. A
 * successful cart add shows a toast and fires the score-shop reload event.
 */
package com.telvivo.lady.beauty.ui.shop;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScoreCategoryListAppointer extends BaseAppointer<ScoreCategoryListFragment> {

    public ScoreCategoryListAppointer(ScoreCategoryListFragment fragment) {
        super(fragment);
    }

    /**
     * Loads one page of goods. roleType is sent as role_type and good_type as good_type. pageNum
     * is sent unchanged, and the fragment treats 1 as the first page. A null keyword (no search
     * yet) is left out.
     */
    public void group_good_list(String roleType,int good_type,int pageNum,int pageSize,String keyword) {
        int suType = 0;
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        if (userInfoBean != null) {
            suType = userInfoBean.suType;
        }
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "noVip", "2",
                "role_type", roleType,
                "good_type", good_type + "",
                "keyword", keyword,
                "pageNum", pageNum + "",
                "pageSize", pageSize + ""
        );
        // The call is registered with the fragment before enqueue, so it is tracked while in
        // flight and removed again in either callback unless it was cancelled.
        Call<ApiResponseBody<GroupGoodListVO>> call = ServiceUtil.createService(APIService.class).group_good_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GroupGoodListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GroupGoodListVO>> call, Response<ApiResponseBody<GroupGoodListVO>> response) {
                // A cancelled call stops here without unregistering itself, dismissing progress or
                // changing any view.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                // An HTTP error still calls respListData with null, so the fragment ends its page
                // load and shows its no-data view before the toast with the status message.
                if (!response.isSuccessful()) {
                    view.respListData(null);
                    view.showToast(response.message());
                    return;
                }
                // Only a successful status reaches here, and the GroupGoodListVO from the body
                // goes to the fragment, which decides between replacing, appending and no-data.
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GroupGoodListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // A network or conversion failure takes the same null path as an HTTP error, and
                // the exception message is used for the toast.
                view.respListData(null);

                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
    /**
     * Adds a good to the cart and, on success, sends the score-shop reload event through
     * DispatchEventBusUtils.
     */
    public void add_cart(final GroupGoodListVO.ListBean data) {
        if (data.com_num<=0){
            int num ;
            if (data.up_num<=0){
                num = 1;
            }else {
                num = data.up_num;
            }
        }
        // The progress shown here is dismissed in both callbacks, except when the call was
        // cancelled.
        view.showProgress();
        // The request carries only the good's id and a fixed quantity of 1.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "goodId", data.id+"",
                "num", "1"//购买数量
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).add_cart(params);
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
                // Success shows the added-to-cart toast and fires the reload event; this list is
                // not reloaded here.
                view.showToast("已加入购物车");
                DispatchEventBusUtils.sendScoreShopReload();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);

                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

}

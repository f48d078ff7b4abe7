/*
 * Presenter for CourseListFragment that runs its network requests and reports results back through
 * the fragment's methods. course_list sends the filter and paging values, then hides the progress
 * and state views and hands the result, or null on any failure, to respListData. add_cart either
 * posts the item to the supply cart over EventBus, or checks the user's shopping rights before
 * sending an add request. On success it shows a toast and broadcasts a cart reload.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.AppPageDispatch;
import com.telvivo.lady.beauty.model.bean.CourseListVO;
import com.telvivo.lady.beauty.model.bean.GroupGoodListVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is handed to BaseAppointer and used below as view.
 */
public class CourseListAppointer extends BaseAppointer<CourseListFragment> {
    public CourseListAppointer(CourseListFragment view) {
        super(view);
    }

    /**
     * An info_type of 0 is sent as an empty value rather than "0". pageNum is the page number
     * chosen by the fragment, and the fragment treats 1 as the first page. A null keyword (no
     * search yet) is left out.
     */
    public void course_list(int info_type, int good_type, int pageNo, int pageSize, String keyword) {
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "info_type", info_type == 0 ? "" : info_type + "",
                "good_type", good_type + "",
                "keyword", keyword,
                "pageNum", pageNo + "",
                "pageSize", pageSize + ""
        );
        // Registered with the view so it can be cancelled; both callbacks remove it again.
        final Call<ApiResponseBody<CourseListVO>> call = ServiceUtil.createService(APIService.class).course_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<CourseListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseListVO>> call, Response<ApiResponseBody<CourseListVO>> response) {
                // A cancelled call returns before touching the fragment.
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    // Null makes the fragment end its paging and show the no-data state.
                    view.respListData(null);
                    return;
                }

                ApiResponseBody<CourseListVO> body = response.body();
                view.respListData(body.getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseListVO>> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                // A transport failure is handled the same way as an unsuccessful response: null
                // data plus a toast.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    /**
     * 添加到购物车
     */
    public void add_cart(GroupGoodListVO.ListBean bean) {

        // Takes com_num and falls back to up_num when that is zero or less: com_num 0 with up_num
        // 5 gives 5.
        int num = bean.com_num;
        if (num <= 0) {
            num = bean.up_num;
        }
        //是否为补货单模式
        if (AccountUtil.getInstance().isModeSupplyBuy()) {
            //加入补货购物车
            DispatchEventBusUtils.sendSupplyShopAdd(bean.getSupplyCartBean());
            // Supply-cart mode finishes here, with no network request.
            view.showToast("已加入补货购物车");
            return;
        }

        final UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        // A single-item check result of 2 goes on to the request, and 1 stops without a message.
        // Any other result falls back to the general isCanShop check, which opens the mine class
        // page when shopping is not allowed.
        if (userInfoBean.isCanShopForSingle(view.getBaseActivity(), bean.special_type) == 2) {

        } else if (userInfoBean.isCanShopForSingle(view.getBaseActivity(), bean.special_type) == 1) {
            return;
        } else if (!userInfoBean.isCanShop(view.getBaseActivity())) {
            AppPageDispatch.beginMineClassActivity(view.getBaseActivity());
            return;
        }

        // Progress is shown only once the request is certain to be sent, and each callback
        // dismisses it.
        view.showProgress();
        // The request always asks for a quantity of 1.
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "goodId", bean.id + "",
                "num", 1 + ""
        );
        final Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).add_cart(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody>() {
            @Override
            public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                // Shown only for a successful response, just before the cart reload is broadcast.
                view.showToast("已加入购物车");
                //改用为EventBus
                DispatchEventBusUtils.sendNaviShopReload();
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                if (call.isCanceled())
                    return;
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

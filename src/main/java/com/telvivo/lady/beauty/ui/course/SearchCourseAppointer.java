/*
 * Sends the search screen's network requests (paged course search, hot search words, adding a good
 * to the cart) and hands the results to the SearchCourseFragment held as view. Each call is
 * registered with retrofitCallAdd before enqueue and removed in its callback. Callbacks return
 * early for cancelled calls, leaving the UI alone. Successful responses go to respListData or
 * respHotWords, and failures dismiss progress. add_cart either posts a supply-cart event locally
 * or checks the user's shopping rights and then posts a one-item cart request.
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
import com.telvivo.lady.beauty.model.bean.SearchWordVO;
import com.telvivo.lady.beauty.model.event.DispatchEventBusUtils;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchCourseAppointer extends BaseAppointer<SearchCourseFragment> {


    public SearchCourseAppointer(SearchCourseFragment view) {
        super(view);
    }


    //courseType为0时不限课程类型
    public void course_list(int pageNum, int pageSize, String keyword, int courseType) {
        // courseType 0 sends an empty info_type, and any other value is sent as text, so 3 becomes
        // "3". pageNum 2 and pageSize 20 become "2" and "20".
        Map<String, String> maps = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "info_type", courseType == 0 ? "" : courseType + "", "keyword", keyword,
                "pageNum", pageNum + "", "pageSize", pageSize + "");

        Call<ApiResponseBody<CourseListVO>> listCall = ServiceUtil.createService(APIService.class).course_list(maps);
        view.retrofitCallAdd(listCall);
        listCall.enqueue(new Callback<ApiResponseBody<CourseListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<CourseListVO>> call, Response<ApiResponseBody<CourseListVO>> response) {
                // A cancelled call is not removed from the view's list and causes no UI change.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    // On HTTP success the body's result is handed over; a non-2xx response only
                    // shows the HTTP status message.
                    view.respListData(response.body().getResult());
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<CourseListVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // On network failure respListData receives null, which the non-2xx path never
                // does.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }

    public void hot_words() {
        // The hot-word request always sends infoType "2", under a different key spelling from
        // course_list.
        Map<String, String> maps = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                "infoType", "2");
        Call<ApiResponseBody<SearchWordVO>> listCall = ServiceUtil.createService(APIService.class).hot_words(maps);
        view.retrofitCallAdd(listCall);
        listCall.enqueue(new Callback<ApiResponseBody<SearchWordVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<SearchWordVO>> call, Response<ApiResponseBody<SearchWordVO>> response) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                if (response.isSuccessful()) {
                    view.respHotWords(response.body().getResult());
                } else {
                    view.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseBody<SearchWordVO>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                // A hot-word failure only clears the progress state and shows no toast.
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
            }
        });
    }

    public void add_cart(GroupGoodListVO.ListBean goodListBean) {

        if (goodListBean.com_num <= 0 && goodListBean.up_num>0) {
        }


        // In supply-buy mode the good is posted as a supply-cart event and confirmed with a toast
        // at once, with no network request.
        if (AccountUtil.getInstance().isModeSupplyBuy()) {
            //补货
            DispatchEventBusUtils.sendSupplyShopAdd(goodListBean.getSupplyCartBean());
            view.showToast("\u5df2\u52a0\u5165\u8865\u8d27\u8d2d\u7269\u8f66");
        } else {
            UserInfoBean infoBean = AccountUtil.getInstance().getUserInfo();
            // isCanShopForSingle is evaluated up to twice with the same arguments. A result of 2
            // goes on to the cart request and 1 returns. Any other value falls back to isCanShop,
            // and if that fails the mine-class page opens instead.
            if (infoBean.isCanShopForSingle(view.getBaseActivity(), goodListBean.special_type) == 2) {
                //可以加入购物车
            } else if (infoBean.isCanShopForSingle(view.getBaseActivity(), goodListBean.special_type) == 1) {
                return;
            } else {
                if (!infoBean.isCanShop(view.getBaseActivity())) {
                    AppPageDispatch.beginMineClassActivity(view.getBaseActivity());
                    return;
                }
                //购物 //正常商品
            }

            //购物
            view.showProgress();
            // Always adds quantity 1 of the good, identified by its id.
            Map<String, String> paramsMap = Datas.paramsOf("token", AccountUtil.getInstance().getToken(),
                    "goodId", goodListBean.id + "", "num", "1");
            Call<ApiResponseBody> retrofitCall = ServiceUtil.createService(APIService.class).add_cart(paramsMap);
            view.retrofitCallAdd(retrofitCall);
            retrofitCall.enqueue(new Callback<ApiResponseBody>() {
                @Override
                public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                    if (call.isCanceled()) {
                        return;
                    }
                    view.retrofitCallRemove(call);
                    view.dismissProgress();
                    view.inVisibleAll();
                    // After a successful add, the navigation shop reload event is sent along with
                    // the toast.
                    if (response.isSuccessful()) {
                            view.showToast("\u5df2\u52a0\u5165\u8d2d\u7269\u8f66");
                        DispatchEventBusUtils.sendNaviShopReload();
                    } else {
                        view.showToast(response.message());
                    }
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


}

/*
 * Requests one page of background music for AddMusicFragment and hands the result back to it. Each
 * call is registered with the fragment while it is in flight and removed when it completes.
 * Callbacks for canceled calls return at once without touching the fragment. A failure delivers
 * null to respData, so the fragment can roll back its page counter.
 */
package com.telvivo.lady.beauty.ui.course;

import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.MusicBean;
import com.telvivo.lady.beauty.model.http.APIService;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddMusicAppointer extends BaseAppointer<AddMusicFragment> {

    public AddMusicAppointer(AddMusicFragment view) {
        super(view);
    }

    // 获取配乐列表
    public void course_list(int pageNum, int pageSize){
        //params
        Map<String,String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "info_type","4",
                "pageNum", pageNum + "",
                "pageSize", pageSize + "");

        // The params carry the user's token, the fixed info_type 4 and the page window; the
        // fragment numbers pages from 1.
        Call<ApiResponseBody<MusicBean>> call = ServiceUtil.createService(APIService.class).back_music_list(params);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<MusicBean>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<MusicBean>> call, Response<ApiResponseBody<MusicBean>> response) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);

                //请求结束隐藏相关控件
                view.dismissProgress();
                view.inVisibleAll();

                view.inVisibleAll();
                // A non-2xx response only shows its message; respData is not called, so the
                // fragment's page counter and load-more state stay as they were.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }

                view.respData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<MusicBean>> call, Throwable t) {
                if (call.isCanceled()) return;
                view.retrofitCallRemove(call);
                // null tells respData to undo a load-more page increment and finish the loading
                // indicator.
                view.respData(null);

                //请求结束隐藏相关控件
                view.dismissProgress();
                view.inVisibleAll();

                view.inVisibleAll();
                view.showToast(t.getMessage());
            }
        });
    }
}

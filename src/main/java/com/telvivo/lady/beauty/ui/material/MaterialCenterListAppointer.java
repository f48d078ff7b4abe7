/*
 * Fetches pages of material items, sends count-down and delete requests for single items, and
 * downloads pictures or a video, reporting each result back to the fragment. Each Retrofit call is
 * registered with the view before it is enqueued and removed again in its callback. A canceled
 * call returns at once without touching the view. Picture downloads in one batch share the
 * downloadPicSum counter, which decides when the horizontal progress dialog closes; the video
 * download drives its own dialog by percentage.
 */
package com.telvivo.lady.beauty.ui.material;

import android.app.ProgressDialog;
import android.text.TextUtils;

import com.telvivo.base.lib.Keys;
import com.telvivo.base.lib.base.BaseAppointer;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.lady.beauty.model.bean.GoodJudgeListVO;
import com.telvivo.lady.beauty.model.http.APIService;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the fragment as view through BaseAppointer; every callback reports to it through methods
 * such as respListData, showToast, dismissProgress and inVisibleAll.
 */
public class MaterialCenterListAppointer extends BaseAppointer<MaterialCenterListFragment> {

    /**
     * Counts picture callbacks of the current batch, finished or failed alike. downloadPic resets
     * it to 0 for non-empty input and compares it with the url count to close the dialog.
     */
    int downloadPicSum = 0;

    public MaterialCenterListAppointer(MaterialCenterListFragment fragment) {
        super(fragment);
    }

    /**
     * Requests one page through my_good_judge_list without a recommend parameter; numbers become
     * strings by concatenation with "". The callbacks dismiss a progress indicator that this
     * method never shows, so callers show it first if they want one.
     */
    public void good_judge_list(int typeId, int pageNum, int pageSize) {
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type_id", "" + typeId,//素材类型id
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<GoodJudgeListVO>> call = ServiceUtil.createService(APIService.class).my_good_judge_list(param);
        // Registering before enqueue lets the view cancel the call; both callbacks remove it again
        // unless it was canceled.
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodJudgeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodJudgeListVO>> call, Response<ApiResponseBody<GoodJudgeListVO>> response) {
                // A canceled call may belong to a view that is gone, so nothing on the view is
                // touched.
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                // On a non-2xx status only the HTTP message is toasted and respListData is not
                // called, so the shown list stays as it was.
                if (!response.isSuccessful()) {
                    view.showToast(response.message());
                    return;
                }
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodJudgeListVO>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                // Unlike the HTTP error path, a network failure still calls respListData, passing
                // null.
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(e.getMessage());
            }
        });

    }

    /**
     * Same flow as the three-argument overload, but it adds recommend and calls the
     * good_judge_list endpoint instead of my_good_judge_list.
     */
    public void good_judge_list(int recommend, int typeId, int pageNum, int pageSize) {
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "recommend", "" + recommend,
                "type_id", "" + typeId,//素材类型id
                "pageNum", "" + pageNum,
                "pageSize", "" + pageSize
        );
        Call<ApiResponseBody<GoodJudgeListVO>> call = ServiceUtil.createService(APIService.class).good_judge_list(param);
        view.retrofitCallAdd(call);
        call.enqueue(new Callback<ApiResponseBody<GoodJudgeListVO>>() {
            @Override
            public void onResponse(Call<ApiResponseBody<GoodJudgeListVO>> call, Response<ApiResponseBody<GoodJudgeListVO>> response) {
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
                view.respListData(response.body().getResult());
            }

            @Override
            public void onFailure(Call<ApiResponseBody<GoodJudgeListVO>> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.respListData(null);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(e.getMessage());
            }
        });

    }

    /**
     * Shows progress, then sends type and the item's id as judge_id. On success it hands posi,
     * type and the same bean back, so the fragment can update that row; on failure it only toasts.
     */
    public void count_down_num(final int posi, final int type, final GoodJudgeListVO.ListBean bean) {
        view.showProgress();
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "type", "" + type,
                "judge_id", "" + bean.id
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).count_down_num(param);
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
                // The bean passed back is the caller's object, unchanged by this request.
                view.respCountDownNum(posi, type, bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(e.getMessage());
            }
        });

    }

    /**
     * Deletes by bean.id with the same register, callback and remove pattern. Only on success does
     * respDelJudge receive posi and bean, so the fragment removes the row only after the server
     * accepts.
     */
    public void del_judge(final int posi, final GoodJudgeListVO.ListBean bean) {
        view.showProgress();
        Map<String, String> param = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "id", "" + bean.id
        );
        Call<ApiResponseBody> call = ServiceUtil.createService(APIService.class).del_judge(param);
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
                view.respDelJudge(posi, bean);
            }

            @Override
            public void onFailure(Call<ApiResponseBody> call, Throwable e) {
                if (call.isCanceled()) {
                    return;
                }
                view.retrofitCallRemove(call);
                view.dismissProgress();
                view.inVisibleAll();
                view.showToast(e.getMessage());
            }
        });

    }

    /**
     * picUrls is a comma-separated list that starts one download task per entry. Java's split
     * drops trailing empty strings, so "a,b," yields two tasks and a dialog max of 2.
     */
    public void downloadPic(String picUrls) {
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条风格，风格为长形
        pdDialog.setTitle("图片文件");
        pdDialog.setMessage("正在下载中……");
        pdDialog.setIndeterminate(false);// 设置ProgressDialog 的进度条是否不明确
        pdDialog.setCancelable(false);// 设置ProgressDialog 是否可以按退回按键取消
        pdDialog.show();

        // The dialog is already shown here, so null or empty input shows it and closes it at once.
        if (TextUtils.isEmpty(picUrls)) {
            pdDialog.cancel();
            return;
        }

        final String[] picArr = picUrls.split(",");
        // Reset before any task starts so that callbacks count only this batch.
        downloadPicSum = 0;
        final String path = Keys.MY_IMAGE_LOADER_PATH;
        // Each url adds one step, and every callback, success or error, advances the bar by one.
        pdDialog.setMax(picArr.length);

        int fileIndex = 0;
        for (String picUrl : picArr) {
            // File names come from the current time plus the loop index, with a .jpg extension
            // whatever the url holds.
            String fileName = "img" + System.currentTimeMillis() + "_" + fileIndex++ + ".jpg";
            // Each task is tagged with its url, saved, given this listener, then started;
            // unRegisterListener later finds the task by that tag.
            OkDownload.request(picUrl, OkGo.get(picUrl)
                    .params("aa", "aa")
            )
                    .folder(path)
                    .fileName(fileName)
                    .save()
                    .register(new DownloadListener(picUrl) {
                        @Override
                        public void onStart(Progress progress) {

                        }

                        @Override
                        public void onProgress(Progress progress) {

                        }

                        @Override
                        public void onError(Progress progress) {
                            // Detaching the listener once the task ends stops the task from
                            // holding this listener and the dialog.
                            unRegisterListener(progress.tag, this);
                            downloadPicSum++;
                            pdDialog.setProgress(downloadPicSum);
                            view.showToast("图片下载失败");
                            // A failed file still counts, so the dialog closes even when the last
                            // callback is an error; in that case no path toast is shown.
                            if (downloadPicSum >= picArr.length) {
                                pdDialog.cancel();
                            }
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            unRegisterListener(progress.tag, this);
                            downloadPicSum++;
                            pdDialog.setProgress(downloadPicSum);
                            // Progress counts finished and failed files, so with "a.jpg,b.jpg"
                            // the max is 2 and the dialog closes on the second callback; failed
                            // files count too, since the dialog cannot be dismissed with back.
                            if (downloadPicSum >= picArr.length) {
                                // The path toast appears only when the last callback to arrive is
                                // a success.
                                view.showToast("图片已下载到：" + path);
                                pdDialog.cancel();
                            }
                        }

                        @Override
                        public void onRemove(Progress progress) {

                        }
                    }).start();
        }

    }

    /**
     * Looks up the task by tag in the OkDownload singleton and detaches the listener; if no task
     * has that tag, it does nothing.
     */
    private static void unRegisterListener(String tag, DownloadListener listener) {
        DownloadTask task = OkDownload.getInstance().getTask(tag);
        if (task != null) {
            task.unRegister(listener);
        }
    }

    /**
     * Downloads one file to Keys.APP_CACHE_PATH under a time-based .mp4 name. The dialog keeps
     * ProgressDialog's default max of 100, so progress is sent as a percentage.
     */
    public void downloadMp4(String url) {
        final ProgressDialog pdDialog = new ProgressDialog(view.getBaseActivity());
        pdDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置进度条风格，风格为长形
        pdDialog.setTitle("视频文件");
        pdDialog.setMessage("正在下载中……");
        pdDialog.setIndeterminate(false);// 设置ProgressDialog 的进度条是否不明确
        pdDialog.setCancelable(false);// 设置ProgressDialog 是否可以按退回按键取消
        pdDialog.show();

        String fileName = "video" + System.currentTimeMillis() + ".mp4";
        final String path = Keys.APP_CACHE_PATH;

        // FileCallback writes the response body to path/fileName and hands the resulting File to
        // onSuccess.
        OkGo.<File>get(url).execute(new FileCallback(path, fileName) {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                // 下载成功
                view.showToast("视频已下载到：" + response.body().getAbsolutePath());
            }

            @Override
            public void onStart(Request<File, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<File> response) {
                // The failure toast follows the superclass handling; closing the dialog is left to
                // onFinish.
                super.onError(response);
                // 下载失败
                view.showToast("下载视频失败");
            }

            @Override
            public void downloadProgress(Progress progress) {
                super.downloadProgress(progress);
                // fraction runs from 0 to 1 and is scaled to the 0–100 bar; for example 0.374
                // becomes 37 after the cast truncates.
                pdDialog.setProgress((int) (progress.fraction * 100));  // 更新进度
            }

            @Override
            public void onFinish() {
                // OkGo calls onFinish after success and after error alike, so this single cancel
                // closes the dialog in both cases.
                super.onFinish();
                // 下载完成
                pdDialog.cancel();
            }
        });
    }

}

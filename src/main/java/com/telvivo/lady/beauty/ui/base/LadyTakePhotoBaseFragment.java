/*
 * Base for photo-taking fragments, giving BaseTakePhotoFragment the same page tracking and
 * Retrofit call cancellation as LadyBaseFragment. Pages are reported to MobclickAgent by subclass
 * simple name. Calls registered through retrofitCallAdd are cancelled in onDestroy unless they are
 * null or already cancelled.
 */
package com.telvivo.lady.beauty.ui.base;

import com.telvivo.base.lib.base.BaseTakePhotoFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

import retrofit2.Call;

/**
 * 基础takePhotoBasedfragment
 */

public abstract class LadyTakePhotoBaseFragment extends BaseTakePhotoFragment {
    /**
     * Calls registered by appointers that are still in flight; because it is a set, adding a call
     * again has no effect.
     */
    private HashSet<Call> retrofitCallSets = new HashSet<>();

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        retrofitCallDestory();
    }

    /**
     * 添加一个Retrofit的Call
     *
     * @param call
     */
    public void retrofitCallAdd(Call call) {
        if (retrofitCallSets == null) {
            return;
        }
        retrofitCallSets.add(call);
    }

    /**
     * 移除一个Retrofit的Call
     *
     * @param call
     */
    public void retrofitCallRemove(Call call) {
        if (retrofitCallSets == null) {
            return;
        }
        retrofitCallSets.remove(call);
    }

    /**
     * 销毁
     */
    private void retrofitCallDestory() {
        if (retrofitCallSets == null || retrofitCallSets.size() == 0) {
            return;
        }
        // Runs after super.onDestroy; skipping cancelled calls means each call is cancelled at
        // most once here.
        for (Call call : retrofitCallSets) {
            if (call == null || call.isCanceled()) {
                continue;
            }
            call.cancel();
        }
    }
}

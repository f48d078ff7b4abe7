/*
 * Base activity for the app's screens. It reports session resume and pause to MobclickAgent and
 * cancels outstanding Retrofit calls when destroyed. Appointers register each call with
 * retrofitCallAdd before enqueueing it and drop it with retrofitCallRemove in their callbacks, so
 * only calls still in flight remain in the set when onDestroy runs.
 */
package com.telvivo.lady.beauty.ui.base;

import com.telvivo.base.lib.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;

import retrofit2.Call;

/**
 * 基础activity
 */

public abstract class LadyBaseActivity extends BaseActivity {
    /**
     * Calls still running for this screen; being a HashSet, adding the same call twice keeps a
     * single entry.
     */
    private HashSet<Call> retrofitCallSets = new HashSet<>();

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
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
        for (Call call : retrofitCallSets) {
            // Null entries and calls already cancelled are skipped, so each live call is cancelled
            // once here.
            if (call == null || call.isCanceled()) {
                continue;
            }
            call.cancel();
        }
    }
}

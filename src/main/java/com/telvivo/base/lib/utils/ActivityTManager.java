package com.telvivo.base.lib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telvivo.base.lib.F;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity stack kept through lifecycle callbacks. It starts tracking on the first get() once
 * F.context is set, so get() should be called early (for example when F.context is assigned).
 */
public class ActivityTManager implements Application.ActivityLifecycleCallbacks {
    private static ActivityTManager instance;
    private final List<Activity> stack = new ArrayList<>();
    private boolean registered;

    public static synchronized ActivityTManager get() {
        if (instance == null) {
            instance = new ActivityTManager();
        }
        instance.register();
        return instance;
    }

    private void register() {
        if (!registered && F.context != null && F.context.getApplicationContext() instanceof Application) {
            ((Application) F.context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    /**
     * Finishes every activity above the newest instance of cls. When cls is not in the tracked
     * stack, it is brought to front with CLEAR_TOP instead.
     */
    public void returnToActivity(Class<?> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).getClass() == cls) {
                for (int j = stack.size() - 1; j > i; j--) {
                    stack.get(j).finish();
                }
                return;
            }
        }
        Context context = F.context;
        if (context == null) return;
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        stack.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stack.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

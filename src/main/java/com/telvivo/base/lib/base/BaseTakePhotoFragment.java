/*
 * Gives take-photo fragments a shared frame with loading, no-data, no-network and progress
 * overlays laid over the subclass content. onCreateView inflates that frame and hides every
 * overlay. onActivityCreated then calls the subclass hooks in a fixed order, ending with loadData.
 * Tapping the no-data view or the retry button shows loading again and re-runs loadData. Hiding
 * the loading overlay goes through a main-thread handler, so a later visibleLoading can cancel a
 * pending hide. It also has helpers for toasts, the soft keyboard, the settings screen and the
 * navigation bar.
 */
package com.telvivo.base.lib.base;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.utils.LogUtil;
import com.jph.takephoto.app.TakePhotoFragment;

public abstract class BaseTakePhotoFragment extends TakePhotoFragment {

    private static final String TAG = "BaseFragment";


    /**
     * One shared instance serves both the retry button and the no-data view; it tells them apart
     * by view id.
     */
    private LayoutLoadingListener mLayoutLoadingListener = new LayoutLoadingListener();
    private ViewGroup loading_layout;//正在加载数据的view
    private ViewGroup no_data_layout;//没有数据的view
    private FrameLayout no_net_layout;//没有网络的layout
    private ViewGroup progress_layout; //进度条
    protected BaseActivity mBaseActivity;

    private ViewGroup mContainert;

    /**
     * Taken from img_loading's drawable in onCreateView; it is null when that image is absent, so
     * every use checks for null first.
     */
    private AnimationDrawable frameAnimation;
    private AnimationDrawable frameAnimation2;

    /**
     * Bound to the main looper so delayed hides run on the UI thread, and kept as a field so
     * visibleLoading can drop hides that are still pending.
     */
    private final Handler mLoadingHandler = new Handler(Looper.getMainLooper());

    private Button noNetWorkBtn;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A subclass can return its own ViewGroup here to host the frame layout; the default
        // returns null, which uses the container passed in.
        ViewGroup newContainer = getContainer(container);
        // With attachToRoot true, inflate returns the root it attached to, so the lookups below
        // search that whole root.
        View view = inflater.inflate(R.layout.libbase_base_fragment_frame_load, newContainer != null ? newContainer : container, true);
        loading_layout = view.findViewById(R.id.loading_layout);
        no_data_layout = view.findViewById(R.id.no_data_layout);
        no_net_layout = view.findViewById(R.id.no_net_layout);
        progress_layout = view.findViewById(R.id.progress_layout);

        // The layout must define all four ids, since these calls do no null check; every overlay
        // starts hidden until a show method runs.
        loading_layout.setVisibility(View.GONE);
        no_data_layout.setVisibility(View.GONE);
        no_net_layout.setVisibility(View.GONE);
        progress_layout.setVisibility(View.GONE);

        // A tap on the progress overlay hides it at once, without the delay that dismissProgress
        // uses.
        progress_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_layout.setVisibility(View.GONE);
            }
        });

        noNetWorkBtn = view.findViewById(R.id.btn);
        noNetWorkBtn.setOnClickListener(mLayoutLoadingListener);

        no_data_layout.setOnClickListener(mLayoutLoadingListener);

        ImageView img_loading = view.findViewById(R.id.img_loading);
        if (img_loading != null) {
            frameAnimation = (AnimationDrawable) img_loading.getDrawable();
        }
        // When a custom container was used, the container argument is returned rather than the
        // inflated root.
        return newContainer == null ? view : container;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) activity;
        }
        // Hooks run in this order: binding, incoming data, views, listeners, then data loading.
        // mBaseActivity is already set, so each hook can use it.
        initMvpBinder(getView());
        getIntentData();
        initView(getView());
        setListener();
        loadData();

    }


    /**
     * 选择容器布局 默认为自身
     */
    protected ViewGroup getContainer(View container) {
        return null;
    }

    /**
     * 初始化mvp绑定
     *
     * @param view view
     */
    protected void initMvpBinder(View view) {
    }

    /**
     * 获取上一个界面传递过来的参数
     */
    protected void getIntentData() {
    }

    public void showLoginPage() {
        boolean added = isAdded();
    }

    /**
     * 初始化UI
     *
     * @param view view
     */
    protected abstract void initView(View view);

    /**
     * 设置点击事件
     */
    protected void setListener() {
    }


    public void showToast(String msg, int duration) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, duration).show();
        }
    }

    /**
     * 显示简短吐司
     *
     * @param msg msg
     */
    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载数据
     */
    public abstract void loadData();


    protected void reLoadData(){}


    /**
     * 正在加载页面的显示
     */
    public void visibleLoading() {
        // Removes every pending hide posted by inVisibleLoading. For example, a hide posted at 200
        // ms is due at 1200 ms; a call here at 500 ms removes it, and the overlay stays visible.
        mLoadingHandler.removeCallbacksAndMessages(null);
        inVisibleNoData();
        inVisibleNoNetWork();
        // isShown also needs every ancestor to be visible, so the animation is only started when
        // the overlay is not already on screen.
        if (!loading_layout.isShown()) {
            LogUtil.LogE(TAG, "visibleLoading");
            loading_layout.setVisibility(View.VISIBLE);
            if (frameAnimation != null) {
                frameAnimation.start();
            }
        }
    }

    /**
     * 正在加载页面的隐藏
     */
    public void inVisibleLoading() {
        LogUtil.LogE(TAG, "inVisibleLoading");
        // Hiding is delayed by 1000 ms; a visibleLoading call inside that second cancels it.
        mLoadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
                if (loading_layout != null) {
                    loading_layout.setVisibility(View.GONE);
                }
            }
        }, 1000);
    }

    public void visibleNoData() {
        // The loading hide is delayed, so the loading overlay can stay on top of the no-data view
        // for up to one second.
        inVisibleLoading();
        inVisibleNoNetWork();
        if (!no_data_layout.isShown()) {
            no_data_layout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Unlike visibleNoData, this sets VISIBLE with no isShown check, and it skips the step when
     * the layout is null.
     */
    public void visibleNoNetWork() {
        inVisibleLoading();
        inVisibleNoData();
        if (no_net_layout != null) {
            no_net_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 联网页面的隐藏
     */
    public void inVisibleNoNetWork() {
        if (no_net_layout != null) {
            no_net_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 没有数据页面的隐藏
     */
    public void inVisibleNoData() {
        if (no_data_layout != null) {
            no_data_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The no-data and no-network views go away at once, while loading goes away one second later
     * through the delayed hide.
     */
    public void inVisibleAll() {
        inVisibleNoData();
        inVisibleLoading();
        inVisibleNoNetWork();
    }



    public class LayoutLoadingListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {

            LogUtil.LogE(TAG, "************************");
            int id = v.getId();
            // Both branches do the same thing: show loading, then call loadData again so the
            // subclass can retry.
            if (id == R.id.no_data_layout) {
                visibleLoading();
                loadData();
            } else if (id == R.id.btn) {
                visibleLoading();
                loadData();
            }

        }
    }


    public void showProgress() {
        // Works like visibleLoading but uses progress_layout and frameAnimation2. It does not
        // cancel a pending dismissProgress.
        if (!progress_layout.isShown()) {
            LogUtil.LogE(TAG, "visibleLoading");
            progress_layout.setVisibility(View.VISIBLE);
            if (frameAnimation2 != null) {
                frameAnimation2.start();
            }
        }
    }


    public void dismissProgress() {
        // This hide waits 300 ms. It is posted to a new Handler, not mLoadingHandler, so
        // visibleLoading cannot cancel it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (frameAnimation2 != null && frameAnimation2.isRunning()) {
                    frameAnimation2.stop();
                }
                if (progress_layout != null) {
                    progress_layout.setVisibility(View.GONE);
                }
            }
        }, 300);
    }


    /**
     * toggleSoftInput opens the keyboard when it is hidden and closes it when it is shown, so a
     * second call reverses the first.
     */
    public void showSoftKeyboard() {

        ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showSoftKeyboard2(View view) {
        ((InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }


    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        boolean active = imm.isActive();
        // The keyboard is only hidden when the input method is active and a view has focus,
        // because the focused view supplies the window token.
        if (active && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    public void setNetwork() {
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent intent;
        // Above SDK 10 the general settings action is used; otherwise the explicit settings
        // component is started with the VIEW action.
        if (sdkVersion > 10) {
            intent = new Intent(Settings.ACTION_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.VIEW");
        }

        startActivity(intent);
    }


    protected void setOptionMenu(boolean optionMenu, int menuRes) {
    }

    /**
     * Resolves the host activity lazily, so callers get it even before onActivityCreated has run.
     * It stays null when the host is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        if (mBaseActivity == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                mBaseActivity = (BaseActivity) activity;
            }
        }
        return mBaseActivity;
    }

    public boolean checkIsLogin() {
        return true;
    }

    public void hideNavBar() {
        // Nothing happens below SDK 16. Above 19 the sticky immersive flag is added, so the bar
        // hides again after a swipe reveals it.
        if (Build.VERSION.SDK_INT >= 16) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    Build.VERSION.SDK_INT > 19 ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) :
                            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        }
    }


    /**
     * Keeps the stable, hide-navigation layout flags but drops HIDE_NAVIGATION, so the bar shows
     * while the content layout stays the same.
     */
    public void showNavBar() {
        if (Build.VERSION.SDK_INT >= 16) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }


}

/*
 * Wraps each page's content with four overlay views inflated from one frame layout: loading,
 * no-data, no-network and progress. The visible and inVisible methods switch those overlays;
 * showing one state hides the others, and hiding the loading view is delayed through a handler
 * that visibleLoading cancels. A tap on the retry button or the no-data area calls visibleLoading
 * and then loadData again, so loadData must cope with running more than once. The overlay fields
 * stay null until onCreateView runs, which is why every switch checks them first.
 */
package com.telvivo.base.lib.base;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.telvivo.base.lib.F;
import com.telvivo.base.lib.R;
import com.telvivo.base.lib.utils.LogUtil;

/**
 * Page fragment. A subclass inflates its layout and passes it to super.onCreateView as the
 * container; the loading / no-data / no-network / progress overlays are added on top of it.
 * initView and then loadData run once the host activity is created.
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    /**
     * One listener instance serves both the retry button and the no-data area.
     */
    private final LayoutLoadingListener mLayoutLoadingListener = new LayoutLoadingListener();
    /**
     * Used only for the delayed hide of the loading view, so visibleLoading can cancel exactly
     * those pending hides and nothing else.
     */
    private final Handler mLoadingHandler = new Handler();
    private ViewGroup loading_layout;//正在加载数据的view
    private ViewGroup no_data_layout;//没有数据的view
    private FrameLayout no_net_layout;//没有网络的layout
    private ViewGroup progress_layout; //进度条
    protected BaseActivity mBaseActivity;

    /**
     * Frame animation of the loading image, or null when that image holds no AnimationDrawable; it
     * is checked before every start and stop.
     */
    private AnimationDrawable frameAnimation;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A subclass that does not override this path gets a FrameLayout holding only the
        // overlays: a non-null container already has a parent, and a null one skips the addView.
        return onCreateView(inflater, (View) container, savedInstanceState);
    }

    /**
     * content is the subclass layout (not yet attached); the overlays are added to it, or to a
     * FrameLayout around it when it is no ViewGroup. A view that already has a parent is the
     * host's container and gets an empty frame instead.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable View content, @Nullable Bundle savedInstanceState) {
        ViewGroup root;
        if (content instanceof ViewGroup && content.getParent() == null) {
            root = (ViewGroup) content;
        } else {
            root = new FrameLayout(inflater.getContext());
            if (content != null && content.getParent() == null) {
                root.addView(content);
            }
        }
        // Inflating against root gives the overlay layout params of root's type without attaching
        // it; it is then added as the last child, so it is drawn above the content.
        View view = inflater.inflate(R.layout.libbase_base_fragment_frame_load, root, false);
        root.addView(view);
        loading_layout = view.findViewById(R.id.loading_layout);
        no_data_layout = view.findViewById(R.id.no_data_layout);
        no_net_layout = view.findViewById(R.id.no_net_layout);
        progress_layout = view.findViewById(R.id.progress_layout);
        // All overlays start hidden; the page chooses which to show once it begins loading.
        loading_layout.setVisibility(View.GONE);
        no_data_layout.setVisibility(View.GONE);
        no_net_layout.setVisibility(View.GONE);
        progress_layout.setVisibility(View.GONE);
        // A tap anywhere on the progress overlay closes it, and being clickable it keeps taps from
        // reaching the content beneath while shown.
        progress_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress_layout.setVisibility(View.GONE);
            }
        });
        view.findViewById(R.id.btn).setOnClickListener(mLayoutLoadingListener);
        no_data_layout.setOnClickListener(mLayoutLoadingListener);
        ImageView img_loading = view.findViewById(R.id.img_loading);
        if (img_loading != null && img_loading.getDrawable() instanceof AnimationDrawable) {
            frameAnimation = (AnimationDrawable) img_loading.getDrawable();
        }
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called for its side effect of caching mBaseActivity before initView and loadData, so
        // subclasses can use the field there.
        getBaseActivity();
        // getView() is the root returned from onCreateView, so initView can find both the subclass
        // views and the overlays in it.
        initView(getView());
        loadData();
    }

    /**
     * 初始化UI
     */
    protected abstract void initView(View view);

    /**
     * 加载数据
     */
    public abstract void loadData();

    public void showToast(String msg, int duration) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, duration).show();
        }
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Sets the picture and text of the no-data view.
     */
    public void setLayoutNoData(int imageRes, String text) {
        // Does nothing before onCreateView has built the overlays.
        if (no_data_layout == null) {
            return;
        }
        ImageView img = no_data_layout.findViewById(R.id.img_no_data);
        TextView tv = no_data_layout.findViewById(R.id.tv_no_data);
        if (img != null) {
            img.setImageResource(imageRes);
        }
        if (tv != null) {
            tv.setText(text);
        }
    }

    /**
     * Tells the user to log in; the action opens the login page through F.onOnClickLoginListener.
     */
    public void showUnLoginSnackbar() {
        // Snackbar needs a view to anchor to, so nothing is shown before onCreateView or after the
        // view is destroyed.
        if (getView() == null) {
            return;
        }
        Snackbar.make(getView(), "您还未登录，请先登录", Snackbar.LENGTH_LONG)
                .setAction("去登录", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (F.onOnClickLoginListener != null && getActivity() != null) {
                            F.onOnClickLoginListener.onClickLogin(getActivity());
                        }
                    }
                }).show();
    }

    /**
     * 正在加载页面的显示
     */
    public void visibleLoading() {
        // Cancels any hide posted by inVisibleLoading; without this, a hide still pending from an
        // earlier load would close this new loading view within a second.
        mLoadingHandler.removeCallbacksAndMessages(null);
        inVisibleNoData();
        inVisibleNoNetWork();
        // The visibility check keeps a repeated call from restarting the animation while the view
        // is already up.
        if (loading_layout != null && loading_layout.getVisibility() != View.VISIBLE) {
            loading_layout.setVisibility(View.VISIBLE);
            if (frameAnimation != null) {
                frameAnimation.start();
            }
        }
    }

    /**
     * 正在加载页面的隐藏, after a second so a quick reply does not flash it
     */
    public void inVisibleLoading() {
        // A call at time 0 followed by visibleLoading at 500 ms is cancelled, so the loading view
        // stays up; without that, it closes at 1000 ms.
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
        // No-data shows at once while the loading view hides a second later, so both can be
        // visible together for that second.
        inVisibleLoading();
        inVisibleNoNetWork();
        if (no_data_layout != null) {
            no_data_layout.setVisibility(View.VISIBLE);
        }
    }

    public void visibleNoNetWork() {
        inVisibleLoading();
        inVisibleNoData();
        if (no_net_layout != null) {
            no_net_layout.setVisibility(View.VISIBLE);
        }
    }

    public void inVisibleNoNetWork() {
        if (no_net_layout != null) {
            no_net_layout.setVisibility(View.GONE);
        }
    }

    public void inVisibleNoData() {
        if (no_data_layout != null) {
            no_data_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Loading is the only overlay hidden late; the other two go at once.
     */
    public void inVisibleAll() {
        inVisibleNoData();
        inVisibleLoading();
        inVisibleNoNetWork();
    }

    /**
     * Retry button and no-data area show the loading view and load again.
     */
    private class LayoutLoadingListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            LogUtil.LogE(TAG, "reload");
            // Showing loading first also hides the no-data and no-network views the user tapped
            // on.
            visibleLoading();
            loadData();
        }
    }

    public void showProgress() {
        if (progress_layout != null) {
            progress_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the progress overlay after 300 ms.
     */
    public void dismissProgress() {
        // A new Handler on each call, so showProgress does not cancel this hide; a showProgress
        // within 300 ms after dismissProgress is hidden again when the delay ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progress_layout != null) {
                    progress_layout.setVisibility(View.GONE);
                }
            }
        }, 300);
    }

    public void hideSoftKeyboard() {
        Activity activity = getActivity();
        // Returns early when detached or when nothing has focus, since the window token comes from
        // the focused view.
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * The host as a BaseActivity, or null when it is not one.
     */
    public BaseActivity getBaseActivity() {
        // Cached after the first successful cast; for a host that is not a BaseActivity, the
        // lookup repeats on each call and yields null.
        if (mBaseActivity == null) {
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity) {
                mBaseActivity = (BaseActivity) activity;
            }
        }
        return mBaseActivity;
    }
}

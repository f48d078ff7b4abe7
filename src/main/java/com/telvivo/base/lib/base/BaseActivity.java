package com.telvivo.base.lib.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvivo.base.lib.R;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.dialog.CProgressDialogUtils;

/**
 * Page frame: a toolbar with a centred title over a container that hosts getFragment().
 * Subclasses may set their own layout in initActivityView and then call initBaseActView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;
    protected FrameLayout fl_base_activity;
    private TextView tv_toolbar_title;
    private ImageView iv_toolbar_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivityView();
    }

    /**
     * 初始化界面, 默认使用基础布局
     */
    protected void initActivityView() {
        setContentView(R.layout.libbase_activity_base);
        initBaseActView();
    }

    /**
     * Binds the toolbar of the current layout, sets the title and adds getFragment() to
     * fragmentContainer unless one is already there (e.g. restored after recreation).
     */
    public void initBaseActView() {
        fl_base_activity = findViewById(R.id.fl_base_activity);
        iv_toolbar_bg = findViewById(R.id.iv_toolbar_bg);
        toolbar = findViewById(R.id.toolbar);
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
        setToolBarTitle(getToolbarTitle());
        FragmentManager fm = getSupportFragmentManager();
        if (findViewById(R.id.fragmentContainer) != null && fm.findFragmentById(R.id.fragmentContainer) == null) {
            Fragment fragment = getFragment();
            if (fragment != null) {
                fm.beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
            }
        }
    }

    /**
     * @return the page content, or null when the subclass fills the container itself
     */
    protected abstract Fragment getFragment();

    protected abstract String getToolbarTitle();

    public Toolbar getToolbar() {
        return toolbar;
    }

    public TextView getToolbarTitleView() {
        return tv_toolbar_title;
    }

    public void setToolBarTitle(String title) {
        if (tv_toolbar_title != null) {
            tv_toolbar_title.setText(title);
        }
    }

    /**
     * Shows the default back arrow; a tap behaves like the back key.
     */
    public void setBackNavigationIcon() {
        setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x);
    }

    public void setBackNavigationIcon(int iconRes) {
        setBackNavigationIcon(iconRes, null);
    }

    /**
     * Default back arrow with a click handler; null means back.
     */
    public void setBackNavigationIcon(View.OnClickListener listener) {
        setBackNavigationIcon(R.drawable.libbase_base_ico_fanhui_12x, listener);
    }

    private void setBackNavigationIcon(int iconRes, final View.OnClickListener listener) {
        if (toolbar == null) {
            return;
        }
        toolbar.setNavigationIcon(iconRes);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Immersive status bar: the page draws under it.
     */
    protected void setStatusBar() {
        QMUIStatusBarHelper.translucent(this);
    }

    /**
     * Immersive status bar with the toolbar background (a drawable or colour resource) extended
     * under it.
     */
    protected void setToolbarStatusBar(int bgRes) {
        QMUIStatusBarHelper.translucent(this);
        if (toolbar != null) {
            toolbar.setPadding(toolbar.getPaddingLeft(), QMUIStatusBarHelper.getStatusbarHeight(this),
                    toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.setBackgroundResource(bgRes);
        }
    }

    /**
     * Transparent toolbar over a background of the given height in pixels that spans status bar,
     * toolbar and the top of the page; bgRes 0 leaves it clear.
     */
    protected void setToolbarStatusBar(int bgRes, int height) {
        setToolbarStatusBar(0);
        if (iv_toolbar_bg != null) {
            ViewGroup.LayoutParams lp = iv_toolbar_bg.getLayoutParams();
            lp.height = height;
            iv_toolbar_bg.setLayoutParams(lp);
            iv_toolbar_bg.setBackgroundResource(bgRes);
            iv_toolbar_bg.setVisibility(View.VISIBLE);
        }
    }

    public void showToast(String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    public void showToast(String msg, int duration) {
        Toast.makeText(this, msg, duration).show();
    }

    public void showProgress() {
        CProgressDialogUtils.showProgressDialog(this);
    }

    public void dismissProgress() {
        CProgressDialogUtils.cancelProgressDialog(this);
    }

    /**
     * True when the touch lands outside the focused EditText, i.e. the keyboard may be hidden.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (!(v instanceof EditText)) {
            return false;
        }
        int[] loc = new int[2];
        v.getLocationInWindow(loc);
        float x = event.getX(), y = event.getY();
        return x < loc[0] || x > loc[0] + v.getWidth() || y < loc[1] || y > loc[1] + v.getHeight();
    }

    public void hideSoftKeybord() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}

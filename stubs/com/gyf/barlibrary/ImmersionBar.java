// Stand-in for ImmersionBar 2.x (com.gyf.barlibrary, not served by any registry): a builder that
// sets the activity window's status/navigation bar flags and colours directly on init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ImmersionBar {
    private Activity activity;
    private boolean transparentStatusBar;
    private boolean statusBarDarkFont;
    private Integer navigationBarColor;
    private float navigationBarAlpha;
    private boolean navigationBarEnable = true;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Content is laid out under a fully transparent status bar. */
    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        statusBarDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar navigationBarColor(@ColorRes int navigationBarColor) {
        this.navigationBarColor = ContextCompat.getColor(activity, navigationBarColor);
        return this;
    }

    /** 0 keeps the colour opaque, 1 makes it fully transparent. */
    public ImmersionBar navigationBarAlpha(float alpha) {
        navigationBarAlpha = alpha;
        return this;
    }

    /** false leaves the navigation bar as the theme set it (also when no colour was given). */
    public ImmersionBar navigationBarEnable(boolean enable) {
        navigationBarEnable = enable;
        return this;
    }

    /** The window resizes for the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public void init() {
        if (activity == null) return;
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (transparentStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (statusBarDarkFont) flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (navigationBarEnable && navigationBarColor != null) {
            int color = navigationBarColor;
            int alpha = Math.round(Color.alpha(color) * (1f - navigationBarAlpha));
            window.setNavigationBarColor((color & 0x00FFFFFF) | (alpha << 24));
        }
        decor.setSystemUiVisibility(flags);
        if (keyboardEnable) {
            int mode = window.getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
            window.setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public void destroy() {
        activity = null;
    }
}

/*
 * Wraps a PopupWindow configured through PopupWindowBuilder. The builder writes straight into a
 * private instance, and `create()` builds the PopupWindow from those fields. Showing can dim the
 * owning Activity's window by lowering its alpha. The instance registers itself as the dismiss
 * listener, so it restores the saved alpha before passing dismissal on to any listener set with
 * `setOnDismissListener`.
 */
package com.common.widgets.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.common.utils.SystemUtils;

/**
 * PopupWindow 封装，用 PopupWindowBuilder 创建
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {
    private static final float DEFAULT_DARK_ALPHA = 0.7f;

    private final Context mContext;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mIsBackgroundDark;
    private float mBackgroundDarkAlpha = DEFAULT_DARK_ALPHA;
    /**
     * -1 means unset here and for the two input modes; `build` then skips the setter and the
     * PopupWindow keeps its default.
     */
    private int mAnimationStyle = -1;
    private boolean mIsOutsideTouchDismiss = true;
    private boolean mIsFocusable = true;
    private int mSoftInputMode = -1;
    private int mInputMethodMode = -1;

    private PopupWindow mPopupWindow;
    /**
     * Non-null only while the window is dimmed. It also guards against dimming twice.
     */
    private Window mDarkWindow;
    /**
     * The window alpha saved before dimming, put back on dismiss.
     */
    private float mWindowAlpha = 1f;
    private PopupWindow.OnDismissListener mOnDismissListener;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    private CustomPopWindow build() {
        // Width and height are WRAP_CONTENT unless `size()` was called.
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        if (mSoftInputMode != -1) {
            mPopupWindow.setSoftInputMode(mSoftInputMode);
        }
        if (mInputMethodMode != -1) {
            mPopupWindow.setInputMethodMode(mInputMethodMode);
        }
        mPopupWindow.setFocusable(mIsFocusable);
        mPopupWindow.setOutsideTouchable(mIsOutsideTouchDismiss);
        // The background is tied to outside-touch dismissal: a transparent drawable when it is on,
        // none when it is off.
        mPopupWindow.setBackgroundDrawable(mIsOutsideTouchDismiss ? new ColorDrawable(Color.TRANSPARENT) : null);
        // Every dismissal, whatever causes it, comes through `onDismiss` here and undoes the
        // dimming.
        mPopupWindow.setOnDismissListener(this);
        return this;
    }

    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        // Before `create()`, `mPopupWindow` is null and nothing is shown. Dimming is applied just
        // before showing.
        if (mPopupWindow != null) {
            darkenBackground();
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
        return this;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 关闭时先恢复背景亮度，再回调 listener
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss() {
        restoreBackground();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    private void darkenBackground() {
        // Skips when dimming is off or already applied. A second show then keeps the first saved
        // alpha instead of saving the dimmed one.
        if (!mIsBackgroundDark || mDarkWindow != null) {
            return;
        }
        Activity activity = SystemUtils.findActivity(mContext);
        // A context with no Activity behind it shows the popup without dimming.
        if (activity == null) {
            return;
        }
        mDarkWindow = activity.getWindow();
        WindowManager.LayoutParams params = mDarkWindow.getAttributes();
        // With the default, a window at alpha 1 drops to 0.7 and returns to 1 on dismiss.
        mWindowAlpha = params.alpha;
        params.alpha = mBackgroundDarkAlpha;
        mDarkWindow.setAttributes(params);
    }

    private void restoreBackground() {
        if (mDarkWindow == null) {
            return;
        }
        WindowManager.LayoutParams params = mDarkWindow.getAttributes();
        params.alpha = mWindowAlpha;
        mDarkWindow.setAttributes(params);
        // Clearing this lets the next show dim again.
        mDarkWindow = null;
    }

    /**
     * Each builder owns one instance, and `create()` returns that same instance. Calling `create`
     * again replaces its PopupWindow.
     */
    public static class PopupWindowBuilder {
        private final CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        /**
         * 弹出时背景变暗（降低所在 Activity 窗口的透明度）
         */
        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        /**
         * 变暗后的窗口透明度，0~1
         */
        public PopupWindowBuilder setBgDarkAlpha(float alpha) {
            mCustomPopWindow.mBackgroundDarkAlpha = alpha;
            return this;
        }

        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            mCustomPopWindow.mAnimationStyle = animationStyle;
            return this;
        }

        /**
         * 点击弹窗以外区域是否关闭
         */
        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dismiss) {
            mCustomPopWindow.mIsOutsideTouchDismiss = dismiss;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mIsFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            mCustomPopWindow.mSoftInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder setInputMethodMode(int mode) {
            mCustomPopWindow.mInputMethodMode = mode;
            return this;
        }

        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}

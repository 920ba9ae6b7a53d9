/*
 * Gives a view a rounded-rectangle outline with a fixed corner radius in pixels. The size is read
 * on each `getOutline` call, so it tracks the view's current width and height.
 */
package com.common.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角轮廓，配合 setClipToOutline(true) 使用
 */
public class MyViewOutlineProvider extends ViewOutlineProvider {
    private final int radius;

    public MyViewOutlineProvider(int radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}

package com.lannero.slumber.android.widget

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager

/**
 * Grid counterpart of MyLinerLayoutManager: scrolling is allowed only when both the flag and the
 * orientation permit it.
 */
class MyGridLayoutManager(context: Context, spanCount: Int, orientation: Int, reverseLayout: Boolean) :
    GridLayoutManager(context, spanCount, orientation, reverseLayout) {

    private var isScrollEnabled = true

    public fun setScrollEnabled(flag: Boolean) {
        this.isScrollEnabled = flag
    }

    override fun canScrollHorizontally(): Boolean {
        // The flag can only block scrolling. super still decides by orientation, so enabling it
        // never adds the other axis.
        return isScrollEnabled && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return isScrollEnabled && super.canScrollVertically()
    }
}

/*
 * A LinearLayoutManager whose scrolling can be switched off at runtime: while the flag is false,
 * both axis checks report false regardless of orientation.
 */
package com.lannero.slumber.android.widget

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

class MyLinerLayoutManager(context: Context) : LinearLayoutManager(context) {

    /**
     * Starts true, so the manager behaves like its parent until setScrollEnabled(false) is called.
     */
    private var isScrollEnabled = true

    public fun setScrollEnabled(flag: Boolean) {
        this.isScrollEnabled = flag
    }

    override fun canScrollHorizontally(): Boolean {
        return isScrollEnabled && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return isScrollEnabled && super.canScrollVertically()
    }


}

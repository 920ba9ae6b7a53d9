/*
 * Reads screen size and status bar height from a context's resources and shows or hides the soft
 * keyboard through InputMethodManager. isTouchOutsideEditText tests a touch point against an
 * EditText's rectangle in window coordinates.
 */
package com.lannero.slumber.android.ktx

import android.app.Activity
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * 获取屏幕像素宽度
 */
inline val Context.screenWidth: Int
    get() = resources.displayMetrics?.widthPixels ?: 0

/**
 * 获取屏幕像素高度
 */
inline val Context.screenHeight: Int
    get() = resources.displayMetrics?.heightPixels ?: 0

/**
 * 判断手指触摸点是否在EditText外部，非EditText时返回false
 */
fun View.isTouchOutsideEditText(event: MotionEvent): Boolean {
    if (this !is EditText) {
        return false
    }
    val location = intArrayOf(0, 0)
    // Fills location with the view's top-left corner in the window; the event's x and y are
    // compared against it unchanged.
    getLocationInWindow(location)
    val left = location[0]
    val top = location[1]
    val bottom = top + height
    val right = left + width
    // Bounds are strict, so an edge counts as outside: with left 100 and width 200, x of 100 or
    // 300 is outside, 150 inside.
    return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
}

/**
 * 隐藏键盘
 */
inline fun View.hideSoftKeyboard() {
    val context = context ?: return
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
}

/**
 * 隐藏键盘
 */
inline fun Activity.hideSoftKeyboard() {
    val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Hides whatever input this window has open; a keyboard already hidden stays hidden.
    inputManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

/**
 * 键盘的显示
 */
inline fun Context.showSoftKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // This toggles, so if the keyboard is already visible the call hides it.
    imm.toggleSoftInput(
        0,
        InputMethodManager.HIDE_NOT_ALWAYS
    )
}

/**
 * 获取状态栏高度
 */
inline val Context.stateBarHeight
    get() = resources.getIdentifier("status_bar_height", "dimen", "android").let {
        // getIdentifier returns 0 when no such dimen exists, so the height falls back to 0.
        if (it > 0) {
            resources.getDimensionPixelSize(it)
        } else {
            0
        }
    }

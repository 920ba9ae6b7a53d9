/*
 * Process-wide mutable values: a hash, last click time, and a 2000 spacing.
 */
package com.lannero.slumber.android.ktx

/**
 * 有效点击扩展方法
 */
object ViewClickDelay {
    var hash = 0
    var lastClickTime = 0L
    var SPACE_TIME = 2000L
}

/*
 * Visibility shorthands: shown, hidden but keeping its space, or removed from layout.
 */
package com.lannero.slumber.android.ktx

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

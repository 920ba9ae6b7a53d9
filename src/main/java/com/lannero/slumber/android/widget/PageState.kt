/*
 * The four display states that PageStateView.showPageState switches between.
 */
package com.lannero.slumber.android.widget

enum class PageState {
    LOADING, EMPTY, NORMAL, ERROR
}
